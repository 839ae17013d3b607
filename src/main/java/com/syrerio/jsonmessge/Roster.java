/*
 * Holds one person's profile and shop details as a mutable bean. Every field is private and
 * reached only through a getter and setter that store or return the value unchanged, with no
 * validation or derived state. Several pairs differ only in case, such as shopName and shopname,
 * shopId and shopid, and nikeName and nikename. Each pair is two independent fields, so writing
 * one leaves the other as it was.
 */
package com.syrerio.jsonmessge;

public class Roster {

	/**
	 * userid is an int, so an instance that was never given one reports 0 rather than null; the
	 * String fields stay null until they are set.
	 */
	private int userid;
	private String sex;
	private String age;
	/**
	 * isRrealName, isRrealJob and isRrealShop are kept as Strings, not booleans. Whatever text the
	 * setter receives is returned as is, and no value is checked.
	 */
	private String isRrealName;
	private String isRrealJob;
	private String isRrealShop;
	private String industry;
	private String industryTag;
	private String nikeName;
	private String shopName;
	private String shopLogoPath;
	private String shopCategory;
	private String shopId;
	/**
	 * shopname and logopath sit beside shopName and shopLogoPath with their own accessors. Callers
	 * must read the same spelling they wrote, because no setter copies between them.
	 */
	private String shopname;
	private String logopath;
	private String linlinaccount;
	private String enterpriseName;
	private String tag;
	private String job;
	private String shopid;
	private String nikename;
	private String userLogoPath;
	private String update;
	private String updatelocate;
	private String tagRGB;
	/**
	 * shop_type is a primitive int that defaults to 0, and its accessors keep the underscore as
	 * getShop_type and setShop_type.
	 */
	private int shop_type;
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
	public String getTagRGB() {
		return tagRGB;
	}
	public void setTagRGB(String tagRGB) {
		this.tagRGB = tagRGB;
	}
	public String getSex() {
		return sex;
	}
	public void setSex(String sex) {
		this.sex = sex;
	}
	public String getUserLogoPath() {
		return userLogoPath;
	}
	public void setUserLogoPath(String userLogoPath) {
		this.userLogoPath = userLogoPath;
	}
	public String getTag() {
		return tag;
	}
	public void setTag(String tag) {
		this.tag = tag;
	}
	public String getEnterpriseName() {
		return enterpriseName;
	}
	public void setEnterpriseName(String enterpriseName) {
		this.enterpriseName = enterpriseName;
	}
	public String getLinlinaccount() {
		return linlinaccount;
	}
	public void setLinlinaccount(String linlinaccount) {
		this.linlinaccount = linlinaccount;
	}
	public String getJob() {
		return job;
	}
	public void setJob(String job) {
		this.job = job;
	}
	public String getUpdatelocate() {
		return updatelocate;
	}
	public void setUpdatelocate(String updatelocate) {
		this.updatelocate = updatelocate;
	}
	public String getIsRrealShop() {
		return isRrealShop;
	}
	public void setIsRrealShop(String isRrealShop) {
		this.isRrealShop = isRrealShop;
	}
	public int getUserid() {
		return userid;
	}
	public void setUserid(int userid) {
		this.userid = userid;
	}
	public String getAge() {
		return age;
	}
	public void setAge(String age) {
		this.age = age;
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
	public String getIndustry() {
		return industry;
	}
	public void setIndustry(String industry) {
		this.industry = industry;
	}
	public String getIndustryTag() {
		return industryTag;
	}
	public void setIndustryTag(String industryTag) {
		this.industryTag = industryTag;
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
	public String getShopLogoPath() {
		return shopLogoPath;
	}
	public void setShopLogoPath(String shopLogoPath) {
		this.shopLogoPath = shopLogoPath;
	}
	public String getShopCategory() {
		return shopCategory;
	}
	public void setShopCategory(String shopCategory) {
		this.shopCategory = shopCategory;
	}
	public String getShopId() {
		return shopId;
	}
	public void setShopId(String shopId) {
		this.shopId = shopId;
	}
	public String getShopname() {
		return shopname;
	}
	public void setShopname(String shopname) {
		this.shopname = shopname;
	}
	public String getLogopath() {
		return logopath;
	}
	public void setLogopath(String logopath) {
		this.logopath = logopath;
	}
	public String getShopid() {
		return shopid;
	}
	public void setShopid(String shopid) {
		this.shopid = shopid;
	}
	public String getNikename() {
		return nikename;
	}
	public void setNikename(String nikename) {
		this.nikename = nikename;
	}
	
	
}
