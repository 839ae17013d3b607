/*
 * Holds one contact-list entry: account, job, nickname, company name, logo path, phone, an update
 * string, a visibility flag, and the linked shop's id and name. It implements Serializable, and
 * every field is a String or an int, both of which serialize directly. That lets a whole entry go
 * into an Intent or Bundle as a Serializable extra.
 */
package com.syrerio.jsonmessge;

import java.io.Serializable;

/**
 *  邮件列表 字段 
 * 
 * 
 **/
public class JsonMailMsg implements Serializable{
	private String linlinaccount;
	private String job;
	private String nikename;
	private String enterpriseName;
	private String logopath;

	private String phonenum;
	/**
	 * Kept as text; nothing here parses or checks it.
	 */
	private String update;
	private int isInvisible;//1 不可见 0代表可见
	
	/**
	 * shopId and shopName are independent strings; nothing keeps them consistent with each other.
	 */
	private String shopId;
	
	private String shopName;

	/**
	 * Returns 0 when never set, which under the 1/0 rule on the field means visible; other values
	 * are not mapped here.
	 */
	public int getIsInvisible() {
		return isInvisible;
	}

	public void setIsInvisible(int isInvisible) {
		this.isInvisible = isInvisible;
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

	public String getLinlinaccount() {
		return linlinaccount;
	}

	public void setLinlinaccount(String linlinaccount) {
		this.linlinaccount = linlinaccount;
	}

	public String getNikename() {
		return nikename;
	}

	public void setNikename(String nikename) {
		this.nikename = nikename;
	}

	public String getLogopath() {
		return logopath;
	}

	public void setLogopath(String logopath) {
		this.logopath = logopath;
	}

	public String getPhonenum() {
		return phonenum;
	}

	public void setPhonenum(String phonenum) {
		this.phonenum = phonenum;
	}

	public String getUpdate() {
		return update;
	}

	public void setUpdate(String update) {
		this.update = update;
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
}
