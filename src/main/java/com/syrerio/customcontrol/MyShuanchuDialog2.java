/*
 * Does the same job as MyShuanchuDialog1, with its own separate cached instance: a title-less
 * dialog on myshuanchu_layout whose two buttons report to a listener. getInstance reuses the
 * instance for the same context.
 */
package com.syrerio.customcontrol;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;

import com.syrerio.R;

public class MyShuanchuDialog2 extends AlertDialog implements View.OnClickListener {

	private Button exitBtn;
	private Button confirmBtn;
	private MyShuanchuDialogListener listener;
	private Context context;
	/**
	 * Kept apart from MyShuanchuDialog1's cache, so each class holds its own single instance.
	 */
	private static MyShuanchuDialog2 dialog = null;

	public MyShuanchuDialog2(Context context) {
		super(context);
		this.context = context;
	}
	
	public MyShuanchuDialog2(Context context,
			MyShuanchuDialogListener listener) {
		super(context);
		this.context = context;
		this.listener = listener;
	}
	
	@Override
	public void onClick(View v) {
		listener.onClick(v);
	}
	
	public interface MyShuanchuDialogListener {
		void onClick(View view);
	}
	
	public static MyShuanchuDialog2 getInstance(Context context,
			MyShuanchuDialogListener listener) {
		// A new dialog is built only when none exists or the context differs. Otherwise the old
		// one is returned, with the new listener set below.
		if (dialog == null || dialog.context != context) {
			dialog = new MyShuanchuDialog2(context, listener);
		}
		dialog.listener = listener;

		return dialog;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.myshuanchu_layout);

		exitBtn = (Button) findViewById(R.id.myexitBtnlj111);
		confirmBtn = (Button) findViewById(R.id.myconfirmBtnlj111);

		exitBtn.setOnClickListener(this);
		confirmBtn.setOnClickListener(this);

	}
}
