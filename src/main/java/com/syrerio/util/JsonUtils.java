/*
 * Copies at most the first eight elements of a JSON array into a new array in the same order; a
 * null array gives an empty one.
 */
package com.syrerio.util;

import com.alibaba.fastjson.JSONArray;

/**
 * 分类宫格只显示前面几项，其余在“更多”里显示。
 * 点击时按位置取原数组，所以这里只截取前缀，不改变顺序。
 */
public class JsonUtils {
	private static final int MAX_COUNT = 8;

	public static JSONArray getFilteredJsonArray(JSONArray array) {
		JSONArray result = new JSONArray();
		if (array == null) {
			return result;
		}
		for (int i = 0; i < array.size() && i < MAX_COUNT; i++) {
			result.add(array.get(i));
		}
		return result;
	}
}
