/*
 * Stores string values in the private "idnametag" preferences file. saveMarktxt writes any key,
 * clear removes one key, and clearAll empties the file. All writes use commit, which writes
 * synchronously.
 */
package com.syrerio.customcontrol;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.HashMap;
import java.util.Map;

public class MsgNumberPreferences {
	
	private Context context;
	public MsgNumberPreferences(Context context) {
		this.context=context;
		
	}
	
	public void saveMarktxt(String key,String nametag) {
		   SharedPreferences sharedPreferences = context.getSharedPreferences(
		     "idnametag", Context.MODE_PRIVATE);
		    SharedPreferences.Editor editor = sharedPreferences.edit();
		    editor.putString(key, nametag);
		    editor.commit();
		    	
	}
	
	/**
	 * Returns only the "msgnumb" entry, defaulting to "" when it is absent, whatever other keys
	 * saveMarktxt has stored.
	 */
	public Map<String, String> getPerferences() {
		 SharedPreferences sharedPreferences = context.getSharedPreferences(
			       "idnametag", Context.MODE_PRIVATE);
			  Map<String, String> params = new HashMap<String, String>();
			  params.put("msgnumb", sharedPreferences.getString(
			    "msgnumb", ""));
			  return params;

	}
	
	public void clear(String key) {
		   SharedPreferences sharedPreferences = context.getSharedPreferences(
		     "idnametag", Context.MODE_PRIVATE);
		    SharedPreferences.Editor editor = sharedPreferences.edit();
		    editor.remove(key);
		    editor.commit();

		  }
		  
		 public void clearAll() {
		  SharedPreferences sharedPreferences = context.getSharedPreferences(
		    "idnametag", Context.MODE_PRIVATE);
		   SharedPreferences.Editor editor = sharedPreferences.edit();
		   editor.clear();
		   editor.commit();

		 }

}
