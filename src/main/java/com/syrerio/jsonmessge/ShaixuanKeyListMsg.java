/*
 * Holds one shop custom category: a string id, a name and the number of products in it.
 */
package com.syrerio.jsonmessge;

/**
 * 店铺自定义分类字段
 * 
 * 
 **/
public class ShaixuanKeyListMsg {

	/**
	 * A String here, unlike the int id in GoodsManegeCategoryMsg.
	 */
	private String id;

	private String name;

	private int number;// 该分类下的商品数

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
