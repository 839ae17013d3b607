/*
 * Wraps only the productList of a product search reply.
 */
package com.syrerio.jsonmessge;

import java.util.List;

/**
 * 商品搜索返回的 productList
 **/
public class JsonGoods {

	private List<Goods> productList;

	public List<Goods> getProductList() {
		return productList;
	}

	public void setProductList(List<Goods> productList) {
		this.productList = productList;
	}

}
