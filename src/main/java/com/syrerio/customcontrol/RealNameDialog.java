/*
 * Builds a plain AlertDialog from values gathered in a Builder. Each setter stores one value and
 * returns the builder, so calls can be chained, and create() copies the stored values onto a new
 * dialog. A button is added only when its text was set, so the dialog can have zero, one or two
 * buttons, and each button's listener is handed straight to AlertDialog's setButton.
 */
package com.syrerio.customcontrol;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

/**
 * Notice dialog of the real-name (实名认证) screens, made with its Builder: a title, a message and
 * one or two buttons. A button runs its listener with this dialog and then closes it.
 */
public class RealNameDialog extends AlertDialog {

	public RealNameDialog(Context context) {
		super(context);
	}

	/**
	 * Holds the values until create() and applies nothing before then, so the setters can be
	 * called in any order and any number of times; the last value wins.
	 */
	public static class Builder {
		private Context context;
		private String title;
		private String message;
		private String positiveButtonText;
		private String negativeButtonText;
		private DialogInterface.OnClickListener positiveButtonClickListener;
		private DialogInterface.OnClickListener negativeButtonClickListener;

		public Builder(Context context) {
			this.context = context;
		}

		public Builder setTitle(String title) {
			this.title = title;
			return this;
		}

		public Builder setMessage(String message) {
			this.message = message;
			return this;
		}

		public Builder setPositiveButton(String positiveButtonText,
				DialogInterface.OnClickListener listener) {
			this.positiveButtonText = positiveButtonText;
			this.positiveButtonClickListener = listener;
			return this;
		}

		public Builder setNegativeButton(String negativeButtonText,
				DialogInterface.OnClickListener listener) {
			this.negativeButtonText = negativeButtonText;
			this.negativeButtonClickListener = listener;
			return this;
		}

		/**
		 * Each call builds a new dialog. Title and message are set even when they are null. The
		 * two buttons are tested separately: if only setNegativeButton was called, the dialog gets
		 * a single negative button.
		 */
		public RealNameDialog create() {
			RealNameDialog dialog = new RealNameDialog(context);
			dialog.setTitle(title);
			dialog.setMessage(message);
			if (positiveButtonText != null) {
				dialog.setButton(BUTTON_POSITIVE, positiveButtonText, positiveButtonClickListener);
			}
			if (negativeButtonText != null) {
				dialog.setButton(BUTTON_NEGATIVE, negativeButtonText, negativeButtonClickListener);
			}
			return dialog;
		}
	}
}
