package com.syrerio.customcontrol;

import android.content.Context;

/**
 * Emotional-status filter of the nearby search. Position 0 is "不限" (no filter), which the caller
 * also uses as its default; the other positions are the emotion_status values of the profile
 * editor (QingGanDialogData) that can be searched for, so they keep the same numbers.
 */
public class QingGanDialog extends SimpleTextListDialog {

	private static final String[] ITEMS = { "不限", "单身", "恋爱中", "已婚", "同性" };

	public QingGanDialog(Context context, QingGanDialogListener listener) {
		super(context, ITEMS, listener);
	}

	public interface QingGanDialogListener extends SimpleTextListDialogListener {
	}
}
