/*
 * Carries a chain store's home page data: a status string and message, the head shop's profile,
 * type ids, area and coordinates, monthly totals, deposit, the gesture-password flag and the list
 * of branch entries. Every scalar is kept as a String, so numbers, coordinates and flags reach
 * callers unparsed and must be converted there. The class only stores values through getter and
 * setter pairs, and mapping from JSON relies on those accessor names matching the keys exactly.
 */
package com.syrerio.util;

import java.util.List;

/**
 * 连锁店首页的数据（fastjson 按字段名解析接口返回的 JSON）
 */
public class ChainHomePageDataJavaBean {
	private String response; // success 表示成功
	private String msg; // 失败时的提示
	private String shopLogo;
	private String shopName;
	private String shopType;
	/**
	 * The underscore in shopType_id and shopParentType_id carries into the property names derived
	 * from their accessors, so the incoming keys must match them character for character.
	 */
	private String shopType_id;
	private String shopParentType_id;
	private String shopPhone;
	private String shopAddress;
	private String shopArea;
	private String shopArea_id;
	/**
	 * Coordinates are stored as text; any numeric use must parse them and deal with null or
	 * non-numeric input itself.
	 */
	private String x_coord;
	private String y_coord;
	/**
	 * Monthly totals and the branch count are unparsed strings; formatting and arithmetic are left
	 * to the caller.
	 */
	private String monthIncome; // 本月营业总额
	private String branchShopNum; // 下属分店数
	private String monthOrderNum; // 本月订单数
	private String surplusBond; // 保证金
	private String isShopPass; // 0 未开启手势密码
	/**
	 * Stays null until set, and nothing here swaps in an empty list, so callers must check it
	 * before iterating.
	 */
	private List<ChainHomePageDataForListJavaBean> branchShopList; // 分店列表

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

	public String getShopLogo() {
		return shopLogo;
	}

	public void setShopLogo(String shopLogo) {
		this.shopLogo = shopLogo;
	}

	public String getShopName() {
		return shopName;
	}

	public void setShopName(String shopName) {
		this.shopName = shopName;
	}

	public String getShopType() {
		return shopType;
	}

	public void setShopType(String shopType) {
		this.shopType = shopType;
	}

	public String getShopType_id() {
		return shopType_id;
	}

	public void setShopType_id(String shopType_id) {
		this.shopType_id = shopType_id;
	}

	public String getShopParentType_id() {
		return shopParentType_id;
	}

	public void setShopParentType_id(String shopParentType_id) {
		this.shopParentType_id = shopParentType_id;
	}

	public String getShopPhone() {
		return shopPhone;
	}

	public void setShopPhone(String shopPhone) {
		this.shopPhone = shopPhone;
	}

	public String getShopAddress() {
		return shopAddress;
	}

	public void setShopAddress(String shopAddress) {
		this.shopAddress = shopAddress;
	}

	public String getShopArea() {
		return shopArea;
	}

	public void setShopArea(String shopArea) {
		this.shopArea = shopArea;
	}

	public String getShopArea_id() {
		return shopArea_id;
	}

	public void setShopArea_id(String shopArea_id) {
		this.shopArea_id = shopArea_id;
	}

	public String getX_coord() {
		return x_coord;
	}

	public void setX_coord(String x_coord) {
		this.x_coord = x_coord;
	}

	public String getY_coord() {
		return y_coord;
	}

	public void setY_coord(String y_coord) {
		this.y_coord = y_coord;
	}

	public String getMonthIncome() {
		return monthIncome;
	}

	public void setMonthIncome(String monthIncome) {
		this.monthIncome = monthIncome;
	}

	public String getBranchShopNum() {
		return branchShopNum;
	}

	public void setBranchShopNum(String branchShopNum) {
		this.branchShopNum = branchShopNum;
	}

	public String getMonthOrderNum() {
		return monthOrderNum;
	}

	public void setMonthOrderNum(String monthOrderNum) {
		this.monthOrderNum = monthOrderNum;
	}

	public String getSurplusBond() {
		return surplusBond;
	}

	public void setSurplusBond(String surplusBond) {
		this.surplusBond = surplusBond;
	}

	public String getIsShopPass() {
		return isShopPass;
	}

	public void setIsShopPass(String isShopPass) {
		this.isShopPass = isShopPass;
	}

	/**
	 * Returns the stored list itself, so changes made through the returned list show up in this
	 * bean.
	 */
	public List<ChainHomePageDataForListJavaBean> getBranchShopList() {
		return branchShopList;
	}

	/**
	 * Keeps the caller's list reference rather than a copy.
	 */
	public void setBranchShopList(List<ChainHomePageDataForListJavaBean> branchShopList) {
		this.branchShopList = branchShopList;
	}
}
