package com.syrerio.customcontrol;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * Pull-to-refresh container type. Its only caller (XiangLinFragment_0, which now refreshes with
 * PullToRefreshScrollView) names it as a parameter type of a leftover onRefresh method and uses
 * nothing of it, so it is only the layout container.
 */
public class RefreshableView extends LinearLayout {

	public RefreshableView(Context context) {
		super(context);
	}

	public RefreshableView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
