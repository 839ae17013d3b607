/*
 * Holds a nearby-people or user search reply: a response string, a message string, and the list of
 * matched users.
 */
package com.syrerio.jsonmessge;

import java.util.List;

/**
 * 附近的人/用户搜索返回字段
 * 
 * 
 **/
public class JsonXiangLinMsg {

	private String response;

	/**
	 * Separate from response; both are kept as raw text.
	 */
	private String msg;

	private List<ListXiangLinMessage> userList;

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

	public List<ListXiangLinMessage> getUserList() {
		return userList;
	}

	public void setUserList(List<ListXiangLinMessage> userList) {
		this.userList = userList;
	}

}
