/*
 * Stores four string values in the private "persondate" SharedPreferences file and reads them back
 * together as a map. Each setter writes one key and commits it at once. Every method reopens the
 * same file by name, so this class shares state with any other code using "persondate".
 */
package com.syrerio.customcontrol;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.HashMap;
import java.util.Map;

public class PersonDatePreferencesService {
	private Context context;
	public PersonDatePreferencesService(Context context){
		this.context = context;
	}
	public void saveName(String name){
		SharedPreferences preferences = context.getSharedPreferences("persondate",
				Context.MODE_PRIVATE);
		SharedPreferences.Editor editor=preferences.edit();
		editor.putString("name", name);
		// commit() writes to disk on the calling thread before returning, so a value saved here is
		// readable as soon as the method ends.
		editor.commit();
	}
	public void saveBirthday(String birthday){
		SharedPreferences preferences = context.getSharedPreferences("persondate",
				Context.MODE_PRIVATE);
		SharedPreferences.Editor editor=preferences.edit();
		editor.putString("birthday", birthday);
		editor.commit();
	}
	public void save(String s){
		SharedPreferences preferences = context.getSharedPreferences("persondate",
				Context.MODE_PRIVATE);
		SharedPreferences.Editor editor=preferences.edit();
		editor.putString("s", s);
		editor.commit();
	}
	/**
	 * The parameter is stored under the "school" key despite its name.
	 */
	public void saveSchool(String birthday){
		SharedPreferences preferences = context.getSharedPreferences("persondate",
				Context.MODE_PRIVATE);
		SharedPreferences.Editor editor=preferences.edit();
		editor.putString("school", birthday);
		editor.commit();
	}
	/**
	 * A key that was never saved comes back as an empty string. The map always holds the same four
	 * keys, so a caller can't tell an unset value from one saved as empty.
	 */
	public Map<String, String> getPerferences() {
		Map<String, String> params = new HashMap<String, String>();
		SharedPreferences preferences = context.getSharedPreferences(
				"persondate", Context.MODE_PRIVATE);
		params.put("name", preferences.getString("name", ""));
		params.put("birthday", preferences.getString("birthday", ""));
		params.put("s", preferences.getString("s", ""));
		params.put("school", preferences.getString("school", ""));
		return params;
	}
}
