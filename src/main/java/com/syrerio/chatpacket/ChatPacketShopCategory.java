/*
 * Carries a shop category list reply: a response status, a message, a count in allnum, and the
 * customCategoryList items. Each field has one getter and setter, and any field missing from the
 * reply stays null or 0.
 */
package com.syrerio.chatpacket;

import java.util.List;

/**
 * 店铺自定义商品分类（发送商品包裹时的抽屉分类）
 */
public class ChatPacketShopCategory {

	private String response;
	private String msg;
	/**
	 * Filled independently of the list, so it is not guaranteed to equal
	 * customCategoryList.size().
	 */
	private int allnum;
	/**
	 * Null, not empty, when the reply carries no list, so callers should check before iterating.
	 */
	private List<ChatPacketShopCategoryItem> customCategoryList;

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

	public int getAllnum() {
		return allnum;
	}

	public void setAllnum(int allnum) {
		this.allnum = allnum;
	}

	public List<ChatPacketShopCategoryItem> getCustomCategoryList() {
		return customCategoryList;
	}

	public void setCustomCategoryList(List<ChatPacketShopCategoryItem> customCategoryList) {
		this.customCategoryList = customCategoryList;
	}
}
