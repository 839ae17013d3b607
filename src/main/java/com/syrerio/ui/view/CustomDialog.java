/*
 * Builder collects strings and listeners, and create turns them into an AlertDialog subclass
 * without showing it; the caller shows the dialog. The title and button texts are given as
 * resource ids and resolved right away through the builder's context, while the message is taken
 * as a plain string.
 */
package com.syrerio.ui.view;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

/**
 * Confirm dialog made with its Builder from string resources: a title, a message and two
 * buttons. A button runs its listener with this dialog and then closes it.
 */
public class CustomDialog extends AlertDialog {

	public CustomDialog(Context context) {
		super(context);
	}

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

		public Builder setTitle(int title) {
			this.title = context.getString(title);
			return this;
		}

		public Builder setMessage(String message) {
			this.message = message;
			return this;
		}

		public Builder setPositiveButton(int positiveButtonText,
				DialogInterface.OnClickListener listener) {
			this.positiveButtonText = context.getString(positiveButtonText);
			this.positiveButtonClickListener = listener;
			return this;
		}

		public Builder setNegativeButton(int negativeButtonText,
				DialogInterface.OnClickListener listener) {
			this.negativeButtonText = context.getString(negativeButtonText);
			this.negativeButtonClickListener = listener;
			return this;
		}

		/**
		 * Each call creates a new dialog with the same texts and listeners. A button whose text
		 * was never set is given a null label.
		 */
		public CustomDialog create() {
			CustomDialog dialog = new CustomDialog(context);
			dialog.setTitle(title);
			dialog.setMessage(message);
			dialog.setButton(BUTTON_POSITIVE, positiveButtonText, positiveButtonClickListener);
			dialog.setButton(BUTTON_NEGATIVE, negativeButtonText, negativeButtonClickListener);
			return dialog;
		}
	}
}
