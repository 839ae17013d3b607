package com.syrerio.jsonmessge;

import java.util.List;

/** 联系对象 **/
public class JsonRoster {

	/**
	 * The getter returns the stored list, which is null until set.
	 */
	private List<Roster> userList;

	public List<Roster> getUserList() {
		return userList;
	}

	public void setUserList(List<Roster> userList) {
		this.userList = userList;
	}

}
