/*
 * Describes one card entry as plain String properties, and every getter returns its field exactly
 * as set, with no empty-to-null handling. Unset fields read as null.
 */
package com.syrerio.jsonmessge;

public class PersonNewCardMsg {

	private String cardId;
	private String industryName; //行业
	private String job;
	/**
	 * industryId and industryName are set separately, and nothing here keeps the two matched.
	 */
	private String industryId; //行业编号
	/**
	 * Held as text, so the no-tag marker must be checked as the string "0"; an empty or null tag
	 * is not treated as that marker by this class.
	 */
	private String tag; //标签  0无标签
	private String enterpriseName; //公司名字 0其他
	private String industryTag; //行业标签
	private String description; //描述
	/**
	 * tagRGB is stored as given, with no check on its format or length.
	 */
	private String tagRGB;
	
	public String getTagRGB() {
		return tagRGB;
	}
	public void setTagRGB(String tagRGB) {
		this.tagRGB = tagRGB;
	}
	public String getCardId() {
		return cardId;
	}
	public void setCardId(String cardId) {
		this.cardId = cardId;
	}
	public String getIndustryName() {
		return industryName;
	}
	public void setIndustryName(String industryName) {
		this.industryName = industryName;
	}
	public String getJob() {
		return job;
	}
	public void setJob(String job) {
		this.job = job;
	}
	public String getIndustryId() {
		return industryId;
	}
	public void setIndustryId(String industryId) {
		this.industryId = industryId;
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
	public String getIndustryTag() {
		return industryTag;
	}
	public void setIndustryTag(String industryTag) {
		this.industryTag = industryTag;
	}
	public String getDescription() {
		return description;
	}
	public void setDescription(String description) {
		this.description = description;
	}
	
}
