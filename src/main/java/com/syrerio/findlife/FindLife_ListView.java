/*
 * ListView that measures itself tall enough to show every row, for use inside a scrolling parent.
 */
package com.syrerio.findlife;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * 放在 ScrollView 里、展开为全部高度的列表。
 * 测量期间 isOnMeasure 为 true，适配器据此在测量时不重画图片等内容；布局时恢复为 false。
 */
public class FindLife_ListView extends ListView {
	/**
	 * Static, so one flag is shared by all instances.
	 */
	public static boolean isOnMeasure;

	public FindLife_ListView(Context context) {
		super(context);
	}

	public FindLife_ListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		isOnMeasure = true;
		// A measure spec keeps its mode in the top two bits, so MAX_VALUE >> 2 is the largest
		// usable size; AT_MOST with it lets the list take the height of all rows.
		int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
		super.onMeasure(widthMeasureSpec, expandSpec);
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		isOnMeasure = false;
		super.onLayout(changed, l, t, r, b);
	}
}
