package com.syrerio.customcontrol;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;

/**
 * Title-less dialog of a layout with an exit and a confirm button, both forwarded to the listener
 * (which tells them apart by id). Callers set the layout's texts after show().
 */
public class TwoButtonDialog extends AlertDialog {

	private int layoutId;
	private int exitBtnId;
	private int confirmBtnId;
	private View.OnClickListener listener;

	public TwoButtonDialog(Context context, int layoutId, int exitBtnId, int confirmBtnId,
			View.OnClickListener listener) {
		super(context);
		this.layoutId = layoutId;
		this.exitBtnId = exitBtnId;
		this.confirmBtnId = confirmBtnId;
		this.listener = listener;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(layoutId);
		findViewById(exitBtnId).setOnClickListener(listener);
		findViewById(confirmBtnId).setOnClickListener(listener);
	}
}
