/*
 * Holds one group of suggested search words: a group title and the keywords under it.
 */
package com.syrerio.jsonmessge;

import java.util.List;

/**
 * 搜索页推荐词的一组：parentName 是分组标题，childValue 是组内的关键词
 * （SearchUserAndProductWordsJson 的 userWords / productWords 的元素）
 **/
public class UserWordsMsg {

	private String parentName;

	/**
	 * Shown in list order; this class neither dedupes nor sorts it.
	 */
	private List<String> childValue;

	public String getParentName() {
		return parentName;
	}

	public void setParentName(String parentName) {
		this.parentName = parentName;
	}

	public List<String> getChildValue() {
		return childValue;
	}

	public void setChildValue(List<String> childValue) {
		this.childValue = childValue;
	}

}
