/*
 * Shows a dialog with no title bar that holds one text field and three controls, and sends all
 * their taps through one click handler. The clear icon is handled inside the dialog. Cancel and
 * confirm go unchanged to the listener given at construction, which tells them apart by view id
 * and decides whether to read the text and dismiss.
 */
package com.syrerio.pingxx;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.syrerio.R;

/**
 * Amount input dialog (layout inputboxcommon_layout): an EditText inputboxcommon_et with a clear
 * icon inputboxcommon_clear, which empties it, and the buttons inputboxcommon_cancel /
 * inputboxcommon_confirm, which go to the listener. The caller reads the text on confirm.
 */
public class InputBoxCommonDialog extends Dialog implements View.OnClickListener {

	/**
	 * These view fields stay null until onCreate runs, which happens when the dialog is first
	 * shown, so nothing may use them before that.
	 */
	private EditText inputboxcommon_et;
	private ImageView inputboxcommon_clear;
	private Button inputboxcommon_cancel;
	private Button inputboxcommon_confirm;
	private Context context;
	private InputBoxCommonDialogListener listener;

	public InputBoxCommonDialog(Context context, InputBoxCommonDialogListener listener) {
		super(context);
		this.context = context;
		this.listener = listener;
	}

	public interface InputBoxCommonDialogListener {
		void onClick(View v);
	}

	@Override
	public void onClick(View v) {
		// Any click other than the clear icon goes to the listener as is, and the dialog does not
		// dismiss itself here. The listener is called without a null check, so the constructor
		// needs a non-null one.
		if (v.getId() == R.id.inputboxcommon_clear) {
			inputboxcommon_et.setText("");
		} else {
			listener.onClick(v);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Must come before setContentView, because Android throws if a window feature is requested
		// after content has been set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.inputboxcommon_layout);
		inputboxcommon_et = (EditText) findViewById(R.id.inputboxcommon_et);
		inputboxcommon_clear = (ImageView) findViewById(R.id.inputboxcommon_clear);
		inputboxcommon_cancel = (Button) findViewById(R.id.inputboxcommon_cancel);
		inputboxcommon_confirm = (Button) findViewById(R.id.inputboxcommon_confirm);
		inputboxcommon_clear.setOnClickListener(this);
		inputboxcommon_cancel.setOnClickListener(this);
		inputboxcommon_confirm.setOnClickListener(this);
	}
}
