/*
 * A title-less confirmation dialog that inflates lijizhuce_layout and forwards clicks to a
 * caller-supplied listener. The two buttons and three text views all use the dialog as their click
 * handler, so the listener must tell them apart by view id.
 */
package com.syrerio.customcontrol;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.syrerio.R;

public class LijizhuceDialog extends AlertDialog implements View.OnClickListener {

	private Button exitBtn;
	private Button confirmBtn;
	private TextView querenphone,phonenumb;
	private TextView sendmsgtophone;
	private LijizhuceDialogListener listener;
	private Context context;

	/**
	 * Without a listener, every click is ignored by onClick.
	 */
	public LijizhuceDialog(Context context) {
		super(context);
		this.context = context;
	}

	public LijizhuceDialog(Context context,
			LijizhuceDialogListener listener) {
		super(context);
		this.context = context;
		this.listener = listener;
	}

	@Override
	public void onClick(View v) {
		if (listener != null) {
			listener.onClick(v);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Must come before setContentView, since a window feature can't be requested once content
		// has been set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.lijizhuce_layout);

		exitBtn = (Button) findViewById(R.id.exitBtnlj);
		confirmBtn = (Button) findViewById(R.id.confirmBtnlj);
		querenphone = (TextView) findViewById(R.id.querenphone);
		sendmsgtophone = (TextView) findViewById(R.id.sendmsgtophone);
		phonenumb = (TextView) findViewById(R.id.phonenumb);
			
		exitBtn.setOnClickListener(this);
		confirmBtn.setOnClickListener(this);
		querenphone.setOnClickListener(this);
		sendmsgtophone.setOnClickListener(this);
		phonenumb.setOnClickListener(this);
	}

	public interface LijizhuceDialogListener {
		public void onClick(View view);
	}
}
