/*
 * Holds the shop's product list used when sending a product parcel in chat, together with the
 * server's response status, a message and the membership flag. It is a plain bean whose state
 * changes only through its setters.
 */
package com.syrerio.chatpacket;

import java.util.List;

/**
 * 发送商品包裹时的店铺商品列表
 */
public class ChatSendPacketEntity {

	private String response;
	private String msg;
	private int is_member;// 1 对方是本店会员
	private List<ChatSendPacketEntityItem> productList;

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

	public int getIs_member() {
		return is_member;
	}

	public void setIs_member(int is_member) {
		this.is_member = is_member;
	}

	public List<ChatSendPacketEntityItem> getProductList() {
		return productList;
	}

	public void setProductList(List<ChatSendPacketEntityItem> productList) {
		this.productList = productList;
	}
}
