/*
 * Holds an in-shop product search reply: the response string, the returned products, and a total
 * product count that is reported separately from the list.
 */
package com.syrerio.jsonmessge;

import java.util.List;

/**
 * 店铺内商品搜索返回字段
 * 
 * 
 **/
public class AllGoodsJson {

	/**
	 * Raw status text from the reply; nothing in this class interprets it.
	 */
	private String response;

	private List<AllgoodsListMsg> productList;

	private int productAllNum;// 商品总数

	public String getResponse() {
		return response;
	}

	public void setResponse(String response) {
		this.response = response;
	}

	public List<AllgoodsListMsg> getProductList() {
		return productList;
	}

	public void setProductList(List<AllgoodsListMsg> productList) {
		this.productList = productList;
	}

	public int getProductAllNum() {
		return productAllNum;
	}

	public void setProductAllNum(int productAllNum) {
		this.productAllNum = productAllNum;
	}

}
