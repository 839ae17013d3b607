/*
 * Creates and at once shows a new Toast with a short, long or caller-given duration; each call
 * makes its own Toast, so rapid calls queue rather than replace one another.
 */
package com.syrerio.util;

import android.content.Context;
import android.widget.Toast;

/**
 * Toast 工具类
 */
public class T {

	// 短时间显示
	public static void showShort(Context context, CharSequence message) {
		Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
	}

	// 长时间显示
	public static void showLong(Context context, CharSequence message) {
		Toast.makeText(context, message, Toast.LENGTH_LONG).show();
	}

	// 自定义显示时间
	public static void show(Context context, CharSequence message, int duration) {
		Toast.makeText(context, message, duration).show();
	}
}
