/*
 * Holds a response status, a message and a list of ClassiFicationMsg items, with getter/setter
 * pairs a name-based JSON mapper can fill.
 */
package com.syrerio.findlife;

import java.util.List;

/**
 * 找生活的生活类目（/clientApiGetLifeType）
 */
public class ClassiFicationJson {
	private String response;
	private String msg;
	/**
	 * Stays null when never set, so check it before iterating.
	 */
	private List<ClassiFicationMsg> typeList;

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

	public List<ClassiFicationMsg> getTypeList() {
		return typeList;
	}

	public void setTypeList(List<ClassiFicationMsg> typeList) {
		this.typeList = typeList;
	}
}
