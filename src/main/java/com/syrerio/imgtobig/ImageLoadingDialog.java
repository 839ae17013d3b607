/*
 * Shows a plain dialog whose only content is the loading_process_dialog_anim layout, with the
 * window title bar removed.
 */
package com.syrerio.imgtobig;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Window;

import com.syrerio.R;

/**
 * 看大图时的加载中转圈（layout loading_process_dialog_anim），由 ImageShower 显示并在1秒后关闭
 */
public class ImageLoadingDialog extends Dialog {

	public ImageLoadingDialog(Context context) {
		super(context);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The no-title feature has to be requested before any content is set, so this call stays
		// ahead of setContentView.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.loading_process_dialog_anim);
	}
}
