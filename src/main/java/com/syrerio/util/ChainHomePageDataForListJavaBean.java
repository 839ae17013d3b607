/*
 * Holds one branch entry from a chain store's home page as plain string properties, each read and
 * written through a getter and setter pair with no checks or conversion. ChainHomePageDataJavaBean
 * keeps a list of these in its branch list.
 */
package com.syrerio.util;

/**
 * 连锁店首页分店列表中的一项
 */
public class ChainHomePageDataForListJavaBean {
	/**
	 * The bean property name keeps the underscore because it comes from getShop_id and setShop_id,
	 * so renaming the field alone does not change the key a bean-based mapper uses.
	 */
	private String shop_id;
	private String shopName;
	private String shopAddress;
	/**
	 * Counts and amounts stay as unparsed text, so callers convert them and must handle null or
	 * malformed values.
	 */
	private String monthOrderNum; // 本月订单
	private String monthIncome; // 本月营业额
	private String memberNum; // 会员数
	private String isOpenRebate; // 1 开启了总让点赚

	public String getShop_id() {
		return shop_id;
	}

	public void setShop_id(String shop_id) {
		this.shop_id = shop_id;
	}

	public String getShopName() {
		return shopName;
	}

	public void setShopName(String shopName) {
		this.shopName = shopName;
	}

	public String getShopAddress() {
		return shopAddress;
	}

	public void setShopAddress(String shopAddress) {
		this.shopAddress = shopAddress;
	}

	public String getMonthOrderNum() {
		return monthOrderNum;
	}

	public void setMonthOrderNum(String monthOrderNum) {
		this.monthOrderNum = monthOrderNum;
	}

	public String getMonthIncome() {
		return monthIncome;
	}

	public void setMonthIncome(String monthIncome) {
		this.monthIncome = monthIncome;
	}

	public String getMemberNum() {
		return memberNum;
	}

	public void setMemberNum(String memberNum) {
		this.memberNum = memberNum;
	}

	public String getIsOpenRebate() {
		return isOpenRebate;
	}

	public void setIsOpenRebate(String isOpenRebate) {
		this.isOpenRebate = isOpenRebate;
	}
}
