package com.syrerio.customcontrol;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;

import com.syrerio.R;

/**
 * Shopping-cart prompt shown once the nearest shop is found (layout mycart_layout): the caller puts
 * the shop name into comn_name_tv after show(); myconfirmBtn (go scan a barcode) and myexitBtn go to
 * the listener.
 */
public class MycartDialog extends AlertDialog implements View.OnClickListener {

	private Button exitBtn;
	private Button confirmBtn;
	private MycartDialogListener listener;
	private Context context;

	public MycartDialog(Context context, MycartDialogListener listener) {
		super(context);
		this.context = context;
		this.listener = listener;
	}

	public interface MycartDialogListener {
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
		setContentView(R.layout.mycart_layout);
		exitBtn = (Button) findViewById(R.id.myexitBtn);
		confirmBtn = (Button) findViewById(R.id.myconfirmBtn);
		exitBtn.setOnClickListener(this);
		confirmBtn.setOnClickListener(this);
	}
}
