/*
 * Builds, without showing, a titleless waiting dialog from the shared progress layout with its
 * text set to a logging-in message; touches outside the dialog do not close it.
 */
package com.syrerio.util;

import android.app.Dialog;
import android.content.Context;
import android.view.Window;
import android.widget.TextView;

import com.syrerio.R;

/**
 * 登录时的等待框（与 MyProgressDialog 用同一个布局），由调用方 show / dismiss
 */
public class DialogUtil {

	public static Dialog getLoginDialog(Context context) {
		Dialog dialog = new Dialog(context);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.myprogress_diolog);
		TextView txt = (TextView) dialog.findViewById(R.id.tishi_txt);
		txt.setText("正在登录...");
		dialog.setCanceledOnTouchOutside(false);
		return dialog;
	}
}
