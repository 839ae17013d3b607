/*
 * A confirm/cancel dialog without a title bar that inflates mydialog_layout, shows an optional
 * title, and forwards each button to the matching SimpleMainDialogListener callback. The title can
 * be set before or after the dialog is created. The dialog never dismisses itself, so the listener
 * decides when to close it.
 */
package com.syrerio.customcontrol;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.syrerio.R;

public class SimpleMainDialog extends Dialog implements View.OnClickListener {

	Button mCancelBtn;
	Button mConFirmBtn;
	TextView mTitleTV;
	String mTitle;
	SimpleMainDialogListener listener;
	public SimpleMainDialog(Context context, SimpleMainDialogListener listener) {
		super(context);
		this.listener = listener;
	}

	@Override
	public void onClick(View v) {
		// With a null listener, clicks do nothing at all.
		if (listener == null) {
		} else {
			// Buttons are told apart by view id: simple_cancel calls onCancelBtnClick and
			// simple_confirm calls onConfirmBtnClick.
			switch (v.getId()) {
			case R.id.simple_cancel:
				listener.onCancelBtnClick();
				break;
			case R.id.simple_confirm:
				listener.onConfirmBtnClick();
				break;
			}
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must stay before setContentView, because window features can't be requested once content
		// has been added.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.mydialog_layout);
		mCancelBtn = (Button) findViewById(R.id.simple_cancel);
		mConFirmBtn = (Button) findViewById(R.id.simple_confirm);

		mTitleTV = (TextView) findViewById(R.id.simple_title);
		if (mTitle != null)
			mTitleTV.setText(mTitle);

		mConFirmBtn.setOnClickListener(this);
		mCancelBtn.setOnClickListener(this);
	}

	/**
	 * mTitleTV is null until onCreate runs, so a title set before that is kept and applied there.
	 */
	public void setTitle(String title) {
		// This overloads Dialog.setTitle(CharSequence) rather than overriding it. A call made with
		// a CharSequence that isn't statically a String goes to the hidden window title instead of
		// mTitleTV.
		mTitle = title;
		if (mTitleTV != null)
			mTitleTV.setText(title);
	}

	// 处理监听之后的一连串跳转
	public interface SimpleMainDialogListener {
		public void onConfirmBtnClick();

		public void onCancelBtnClick();
	}
}
