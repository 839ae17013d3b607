/*
 * Reads the stored gesture password from the private preferences file and returns it in a new map
 * under "mima". Each call reads the file again.
 */
package com.syrerio.shoushimima;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.HashMap;

/**
 * 手势密码的本地记录，保存在 "shoushimima" 文件里。<br/>
 * "mima" 没有设置过时为 null。
 */
public class ShoushimimaSharepreferences {
	private Context context;

	public ShoushimimaSharepreferences(Context context) {
		this.context = context;
	}

	public HashMap<String, String> getPerferences() {
		HashMap<String, String> params = new HashMap<String, String>();
		SharedPreferences preferences = context.getSharedPreferences("shoushimima",
				Context.MODE_PRIVATE);
		// The map always has the mima key, even when its value is null, so containsKey cannot tell
		// whether a password is set.
		params.put("mima", preferences.getString("mima", null));
		return params;
	}
}
