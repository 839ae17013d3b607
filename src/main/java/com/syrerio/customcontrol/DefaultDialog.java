/*
 * Shows a title-less dialog with one title, one message and one button. Setters collect their
 * text, gravity and click listener, and onCreate applies them to the views. Setters therefore take
 * effect only if called before the dialog is first shown; later calls change the fields but not
 * the views.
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

public class DefaultDialog extends AlertDialog implements
		android.view.View.OnClickListener {

	public interface DefaultDialogOnClickListener {
		void onClick(View v);
	}

	private TextView title;

	private TextView message;

	private Button btn;

	private Context context;
	private DefaultDialogOnClickListener listener;

	private String titleText;
	private String messageText;
	private String buttonText;

	/**
	 * 0默认，其它见{@link android.view.Gravity}
	 */
	private int titleGravity;
	/**
	 * 0默认，其它见{@link android.view.Gravity}
	 */
	private int messageGravity;

	public DefaultDialog(Context context) {
		super(context);
		this.context = context;

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);

		setContentView(R.layout.default_dialog_layout);

		btn = (Button) findViewById(R.id.default_dialog_confirm);
		title = (TextView) findViewById(R.id.default_dialog_title);
		message = (TextView) findViewById(R.id.default_dialog_Message);

		title.setText(titleText);
		message.setText(messageText);
		btn.setText(buttonText);

		// 0 keeps the gravity set in the layout; any other value must be a Gravity constant.
		if (titleGravity != 0) {
			title.setGravity(titleGravity);
		}
		if (messageGravity != 0) {
			message.setGravity(messageGravity);
		}
		btn.setOnClickListener(this);
	}

	/**
	 * Overloads Dialog.setTitle(CharSequence) rather than overriding it, so a String argument
	 * lands here and only stores the text for onCreate.
	 */
	public void setTitle(String title) {
		titleText = title;
	}

	public void setMessage(String message) {
		messageText = message;
	}

	public void setButton(String button, DefaultDialogOnClickListener listener) {
		this.listener = listener;
		buttonText = button;
	}

	public void setTitleGravity(int titleGravity) {
		this.titleGravity = titleGravity;
	}

	public void setMessageGravity(int messageGravity) {
		this.messageGravity = messageGravity;
	}

	@Override
	public void onClick(View v) {
		// The listener comes from setButton, which must be called before a click arrives.
		listener.onClick(v);

	}
}
