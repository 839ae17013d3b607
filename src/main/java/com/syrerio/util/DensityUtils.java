/*
 * Converts dp to pixels by the display density, adding 0.5 before truncation to round: 10 dp at
 * density 1.5 gives 15.
 */
package com.syrerio.util;

import android.content.Context;

/**
 * 单位换算
 */
public class DensityUtils {

	// dp 转 px
	public static int dp2px(Context context, float dpVal) {
		float scale = context.getResources().getDisplayMetrics().density;
		return (int) (dpVal * scale + 0.5f);
	}
}
