/*
 * Holds one shop type entry: its display name and its numeric category id.
 */
package com.syrerio.jsonmessge;

/**
 * 店铺类型列表的一项（NewShopleixingJson 的 categoryList 的元素）：类型名和类型id
 **/
public class NewShopleixingListMsg {

	private String name;

	/**
	 * The id to send back when a type is chosen; name is only for display.
	 */
	private int categoryId;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public int getCategoryId() {
		return categoryId;
	}

	public void setCategoryId(int categoryId) {
		this.categoryId = categoryId;
	}

}
