/*
 * Wraps only the shopList of a shop list or shop search reply.
 */
package com.syrerio.jsonmessge;

import java.util.List;

/**
 * 商家列表/商家搜索返回的 shopList
 **/
public class JsonShop {

	private List<Shop> shopList;

	public List<Shop> getShopList() {
		return shopList;
	}

	public void setShopList(List<Shop> shopList) {
		this.shopList = shopList;
	}

}
