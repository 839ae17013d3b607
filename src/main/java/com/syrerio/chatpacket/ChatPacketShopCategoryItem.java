package com.syrerio.chatpacket;

/**
 * 店铺自定义商品分类项
 */
public class ChatPacketShopCategoryItem {

	private String id;// 分类id，0 为全部类型
	private String name;
	private int number;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public int getNumber() {
		return number;
	}

	public void setNumber(int number) {
		this.number = number;
	}
}
