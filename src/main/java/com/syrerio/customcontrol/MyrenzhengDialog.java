package com.syrerio.customcontrol;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;

import com.syrerio.R;

/**
 * Title-less confirm dialog (layout myrenzheng_layout): a prompt in mysendmsgtophone and the
 * buttons myexitBtnlj / myconfirmBtnlj, both forwarded to the listener. Callers set the prompt and
 * the button words after show().
 */
public class MyrenzhengDialog extends AlertDialog implements View.OnClickListener {

	private Button exitBtn;
	private Button confirmBtn;
	private MyrenzhengDialogListener listener;
	private Context context;

	public MyrenzhengDialog(Context context, MyrenzhengDialogListener listener) {
		super(context);
		this.context = context;
		this.listener = listener;
	}

	public interface MyrenzhengDialogListener {
		void onClick(View view);
	}

	@Override
	public void onClick(View v) {
		listener.onClick(v);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.myrenzheng_layout);

		exitBtn = (Button) findViewById(R.id.myexitBtnlj);
		confirmBtn = (Button) findViewById(R.id.myconfirmBtnlj);

		exitBtn.setOnClickListener(this);
		confirmBtn.setOnClickListener(this);
	}
}
