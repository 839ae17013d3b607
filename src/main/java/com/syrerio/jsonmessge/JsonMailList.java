/*
 * Holds a contact-matching reply that splits phone numbers into those already registered as users
 * and those not registered, plus a response string and a shop name.
 */
package com.syrerio.jsonmessge;

import java.util.ArrayList;

/**
 * 通讯录匹配返回字段：已注册邻邻的号码、未注册的号码
 * 
 * 
 **/
public class JsonMailList {

	private String response;

	private ArrayList<JsonMailMsg> syrerio;// 已是邻邻用户的联系人

	/**
	 * Bare phone numbers with no further data per entry, held as an array rather than a list.
	 */
	private String[] unlinlin;// 未注册邻邻的手机号

	/**
	 * Stored alongside the match results; this class does not use it.
	 */
	private String shopName;

	public String getResponse() {
		return response;
	}

	public void setResponse(String response) {
		this.response = response;
	}

	public ArrayList<JsonMailMsg> getSyrerio() {
		return syrerio;
	}

	public void setSyrerio(ArrayList<JsonMailMsg> syrerio) {
		this.syrerio = syrerio;
	}

	public String[] getUnlinlin() {
		return unlinlin;
	}

	public void setUnlinlin(String[] unlinlin) {
		this.unlinlin = unlinlin;
	}

	public String getShopName() {
		return shopName;
	}

	public void setShopName(String shopName) {
		this.shopName = shopName;
	}

}
