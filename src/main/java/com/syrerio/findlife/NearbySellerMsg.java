/*
 * Holds one nearby shop's id, name, logo, monthly sales, delivery and range text, float score, the
 * owner's account and name, and a list of NearbySellProductMsg. Each field has one getter and one
 * setter and nothing else happens in them.
 */
package com.syrerio.findlife;

import java.util.List;

/**
 * 一家附近商家：店铺信息、店主邻邻号和它的几件商品
 */
public class NearbySellerMsg {
	private int shop_id;
	private String shopName;
	private String shopLogo;
	private int shopMonthSales;
	private String shopDeliver;
	private String shopRange;
	/**
	 * A float, while the monthly sales count is an int.
	 */
	private float shopScore;
	/**
	 * Account and name are stored as separate strings.
	 */
	private String userAccount;
	private String userName;
	/**
	 * May be null; check before iterating.
	 */
	private List<NearbySellProductMsg> productList;

	public int getShop_id() {
		return shop_id;
	}

	public void setShop_id(int shop_id) {
		this.shop_id = shop_id;
	}

	public String getShopName() {
		return shopName;
	}

	public void setShopName(String shopName) {
		this.shopName = shopName;
	}

	public String getShopLogo() {
		return shopLogo;
	}

	public void setShopLogo(String shopLogo) {
		this.shopLogo = shopLogo;
	}

	public int getShopMonthSales() {
		return shopMonthSales;
	}

	public void setShopMonthSales(int shopMonthSales) {
		this.shopMonthSales = shopMonthSales;
	}

	public String getShopDeliver() {
		return shopDeliver;
	}

	public void setShopDeliver(String shopDeliver) {
		this.shopDeliver = shopDeliver;
	}

	public String getShopRange() {
		return shopRange;
	}

	public void setShopRange(String shopRange) {
		this.shopRange = shopRange;
	}

	public float getShopScore() {
		return shopScore;
	}

	public void setShopScore(float shopScore) {
		this.shopScore = shopScore;
	}

	public String getUserAccount() {
		return userAccount;
	}

	public void setUserAccount(String userAccount) {
		this.userAccount = userAccount;
	}

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public List<NearbySellProductMsg> getProductList() {
		return productList;
	}

	public void setProductList(List<NearbySellProductMsg> productList) {
		this.productList = productList;
	}
}
