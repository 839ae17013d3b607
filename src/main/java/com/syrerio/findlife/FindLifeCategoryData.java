/*
 * Same shape as ClassiFicationJson, a status, a message and a list, but its items are
 * FindLifeCategoryListData.
 */
package com.syrerio.findlife;

import java.util.List;

/**
 * 分类页左侧的生活类目列表（/clientApiGetLifeType）
 */
public class FindLifeCategoryData {
	private String response;
	private String msg;
	/**
	 * Stays null when never set, so check it before iterating.
	 */
	private List<FindLifeCategoryListData> typeList;

	public String getResponse() {
		return response;
	}

	public void setResponse(String response) {
		this.response = response;
	}

	public String getMsg() {
		return msg;
	}

	public void setMsg(String msg) {
		this.msg = msg;
	}

	public List<FindLifeCategoryListData> getTypeList() {
		return typeList;
	}

	public void setTypeList(List<FindLifeCategoryListData> typeList) {
		this.typeList = typeList;
	}
}
