/*
 * Writes and reads profile fields in the private "idnametag" SharedPreferences file, committing
 * synchronously after every change. Dedicated setters cover id, name and tag as a group, plus
 * danwei and zhiwei. saveMarktxt writes any key, and it is the only method here that can fill keys
 * such as tagcontent, hangye or description, which getPerferences reads. getPerferences turns
 * eleven keys into a string map. clear and clearAll remove one key or all of them.
 * PersonmarkListPreferences opens the same file name, so the two classes read, overwrite and wipe
 * the same stored values.
 */
package com.syrerio.customcontrol;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.HashMap;
import java.util.Map;

public class PersonhangyeListPreferences {
	private Context context;
	public PersonhangyeListPreferences(Context context){
		this.context = context;
	}
	/**
	 * All three values go into one editor and one commit, so they are stored together. putInt
	 * unboxes id, so a null id throws NullPointerException.
	 */
	public void save(Integer id,String name,String tag){
		SharedPreferences preferences = context.getSharedPreferences("idnametag",
				Context.MODE_PRIVATE);
		SharedPreferences.Editor editor=preferences.edit();
		editor.putInt("id",id);
		editor.putString("name", name);
		editor.putString("tag", tag);
		editor.commit();
	}
	public void saveEtdanwei(String danwei){
		SharedPreferences preferences = context.getSharedPreferences("idnametag",
				Context.MODE_PRIVATE);
		SharedPreferences.Editor editor=preferences.edit();
		editor.putString("danwei", danwei);
		editor.commit();
	}
	public void saveEtzhiwei(String zhiwei){
		SharedPreferences preferences = context.getSharedPreferences("idnametag",
				Context.MODE_PRIVATE);
		SharedPreferences.Editor editor=preferences.edit();
		editor.putString("zhiwei", zhiwei);
		editor.commit();
	}
	public void saveMarktxt(String key,String txt){
		SharedPreferences preferences = context.getSharedPreferences("idnametag",
				Context.MODE_PRIVATE);
		SharedPreferences.Editor editor=preferences.edit();
		editor.putString(key, txt);
		editor.commit();
	}
	public Map<String, String> getPerferences() {
		SharedPreferences preferences = context.getSharedPreferences(
				"idnametag", Context.MODE_PRIVATE);
		Map<String, String> params = new HashMap<String, String>();
		// id is stored as an int and turned into text here, so an id that was never saved reads as
		// "0". For example, a fresh install gives {"id":"0", "name":"", ...}.
		params.put("id", String.valueOf(preferences.getInt("id", 0)));
		params.put("name", preferences.getString("name", ""));
		params.put("tag", preferences.getString("tag", ""));
		params.put("danwei", preferences.getString("danwei", ""));
		params.put("zhiwei", preferences.getString("zhiwei", ""));
		params.put("tagcontent",preferences.getString("tagcontent", ""));
		params.put("hangye",preferences.getString("hangye", ""));
		params.put("markall",preferences.getString("markall", ""));
		params.put("hangyexijie",preferences.getString("hangyexijie", ""));
		params.put("nikeName",preferences.getString("nikeName", ""));
		params.put("description",preferences.getString("description", ""));
		return params;
	}
	public void clear(String key){
		SharedPreferences preferences = context.getSharedPreferences("idnametag",
				Context.MODE_PRIVATE);
		SharedPreferences.Editor editor=preferences.edit();
		editor.remove(key);
		editor.commit();
	}
	public void clearAll(){
		SharedPreferences preferences = context.getSharedPreferences("idnametag",
				Context.MODE_PRIVATE);
		SharedPreferences.Editor editor=preferences.edit();
		// clear() removes every key in "idnametag", including keys written through
		// PersonmarkListPreferences or saveMarktxt.
		editor.clear();
		editor.commit();
	}
}
