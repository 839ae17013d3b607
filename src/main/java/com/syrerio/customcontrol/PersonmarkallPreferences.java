/*
 * Reads and writes person fields in one private SharedPreferences file named idnametag. Each save
 * or clear method opens the file, edits it and calls commit, which writes synchronously before
 * returning. getPerferences reads nine fixed keys back into a string map, so values stored with
 * saveMarktxt under those names appear there too.
 */
package com.syrerio.customcontrol;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.HashMap;
import java.util.Map;

public class PersonmarkallPreferences {
	
	private Context context;
	public PersonmarkallPreferences(Context context) {
		this.context = context;
	}

	
	 /**
	  * id is unboxed for putInt, so a null id throws NullPointerException.
	  */
	 public void save(Integer id,String name,String tag){
		    SharedPreferences sp = context.getSharedPreferences("idnametag", Context.MODE_PRIVATE);
		    SharedPreferences.Editor editor = sp.edit();
		    editor.putInt("id", id);
		    editor.putString("name", name);
		    editor.putString("tag", tag);
	        editor.commit();
	        }
	
	 public void saveEtdanwei(String danwei){
		    SharedPreferences sp = context.getSharedPreferences("idnametag", Context.MODE_PRIVATE);
		    SharedPreferences.Editor editor = sp.edit();
		    editor.putString("danwei", danwei);
	        editor.commit();
	        } 
	 public void saveEtzhiwei(String zhiwei){
		    SharedPreferences sp = context.getSharedPreferences("idnametag", Context.MODE_PRIVATE);
		    SharedPreferences.Editor editor = sp.edit();
		    editor.putString("zhiwei", zhiwei);
	        editor.commit();
	        }
	   /**
	    * Stores any key as a string; tagcontent, hangye and markall are read back by
	    * getPerferences. id and hangyeid must stay ints, because getInt throws ClassCastException
	    * on a string value.
	    */
	   public void saveMarktxt(String key,String txt){
		    SharedPreferences sp = context.getSharedPreferences("idnametag", Context.MODE_PRIVATE);
		    SharedPreferences.Editor editor = sp.edit();
		    editor.putString(key, txt);
	        editor.commit();
	        }
	   
	  
	    public Map<String, String> getPerferences(){
	    	SharedPreferences sp = context.getSharedPreferences("idnametag", Context.MODE_PRIVATE);
	    	Map<String, String> params = new HashMap<String, String>();
	    	// Missing keys fall back to defaults: the two int keys become "0" and the string keys
	    	// "", so every key is always present in the map.
	    	params.put("hangyeid", String.valueOf(sp.getInt("hangyeid", 0)));
	    	params.put("id", String.valueOf(sp.getInt("id", 0)));
	    	params.put("name", sp.getString("name", ""));
	    	params.put("tag", sp.getString("tag", ""));
	    	params.put("danwei", sp.getString("danwei", ""));
	    	params.put("zhiwei", sp.getString("zhiwei", ""));
	    	
	    	params.put("tagcontent", sp.getString("tagcontent", ""));
	    	params.put("hangye", sp.getString("hangye", ""));
	    	params.put("markall", sp.getString("markall", ""));
	    	
	        return params;
	    }
	    public void clear(String key){
		    SharedPreferences sp = context.getSharedPreferences("idnametag", Context.MODE_PRIVATE);
		    SharedPreferences.Editor editor = sp.edit();
		    editor.remove(key);
	        editor.commit();
	    }
	    
	    /**
	     * Removes every key in idnametag, including keys written by other code that uses the same
	     * file name.
	     */
	    public void clearAll(){
	    	 SharedPreferences sp = context.getSharedPreferences("idnametag", Context.MODE_PRIVATE);
	    	 SharedPreferences.Editor editor = sp.edit();
	    	 editor.clear();
	         editor.commit();
	    }
}
