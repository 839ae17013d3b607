/*
 * Holds a shop custom category reply: the response string, the category list, and a count of all
 * products in the shop.
 */
package com.syrerio.jsonmessge;

import java.util.List;

/**
 * 店铺自定义分类（筛选）返回字段
 * 
 * 
 **/
public class ShaixuanKeyListJson {

	private String response;

	private List<ShaixuanKeyListMsg> customCategoryList;

	/**
	 * Reported by the reply; it need not equal the sum of each category's number.
	 */
	private int allnum;// 全部商品数

	public String getResponse() {
		return response;
	}

	public void setResponse(String response) {
		this.response = response;
	}

	public List<ShaixuanKeyListMsg> getCustomCategoryList() {
		return customCategoryList;
	}

	public void setCustomCategoryList(List<ShaixuanKeyListMsg> customCategoryList) {
		this.customCategoryList = customCategoryList;
	}

	public int getAllnum() {
		return allnum;
	}

	public void setAllnum(int allnum) {
		this.allnum = allnum;
	}

}
