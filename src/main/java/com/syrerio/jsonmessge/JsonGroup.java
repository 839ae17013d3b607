/*
 * Wraps one list of JsonRoster objects; the setter stores it and the getter returns that same
 * list.
 */
package com.syrerio.jsonmessge;

import java.util.List;

/** 组对象 **/
public class JsonGroup {

	private List<JsonRoster> userList;

	public List<JsonRoster> getUserList() {
		return userList;
	}

	public void setUserList(List<JsonRoster> userList) {
		this.userList = userList;
	}
	
	
	
}
