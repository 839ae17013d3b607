package com.syrerio.customcontrol;

import android.app.AlertDialog;
import android.content.Context;

/**
 * Pay-password dialog type. Its only caller (ZhiFuMiMaXiuGai) keeps a field of this type and
 * never builds one, so it has nothing beyond the constructor.
 */
public class PasswordsetDialog extends AlertDialog {

	public PasswordsetDialog(Context context) {
		super(context);
	}
}
