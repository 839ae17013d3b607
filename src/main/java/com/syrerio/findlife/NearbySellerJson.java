/*
 * Holds the nearby-shop response: a status, a message and a list of NearbySellerMsg items.
 */
package com.syrerio.findlife;

import java.util.List;

/**
 * 附近线下商家（/clientApiGetNearbyShopToOfflineBC）
 */
public class NearbySellerJson {
	private String response;
	private String msg;
	/**
	 * Null when never set, so check before iterating.
	 */
	private List<NearbySellerMsg> shopList;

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

	public List<NearbySellerMsg> getShopList() {
		return shopList;
	}

	public void setShopList(List<NearbySellerMsg> shopList) {
		this.shopList = shopList;
	}
}
