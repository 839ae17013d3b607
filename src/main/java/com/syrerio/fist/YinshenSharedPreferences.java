/*
 * Wraps the private SharedPreferences file "wwjs". saveMarktxt writes one string key,
 * getPerferences returns only the "isInvisible" entry (empty if absent), save writes an int under
 * "id3", and clear removes every key in the file. Each write uses commit, which writes
 * synchronously.
 */
package com.syrerio.fist;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.HashMap;
import java.util.Map;

public class YinshenSharedPreferences {
	private Context context;
	private SharedPreferences preferences;
	
	  public YinshenSharedPreferences(Context context) {
		  this.context=context;
	  }
	/**
	 * Caches preferences in the field so that clear can reuse it; saveMarktxt and getPerferences
	 * fetch their own local instance instead.
	 */
	public void save(Integer id3){
		  preferences = context.getSharedPreferences("wwjs", Context.MODE_PRIVATE);
		  SharedPreferences.Editor editor = preferences.edit();
		  editor.putInt("id3", id3);
		  editor.commit();
		  
	  }
	
	public void saveMarktxt(String key,String txt){
		SharedPreferences preferences =  context.getSharedPreferences("wwjs", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor=preferences.edit();  
        editor.putString(key, txt);  
        editor.commit(); 
	}
	
	
	  /**
	   * Builds a new map on each call, so changing the returned map does not change storage.
	   */
	  public Map<String,  String> getPerferences(){
		  Map<String,  String> params = new HashMap <String,        String>();  
	         SharedPreferences preferences=context.getSharedPreferences("wwjs", Context.MODE_PRIVATE);  
	         params.put("isInvisible", preferences.getString("isInvisible", ""));  
	         
	         return params; 
	  }
	  
	  /**
	   * Clears every key in "wwjs", including isInvisible and id3, not just one entry.
	   */
	  public void clear() {
		  if (preferences == null) {
			  preferences = context.getSharedPreferences("wwjs", Context.MODE_PRIVATE);
		  }
		  SharedPreferences.Editor editor = preferences.edit();
		  editor.clear();
		  editor.commit();
		 }
}
