/*
 * Stores and removes strings in the private SharedPreferences file named json. Each method opens
 * that file itself and writes with commit, which saves synchronously.
 */
package com.syrerio.customcontrol;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.HashMap;
import java.util.Map;

public class JsonAllPreferences {
	private Context context;
	
	public JsonAllPreferences(Context context){
		this.context = context;
	}
	
	public void saveAllJson(String jsonkey,String json){
		
		SharedPreferences mSharedPreferences =  context.getSharedPreferences("json",Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = mSharedPreferences.edit();
		editor.putString(jsonkey, json);
		editor.commit();
	}
	/**
	 * Reads only the keys jsonkey and xianglinjson and returns an empty string for either one when
	 * it is missing, so values saved under other keys do not appear here.
	 */
	public Map<String, String> getPerferences() {
		SharedPreferences sp = context.getSharedPreferences("json",
				Context.MODE_PRIVATE);
		Map<String, String> params = new HashMap<String, String>();
		params.put("jsonkey", sp.getString("jsonkey",""));
		params.put("xianglinjson", sp.getString("xianglinjson",""));
		return params;

	}
	
	/**清除指定的键值对
	 * @param key
	 */
	public void clear(String key) {
		SharedPreferences settings = context.getSharedPreferences("json",
				Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = settings.edit();
		editor.remove(key);
		editor.commit();
	}
	
	/**
	 * 清除所有键值对
	 */
	public void clearAll(){
		SharedPreferences settings = context.getSharedPreferences("json",
				Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = settings.edit();
		editor.clear();
		editor.commit();
	}
}
