package com.syrerio.electronicwallet;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;

import com.syrerio.R;

/**
 * Asks whether to send the SMS verification code to the bound phone (layout sendsmsdialog_layout).
 * ssdexitBtn and ssdconfirmBtn both go to the listener; the caller sends the code on confirm.
 */
public class SendSMSDialog extends Dialog implements View.OnClickListener {

	private Button exitBtn;
	private Button confirmBtn;
	private Context context;
	private SendSMSDialogListener listener;

	public SendSMSDialog(Context context, SendSMSDialogListener listener) {
		super(context);
		this.context = context;
		this.listener = listener;
	}

	public interface SendSMSDialogListener {
		void onClick(View v);
	}

	@Override
	public void onClick(View v) {
		listener.onClick(v);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.sendsmsdialog_layout);
		exitBtn = (Button) findViewById(R.id.ssdexitBtn);
		confirmBtn = (Button) findViewById(R.id.ssdconfirmBtn);
		exitBtn.setOnClickListener(this);
		confirmBtn.setOnClickListener(this);
	}
}
