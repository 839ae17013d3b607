/*
 * Holds one person's card profile as String properties plus a response field, and each getter
 * returns its field exactly as set. Every value is text, the flags, age and the three timestamps
 * included, so no parsing or range check happens here. An empty string stays empty, and an unset
 * field reads as null. Unlike PersonInfoJson, it has no normalising getters and no shop, employee
 * or relation data.
 */
package com.syrerio.jsonmessge;

public class PersonCardJson {

	private String linlinaccount;
	private String logo;
	private String nikename;
	private String cardId; //名片地址
	private String job;
	private String enterpriseName;//公司名称
	private String industry;// 行业
	private String tag; // 标签
	private String tagRGB; // 标签颜色编号
	private String isRrealName;//实名
	private String isRrealJob;//实名工作
	private String isRrealShop;//实名店铺
	private String sex;  //性别
	/**
	 * Age is kept as text, so callers must parse it themselves and handle empty or non-numeric
	 * values.
	 */
	private String age; //年龄
	private String birthtime; //生日
	private String school;//学校
	private String oftenappear;//经常出没的地点
	private String isShop;//是否是商铺0无，1有
	private String updateplace;//信息更新地点
	/**
	 * updatetime and creattime are strings with no format enforced here; comparing them as strings
	 * orders them by time only if every sender uses the same fixed-width format.
	 */
	private String updatetime;//更新时间
	private String creattime; //创建时间
	/**
	 * response sits beside the profile fields and is never read or checked inside this class.
	 */
	private String response;
	
	public String getCardId() {
		return cardId;
	}
	public void setCardId(String cardId) {
		this.cardId = cardId;
	}
	public String getLinlinaccount() {
		return linlinaccount;
	}
	public void setLinlinaccount(String linlinaccount) {
		this.linlinaccount = linlinaccount;
	}
	public String getLogo() {
		return logo;
	}
	public void setLogo(String logo) {
		this.logo = logo;
	}
	public String getNikename() {
		return nikename;
	}
	public void setNikename(String nikename) {
		this.nikename = nikename;
	}
	
	public String getJob() {
		return job;
	}
	public void setJob(String job) {
		this.job = job;
	}
	public String getEnterpriseName() {
		return enterpriseName;
	}
	public void setEnterpriseName(String enterpriseName) {
		this.enterpriseName = enterpriseName;
	}
	public String getIndustry() {
		return industry;
	}
	public void setIndustry(String industry) {
		this.industry = industry;
	}
	public String getTag() {
		return tag;
	}
	public void setTag(String tag) {
		this.tag = tag;
	}
	public String getTagRGB() {
		return tagRGB;
	}
	public void setTagRGB(String tagRGB) {
		this.tagRGB = tagRGB;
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
	/**
	 * Returns isRrealShop raw, null and empty included, like every other getter in this class.
	 */
	public String getIsRrealShop() {
		return isRrealShop;
	}
	public void setIsRrealShop(String isRrealShop) {
		this.isRrealShop = isRrealShop;
	}
	public String getSex() {
		return sex;
	}
	public void setSex(String sex) {
		this.sex = sex;
	}
	
	public String getAge() {
		return age;
	}
	public void setAge(String age) {
		this.age = age;
	}
	public String getBirthtime() {
		return birthtime;
	}
	public void setBirthtime(String birthtime) {
		this.birthtime = birthtime;
	}
	public String getSchool() {
		return school;
	}
	public void setSchool(String school) {
		this.school = school;
	}
	public String getOftenappear() {
		return oftenappear;
	}
	public void setOftenappear(String oftenappear) {
		this.oftenappear = oftenappear;
	}
	public String getIsShop() {
		return isShop;
	}
	public void setIsShop(String isShop) {
		this.isShop = isShop;
	}
	public String getUpdateplace() {
		return updateplace;
	}
	public void setUpdateplace(String updateplace) {
		this.updateplace = updateplace;
	}
	public String getUpdatetime() {
		return updatetime;
	}
	public void setUpdatetime(String updatetime) {
		this.updatetime = updatetime;
	}
	public String getCreattime() {
		return creattime;
	}
	public void setCreattime(String creattime) {
		this.creattime = creattime;
	}
	public String getResponse() {
		return response;
	}
	public void setResponse(String response) {
		this.response = response;
	}
	
}
