/*
 * Holds one device contact as a name and the list of all its phone numbers; Serializable so it can
 * be cached locally.
 */
package com.syrerio.maillist;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 手机通讯录中的一个联系人：姓名及其全部号码（可序列化，用于本地缓存）
 */
public class PersonAddtongxunMsg implements Serializable {

	private String name;
	/**
	 * Starts as an empty list so MailListInfo can add numbers without a null check; setPhone
	 * replaces the list outright.
	 */
	private List<String> phone = new ArrayList<String>();

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public List<String> getPhone() {
		return phone;
	}

	public void setPhone(List<String> phone) {
		this.phone = phone;
	}
}
