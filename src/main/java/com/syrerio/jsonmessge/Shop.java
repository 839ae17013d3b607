/*
 * Holds a single shop's display and verification fields as a mutable bean whose getters and
 * setters pass values through unchanged. Many fields share names with Roster's, but each class
 * keeps its own values and nothing here converts between them.
 */
package com.syrerio.jsonmessge;

public class Shop {

	private String shopName;
	private String shopId;
	private String userLogoPath;
	private String isRrealName;
	private String nikeName;
	private String linlinaccount;
	private String isRrealJob;
	private String isRrealShop;
	private String updatelocate;
	private String shopCategory;
	private String shopLogoPath;
	/**
	 * userId is a String here, while Roster keeps userid as an int, so moving a value between the
	 * two needs a conversion by the caller.
	 */
	private String userId;
	/**
	 * shop_type is the only primitive field, so an unset Shop reports 0 for it and null for every
	 * other field.
	 */
	private int shop_type;
	private String update;
	public int getShop_type() {
		return shop_type;
	}
	public void setShop_type(int shop_type) {
		this.shop_type = shop_type;
	}
	public String getUpdate() {
		return update;
	}
	public void setUpdate(String update) {
		this.update = update;
	}
	public String getUserLogoPath() {
		return userLogoPath;
	}
	public void setUserLogoPath(String userLogoPath) {
		this.userLogoPath = userLogoPath;
	}
	public String getNikeName() {
		return nikeName;
	}
	public void setNikeName(String nikeName) {
		this.nikeName = nikeName;
	}
	public String getShopName() {
		return shopName;
	}
	public void setShopName(String shopName) {
		this.shopName = shopName;
	}
	public String getShopId() {
		return shopId;
	}
	public void setShopId(String shopId) {
		this.shopId = shopId;
	}
	public String getUserId() {
		return userId;
	}
	public void setUserId(String userId) {
		this.userId = userId;
	}
	public String getLinlinaccount() {
		return linlinaccount;
	}
	public void setLinlinaccount(String linlinaccount) {
		this.linlinaccount = linlinaccount;
	}
	public String getIsRrealJob() {
		return isRrealJob;
	}
	public void setIsRrealJob(String isRrealJob) {
		this.isRrealJob = isRrealJob;
	}
	public String getIsRrealName() {
		return isRrealName;
	}
	public void setIsRrealName(String isRrealName) {
		this.isRrealName = isRrealName;
	}
	public String getUpdatelocate() {
		return updatelocate;
	}
	public void setUpdatelocate(String updatelocate) {
		this.updatelocate = updatelocate;
	}
	public String getShopCategory() {
		return shopCategory;
	}
	public void setShopCategory(String shopCategory) {
		this.shopCategory = shopCategory;
	}
	public String getShopLogoPath() {
		return shopLogoPath;
	}
	public void setShopLogoPath(String shopLogoPath) {
		this.shopLogoPath = shopLogoPath;
	}
	public String getIsRrealShop() {
		return isRrealShop;
	}
	public void setIsRrealShop(String isRrealShop) {
		this.isRrealShop = isRrealShop;
	}
	
	
	
	
}
