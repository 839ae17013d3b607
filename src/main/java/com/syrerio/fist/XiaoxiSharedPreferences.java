/*
 * Stores four notification on/off flags as booleans in a private preferences file named "wwjss".
 * save1 writes one key and commits it synchronously. getPerferences returns all four keys,
 * defaulting each to false. clear wipes the file through the instance that save1 last set, so it
 * needs an earlier save1 call on the same object.
 */
package com.syrerio.fist;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.HashMap;
import java.util.Map;

public class XiaoxiSharedPreferences {
	private Context context;

	public XiaoxiSharedPreferences(Context context) {
		super();
		this.context = context;
	}

	private SharedPreferences preferences;
	private SharedPreferences.Editor editor;

	public void save1(String key, Boolean value) {
		preferences = context.getSharedPreferences("wwjss",Context.MODE_PRIVATE);
		editor = preferences.edit();
		editor.putBoolean(key, value);
		editor.commit();
	}
	/**
	 * A new map is built on every call, so changes to the returned map are not stored.
	 */
	public Map<String, Boolean> getPerferences() {
		Map<String, Boolean> params = new HashMap<String, Boolean>();
		SharedPreferences preferences = context.getSharedPreferences("wwjss", Context.MODE_PRIVATE);
		params.put("id1", preferences.getBoolean("id1", false));
		params.put("id2", preferences.getBoolean("id2", false));
		params.put("id3", preferences.getBoolean("id3", false));
		params.put("id4", preferences.getBoolean("id4", false));
		return params;
	}
	public void clear() {
		// This uses the preferences field, which only save1 assigns.
		SharedPreferences.Editor editor = preferences.edit();
		editor.clear();
		editor.commit();
	}
}
