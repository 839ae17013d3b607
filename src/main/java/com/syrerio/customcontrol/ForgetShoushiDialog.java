package com.syrerio.customcontrol;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;

import com.syrerio.R;

/**
 * "Forgot the gesture password?" confirmation (layout forgetshoushi_layout, whose own text is the
 * prompt). Both buttons, myexitBtnlj1112 and myconfirmBtnlj1112, go to the listener.
 * ClearGuestDialog reuses the same layout with another prompt.
 */
public class ForgetShoushiDialog extends AlertDialog implements View.OnClickListener {

	public interface ForgetShoushiDialogListener {
		void onClick(View v);
	}

	private Button exitBtn;
	private Button confirmBtn;
	private Context context;
	private ForgetShoushiDialogListener listener;

	public ForgetShoushiDialog(Context context, ForgetShoushiDialogListener listener) {
		super(context);
		this.context = context;
		this.listener = listener;
	}

	@Override
	public void onClick(View v) {
		listener.onClick(v);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.forgetshoushi_layout);
		exitBtn = (Button) findViewById(R.id.myexitBtnlj1112);
		confirmBtn = (Button) findViewById(R.id.myconfirmBtnlj1112);
		exitBtn.setOnClickListener(this);
		confirmBtn.setOnClickListener(this);
	}
}
