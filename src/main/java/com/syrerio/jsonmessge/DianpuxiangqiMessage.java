/*
 * Holds one shop's detail data: identity and owner fields, logo and background paths, counts,
 * ratings, a license list, contact data and position data, each behind a plain getter and setter.
 * Numbers come in mixed forms: counts such as allProductNum and evaluationNum are strings, the
 * overall rating is a primitive double and the four sub-ratings are floats. Because of that, unset
 * counts read null while unset ratings read 0. Coordinates are strings as well, so map code has to
 * parse them and guard against null.
 */
package com.syrerio.jsonmessge;

import java.util.List;

public class DianpuxiangqiMessage {
	private String shopId;
	private String creattime;
	private String background;
	private String linlinaccount;
	private String userLogo;
	private String nikename;
	private String shopname;
	private String shopLogo;
	/**
	 * Count kept as text; turning it into a number for display or comparison is up to the caller.
	 */
	private String allProductNum;// 商品的数量
	/**
	 * The setter stores the given list object and the getter returns that same object, so changes
	 * made through either reference show up in both.
	 */
	private List<TitleAndImageMsg> licenseList;
	private String score;
	private String description;// 店铺看的时候要加
	private String address;
	private String phoneNum;
	/**
	 * A primitive double, so a missing rating reads 0.0 and cannot be told apart from a real zero.
	 */
	private double AEvaluation;
	private String evaluationNum;// 店铺评价人数
	private String response;
	/**
	 * The four averages are floats that start at 0.0f, so a shop with no ratings shows 0 instead
	 * of a missing value.
	 */
	private float descAvg;
	private float attrAvg;
	private float speedAvg;
	private float dispatcheAvg;	
	/**
	 * Int flag that reads 0 until set.
	 */
	private int is_employee;
	private String loca_x;//经度	
	private String loca_y;//纬度
	
	/**
	 * Reads 0 until set, so an entry whose value never arrived falls on the 0 side of this check.
	 */
	private int chain_type; //是否是连锁商家
	private String locate;//定位地址
	/**
	 * Time kept as an unparsed string.
	 */
	private String updateLocTime;//定位时间

	
	public int getChain_type() {
		return chain_type;
	}

	public void setChain_type(int chain_type) {
		this.chain_type = chain_type;
	}

	public int getIs_employee() {
		return is_employee;
	}

	public void setIs_employee(int is_employee) {
		this.is_employee = is_employee;
	}

	/**
	 * Returned as raw text. Parse it, for example with Double.parseDouble, and guard against null
	 * and bad formats, because nothing here checks them.
	 */
	public String getLoca_x() {
		return loca_x;
	}

	public void setLoca_x(String loca_x) {
		this.loca_x = loca_x;
	}

	public String getLoca_y() {
		return loca_y;
	}

	public void setLoca_y(String loca_y) {
		this.loca_y = loca_y;
	}

	/**
	 * Null if setLicenseList was never called, so iterate only after a null check.
	 */
	public List<TitleAndImageMsg> getLicenseList() {
		return licenseList;
	}

	public void setLicenseList(List<TitleAndImageMsg> licenseList) {
		this.licenseList = licenseList;
	}

	public String getBackground() {
		return background;
	}

	public void setBackground(String background) {
		this.background = background;
	}

	public String getUserLogo() {
		return userLogo;
	}

	public void setUserLogo(String userLogo) {
		this.userLogo = userLogo;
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

	public String getCreattime() {
		return creattime;
	}

	public void setCreattime(String creattime) {
		this.creattime = creattime;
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

	public String getNikename() {
		return nikename;
	}

	public void setNikename(String nikename) {
		this.nikename = nikename;
	}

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

	public String getScore() {
		return score;
	}

	public void setScore(String score) {
		this.score = score;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public String getPhoneNum() {
		return phoneNum;
	}

	public void setPhoneNum(String phoneNum) {
		this.phoneNum = phoneNum;
	}

	public double getAEvaluation() {
		return AEvaluation;
	}

	/**
	 * The parameter differs from the field only in case, so the bare assignment reaches the field.
	 */
	public void setAEvaluation(double aEvaluation) {
		AEvaluation = aEvaluation;
	}

	public String getEvaluationNum() {
		return evaluationNum;
	}

	public void setEvaluationNum(String evaluationNum) {
		this.evaluationNum = evaluationNum;
	}

	public float getDescAvg() {
		return descAvg;
	}

	public void setDescAvg(float descAvg) {
		this.descAvg = descAvg;
	}

	public float getAttrAvg() {
		return attrAvg;
	}

	public void setAttrAvg(float attrAvg) {
		this.attrAvg = attrAvg;
	}

	public float getSpeedAvg() {
		return speedAvg;
	}

	public void setSpeedAvg(float speedAvg) {
		this.speedAvg = speedAvg;
	}

	public float getDispatcheAvg() {
		return dispatcheAvg;
	}

	public void setDispatcheAvg(float dispatcheAvg) {
		this.dispatcheAvg = dispatcheAvg;
	}

	public String getResponse() {
		return response;
	}

	public void setResponse(String response) {
		this.response = response;
	}
}
