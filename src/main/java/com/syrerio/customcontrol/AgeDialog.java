package com.syrerio.customcontrol;

import android.content.Context;

/**
 * Age filter of the nearby search. The caller sends the row position to the server and shows the
 * row text; position 0 is "不限" (no filter), which the caller also uses as its default.
 */
public class AgeDialog extends SimpleTextListDialog {

	private static final String[] ITEMS = { "不限", "18岁以下", "18-25岁", "26-35岁", "36-45岁", "46岁以上" };

	public AgeDialog(Context context, AgeDialogListener listener) {
		super(context, ITEMS, listener);
	}

	public interface AgeDialogListener extends SimpleTextListDialogListener {
	}
}
