/*
 * Each method opens the app's default SharedPreferences and reads or writes one typed value.
 * Writes use commit, so they finish on the calling thread before returning.
 */
package com.syrerio.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

/**
 * 读写应用默认的 SharedPreferences
 */
public class PreferenceUtils {

	public static String getPrefString(Context context, String key, String defaultValue) {
		SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(context);
		// getString throws ClassCastException if the key already holds a value of another type.
		return settings.getString(key, defaultValue);
	}

	// value 为 null 时等同于删除该键
	public static void setPrefString(Context context, String key, String value) {
		SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(context);
		// commit blocks until the value is saved, and its success result is not returned.
		settings.edit().putString(key, value).commit();
	}

	public static boolean getPrefBoolean(Context context, String key, boolean defaultValue) {
		SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(context);
		return settings.getBoolean(key, defaultValue);
	}

	public static void setPrefBoolean(Context context, String key, boolean value) {
		SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(context);
		// Like the string setter, this blocks the calling thread until the write finishes.
		settings.edit().putBoolean(key, value).commit();
	}

	public static void setPrefInt(Context context, String key, int value) {
		SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(context);
		settings.edit().putInt(key, value).commit();
	}
}
