/*
 * Describes one shop page: identity, owner verification flags, location, description and product
 * counts, plus a list of ProductListMsg items and a response string. Every member is a field with
 * a getter and setter that store and return values unchanged. Fields are declared between groups
 * of accessors, but that order has no effect on behaviour.
 */
package com.syrerio.jsonmessge;

import java.util.List;

public class ShopgoodsJson {
	/**
	 * allAvg is a boxed Float, so unlike the int fields it is null when never set. Unboxing it
	 * into a primitive float then throws a NullPointerException.
	 */
	private Float allAvg;
	private int shop_type;
	
	private String shopname;
	public int getShop_type() {
		return shop_type;
	}
	public void setShop_type(int shop_type) {
		this.shop_type = shop_type;
	}
	public Float getAllAvg() {
		return allAvg;
	}
	public void setAllAvg(Float allAvg) {
		this.allAvg = allAvg;
	}
	/**
	 * isShopChainType is a String, so it is null until set, while is_shop_auth and isInvisible are
	 * ints and default to 0.
	 */
	private String isShopChainType;
	private int is_shop_auth;
	public int getIs_shop_auth() {
		return is_shop_auth;
	}
	public String getIsShopChainType() {
		return isShopChainType;
	}
	public void setIsShopChainType(String isShopChainType) {
		this.isShopChainType = isShopChainType;
	}
	public void setIs_shop_auth(int is_shop_auth) {
		this.is_shop_auth = is_shop_auth;
	}
	private String image_desc;
	private String description;
	private String phonenum;
	private int isInvisible;
	private String background;
	private String shopId;
	private String linlinaccount;
	private String isRrealName;
	private String isRrealJob;
	private String isRrealShop;
	private String nikename;
	private String locate;
	private String updateLocTime;
	/**
	 * image_desc keeps its underscore in getImage_desc and setImage_desc, matching the field name
	 * exactly.
	 */
	public String getImage_desc() {
		return image_desc;
	}
	public void setImage_desc(String image_desc) {
		this.image_desc = image_desc;
	}
	public String getDescription() {
		return description;
	}
	public void setDescription(String description) {
		this.description = description;
	}
	public String getPhonenum() {
		return phonenum;
	}
	public void setPhonenum(String phonenum) {
		this.phonenum = phonenum;
	}
	public int getIsInvisible() {
		return isInvisible;
	}
	public void setIsInvisible(int isInvisible) {
		this.isInvisible = isInvisible;
	}
	public String getBackground() {
		return background;
	}
	public void setBackground(String background) {
		this.background = background;
	}
	public String getShopId() {
		return shopId;
	}
	public void setShopId(String shopId) {
		this.shopId = shopId;
	}
	public String getLinlinaccount() {
		return linlinaccount;
	}
	public void setLinlinaccount(String linlinaccount) {
		this.linlinaccount = linlinaccount;
	}
	public String getIsRrealName() {
		return isRrealName;
	}
	public void setIsRrealName(String isRrealName) {
		this.isRrealName = isRrealName;
	}
	public String getIsRrealJob() {
		return isRrealJob;
	}
	public void setIsRrealJob(String isRrealJob) {
		this.isRrealJob = isRrealJob;
	}
	public String getIsRrealShop() {
		return isRrealShop;
	}
	public void setIsRrealShop(String isRrealShop) {
		this.isRrealShop = isRrealShop;
	}
	public String getNikename() {
		return nikename;
	}
	public void setNikename(String nikename) {
		this.nikename = nikename;
	}
	public String getLocate() {
		return locate;
	}
	public void setLocate(String locate) {
		this.locate = locate;
	}
	public String getUpdateLocTime() {
		return updateLocTime;
	}
	public void setUpdateLocTime(String updateLocTime) {
		this.updateLocTime = updateLocTime;
	}
	private String shopLogo;
	/**
	 * allProductNum, newProductNum and score are Strings, so any numeric use needs parsing by the
	 * caller. A null or non-numeric value fails at that point, not in this class.
	 */
	private String allProductNum;
	private String newProductNum;
	private String score;
	private String response;
	/**
	 * setProductList keeps the caller's list reference, so this object and the caller share any
	 * later changes to the list.
	 */
	private List<ProductListMsg> productList;
	public String getShopname() {
		return shopname;
	}
	public void setShopname(String shopname) {
		this.shopname = shopname;
	}
	public String getShopLogo() {
		return shopLogo;
	}
	public void setShopLogo(String shopLogo) {
		this.shopLogo = shopLogo;
	}
	public String getAllProductNum() {
		return allProductNum;
	}
	public void setAllProductNum(String allProductNum) {
		this.allProductNum = allProductNum;
	}
	public String getNewProductNum() {
		return newProductNum;
	}
	public void setNewProductNum(String newProductNum) {
		this.newProductNum = newProductNum;
	}
	public String getScore() {
		return score;
	}
	public void setScore(String score) {
		this.score = score;
	}
	public String getResponse() {
		return response;
	}
	public void setResponse(String response) {
		this.response = response;
	}
	public List<ProductListMsg> getProductList() {
		return productList;
	}
	public void setProductList(List<ProductListMsg> productList) {
		this.productList = productList;
	}
	
	
}
