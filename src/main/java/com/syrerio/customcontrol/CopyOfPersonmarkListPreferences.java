/*
 * Wraps one private SharedPreferences file named idnametag, which holds profile and tag values
 * under fixed keys. Each save method opens the file, writes its keys and commits synchronously.
 * getPerferences reads a fixed set of keys back into a string map, and clear and clearAll remove
 * entries. Every method works on the same file, so a value written by saveMarktxt or by other code
 * using that name appears in the map if its key is one of those read.
 */
package com.syrerio.customcontrol;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;

import java.util.HashMap;
import java.util.Map;

public class CopyOfPersonmarkListPreferences {
	private Context context;  
      
    public CopyOfPersonmarkListPreferences(Context context) {  
        this.context = context;  
    }
    
    //保存  
    public void save(Integer id, String name, String tag) {        
        //获取SharedPreferences对象  
        Context ctx = context;  
        SharedPreferences sp = ctx.getSharedPreferences("idnametag", Context.MODE_PRIVATE);  
        //存入数据  
        Editor editor = sp.edit();  
        // putInt takes an int, so a null id throws NullPointerException on unboxing before
        // anything is written.
        editor.putInt("id", id);
        editor.putString("name", name);
        editor.putString("tag", tag);
        //提交修改  
        editor.commit();  
    }
    //存储职位
    public void savePosition(Integer position) {
        //获取SharedPreferences对象  
        Context ctx = context;
        SharedPreferences sp = ctx.getSharedPreferences("idnametag", Context.MODE_PRIVATE);  
        //存入数据  
        Editor editor = sp.edit();  
        // The unboxing rule from save applies here too: position must not be null. The value is
        // stored as an int, so getPerferences returns it as a decimal string.
        editor.putInt("position", position);     
        //提交修改  
        editor.commit();   
	}
    //存储单位
    public void saveEtdanwei(String danwei) {
        Context ctx = context;  
        SharedPreferences sp = ctx.getSharedPreferences("idnametag", Context.MODE_PRIVATE);  
        //存入数据  
        Editor editor = sp.edit();  
        editor.putString("danwei", danwei);
        //提交修改  
        editor.commit();  
    }
    //存储职位
    public void saveEtzhiwei(String zhiwei) {
        Context ctx = context;  
        SharedPreferences sp = ctx.getSharedPreferences("idnametag", Context.MODE_PRIVATE);  
        //存入数据  
        Editor editor = sp.edit();  
        editor.putString("zhiwei", zhiwei);
        //提交修改  
        editor.commit();  
    }
    //存标记内容
    public void saveMarktxt(String key, String txt){
    	Context ctx = context;  
        SharedPreferences sp = ctx.getSharedPreferences("idnametag", Context.MODE_PRIVATE);  
        //存入数据  
        Editor editor = sp.edit();  
        // The caller chooses the key, so any existing value under it is replaced, including a
        // value under one of the fixed keys.
        editor.putString(key, txt);
        //提交修改  
        editor.commit(); 
    }  
      
    //获取  
    public Map<String, String> getPerferences() {          
        Context ctx = context;  
        SharedPreferences sp = ctx.getSharedPreferences("idnametag", Context.MODE_PRIVATE);  
        
        Map<String, String> params = new HashMap<String, String>(); 
        // Int keys are turned into strings, so an absent key reads as "0" rather than empty.
        // getInt throws ClassCastException if the value stored under the key is not an int.
        params.put("hangyeid", String.valueOf(sp.getInt("hangyeid", 0)));
        params.put("id", String.valueOf(sp.getInt("id", 0)));
        params.put("name", sp.getString("name", ""));
        params.put("tag", sp.getString("tag", ""));
        
        params.put("danwei", sp.getString("danwei", ""));
        params.put("zhiwei", sp.getString("zhiwei", ""));
        
        params.put("tagcontent",sp.getString("tagcontent", ""));
        
        params.put("hangye", sp.getString("hangye", ""));
        
        params.put("markall", sp.getString("markall", ""));
        
        params.put("industryId", sp.getString("industryId", ""));
        
        
    	// Example: after savePosition(3) this entry is "3"; before any save it is "0".
    	params.put("position", String.valueOf(sp.getInt("position", 0)));
    	
    	params.put("names", sp.getString("names", ""));
    	
    	params.put("names1", sp.getString("names1", ""));
    	
    	params.put("tags", sp.getString("tags", ""));
    	
    	params.put("industryIds", sp.getString("industryIds", ""));
    	
    	params.put("positions", sp.getString("positions", ""));
    	
    	params.put("industryIds", sp.getString("industryIds", ""));
        
        params.put("industryIds1", sp.getString("industryIds1", ""));

        params.put("nikeName", sp.getString("nikeName", ""));
        params.put("description", sp.getString("description", ""));

        params.put("qingganNum", sp.getString("qingganNum", ""));
        params.put("ageNum", sp.getString("ageNum", ""));

        return params;  
    }  
    
    // 清除特定的值
    public void clear(String key) {
    	Context ctx = context;  
        SharedPreferences sp = ctx.getSharedPreferences("idnametag", Context.MODE_PRIVATE);  
        
        Editor editor = sp.edit();  

        // Removing an absent key changes nothing. Any key can be removed, even one that
        // getPerferences does not read.
        editor.remove(key);  

        editor.commit();
      
    }  
    
    public void clearAll() {
    	Context ctx = context;  
        SharedPreferences sp = ctx.getSharedPreferences("idnametag", Context.MODE_PRIVATE);  
        
        Editor editor = sp.edit();  

        // Empties the whole file, so every value stored under this name is gone, including values
        // written by other code.
        editor.clear();  

        editor.commit();
      
    }  
}
