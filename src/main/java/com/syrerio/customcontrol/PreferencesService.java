package com.syrerio.customcontrol;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.HashMap;
import java.util.Map;

/**
 * Stores how voice messages are played: the view id of the checked radio button of
 * ChatReceiveActivity, kept as text in the private "voicemode" preferences file.
 * Callers parse "id" with Integer.valueOf, so an unsaved choice comes back as "0", which
 * ChatReceiveActivity reads as the first option.
 */
public class PreferencesService {
	private Context context;

	public PreferencesService(Context context) {
		this.context = context;
	}

	public void save(Integer id) {
		SharedPreferences preferences = context.getSharedPreferences("voicemode",
				Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = preferences.edit();
		editor.putString("id", String.valueOf(id));
		editor.commit();
	}

	public Map<String, String> getPerferences() {
		Map<String, String> params = new HashMap<String, String>();
		SharedPreferences preferences = context.getSharedPreferences("voicemode",
				Context.MODE_PRIVATE);
		params.put("id", preferences.getString("id", "0"));
		return params;
	}
}
