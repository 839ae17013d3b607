package com.syrerio.customcontrol;

import android.content.Context;
import android.widget.Button;
import android.widget.TextView;

import com.syrerio.R;

/**
 * The two-button confirm dialog of MyShuanchuDialog1 (layout myshuanchu_layout, buttons
 * myexitBtnlj111 / myconfirmBtnlj111, text mysendmsgtophone111), plus setters for the prompt and
 * the confirm button. Both setters need the views, so call them after show().
 */
public class MyShuanchuDialog extends MyShuanchuDialog1 {

	public interface MyShuanchuDialogListener extends MyShuanchuDialog1.MyShuanchuDialogListener {
	}

	public MyShuanchuDialog(Context context, MyShuanchuDialogListener listener) {
		super(context, listener);
	}

	public void setContentTVText(String text) {
		((TextView) findViewById(R.id.mysendmsgtophone111)).setText(text);
	}

	public void setConfirmBtnText(String text) {
		((Button) findViewById(R.id.myconfirmBtnlj111)).setText(text);
	}
}
