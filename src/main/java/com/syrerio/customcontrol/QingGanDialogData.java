package com.syrerio.customcontrol;

import android.content.Context;

/**
 * Emotional-status picker of the profile editor. The row position is the stored emotion_status
 * (0 保密, 1 单身, 2 恋爱中, 3 已婚, 4 同性), the mapping PersonDataActivity uses to show it.
 */
public class QingGanDialogData extends SimpleTextListDialog {

	private static final String[] ITEMS = { "保密", "单身", "恋爱中", "已婚", "同性" };

	public QingGanDialogData(Context context, QingGanDialogDataListener listener) {
		super(context, ITEMS, listener);
	}

	public interface QingGanDialogDataListener extends SimpleTextListDialogListener {
	}
}
