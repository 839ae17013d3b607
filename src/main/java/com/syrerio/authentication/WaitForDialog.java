/*
 * Builds a title-less dialog with a spinning ProgressBar above a centered text line, laid out in
 * code with 20 dp padding. The text starts empty and setMsg changes it at any time after
 * construction.
 */
package com.syrerio.authentication;

import android.app.Dialog;
import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * 等待对话框：转圈加一行提示文字（提示在 show 之后用 setMsg 设置）
 */
public class WaitForDialog extends Dialog {

	private TextView msgTv;

	public WaitForDialog(Context context) {
		super(context);
		// The no-title feature has to be requested before setContentView at the end of the
		// constructor, or the window rejects it.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 20,
				context.getResources().getDisplayMetrics());
		LinearLayout layout = new LinearLayout(context);
		layout.setOrientation(LinearLayout.VERTICAL);
		layout.setGravity(Gravity.CENTER);
		layout.setPadding(padding, padding, padding, padding);
		layout.addView(new ProgressBar(context));
		msgTv = new TextView(context);
		msgTv.setGravity(Gravity.CENTER);
		// Half the outer padding (10 dp) separates the text from the spinner.
		msgTv.setPadding(0, padding / 2, 0, 0);
		layout.addView(msgTv);
		setContentView(layout);
	}

	public void setMsg(String msg) {
		msgTv.setText(msg);
	}
}
