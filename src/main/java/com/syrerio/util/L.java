/*
 * Thin wrappers over android.util.Log, switched by a constant debug flag; d uses a fixed tag, and
 * the overloads that take a class use its simple name as the tag.
 */
package com.syrerio.util;

import android.util.Log;

/**
 * Log 工具类，isDebug 为 false 时不输出
 */
public class L {
	private static final boolean isDebug = true;
	private static final String TAG = "SyreRio";

	public static void i(String tag, String msg) {
		if (isDebug)
			Log.i(tag, msg);
	}

	public static void i(Class<?> clazz, String msg) {
		if (isDebug)
			Log.i(clazz.getSimpleName(), msg);
	}

	public static void d(String msg) {
		if (isDebug)
			Log.d(TAG, msg);
	}

	public static void e(Class<?> clazz, String msg) {
		if (isDebug)
			Log.e(clazz.getSimpleName(), msg);
	}
}
