/*
 * Keeps profile and list-selection values in the private "idnametag" SharedPreferences file, the
 * same file PersonhangyeListPreferences uses, so both see one shared store. Setters write the
 * id/name/tag group, position, danwei, zhiwei, or any key through saveMarktxt, and each one
 * commits synchronously. getPerferences reads thirteen keys into a string map, turning the
 * int-valued hangyeid, id and position into text. clear and clearAll remove one key or the whole
 * file.
 */
package com.syrerio.customcontrol;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.HashMap;
import java.util.Map;

public class PersonmarkListPreferences {
	private Context context;
	public PersonmarkListPreferences(Context context){
		this.context = context;
	}
	/**
	 * One editor and one commit keep id, name and tag in step. A null id fails when putInt unboxes
	 * it.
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
	/**
	 * position is unboxed for putInt, so null throws NullPointerException. getPerferences reads
	 * the value back with getInt.
	 */
	public void savePosition(Integer position){
		SharedPreferences preferences = context.getSharedPreferences("idnametag",
				Context.MODE_PRIVATE);
		SharedPreferences.Editor editor=preferences.edit();
		editor.putInt("position", position);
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
		// No method here writes hangyeid; an unset key reads as "0". If that key holds a non-int
		// value, for example one written by saveMarktxt("hangyeid", "5"), getInt throws
		// ClassCastException.
		params.put("hangyeid", String.valueOf(preferences.getInt("hangyeid", 0)));
		params.put("id", String.valueOf(preferences.getInt("id", 0)));
		params.put("name", preferences.getString("name", ""));
		params.put("tag", preferences.getString("tag", ""));
		params.put("danwei", preferences.getString("danwei", ""));
		params.put("zhiwei", preferences.getString("zhiwei", ""));
		params.put("tagcontent",preferences.getString("tagcontent", ""));
		params.put("hangye",preferences.getString("hangye", ""));
		params.put("markall",preferences.getString("markall", ""));
		// industryId is read as a string, unlike hangyeid above, so it must be written as text,
		// for example through saveMarktxt.
		params.put("industryId",preferences.getString("industryId", ""));
		// The same rule holds for position: savePosition(3) makes this "3", but
		// saveMarktxt("position", "3") would make getInt throw.
		params.put("position",String.valueOf(preferences.getInt("position", 0)));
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
		// Wipes every key in the shared "idnametag" file, not only the keys this class writes.
		editor.clear();
		editor.commit();
	}
}
