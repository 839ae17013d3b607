/*
 * Holds one shop employee, such as a clerk or doctor, as plain strings: account, name, job, logo,
 * introduction and an update time. No field is parsed or checked here.
 */
package com.syrerio.jsonmessge;

/**
 * 店铺员工（店员/医生）字段
 * 
 * 
 **/
public class NewEmpListMsg {

	/**
	 * Kept as a String, so account numbers with leading zeros survive unchanged.
	 */
	private String user_acc;// 员工邻邻号

	private String user_name;

	private String user_job;

	private String user_logo;

	private String user_introduction;// 医生简介

	/**
	 * A time kept as unparsed text; its format is whatever the source supplies.
	 */
	private String update;// 位置更新时间

	public String getUser_acc() {
		return user_acc;
	}

	public void setUser_acc(String user_acc) {
		this.user_acc = user_acc;
	}

	public String getUser_name() {
		return user_name;
	}

	public void setUser_name(String user_name) {
		this.user_name = user_name;
	}

	public String getUser_job() {
		return user_job;
	}

	public void setUser_job(String user_job) {
		this.user_job = user_job;
	}

	public String getUser_logo() {
		return user_logo;
	}

	public void setUser_logo(String user_logo) {
		this.user_logo = user_logo;
	}

	public String getUser_introduction() {
		return user_introduction;
	}

	public void setUser_introduction(String user_introduction) {
		this.user_introduction = user_introduction;
	}

	public String getUpdate() {
		return update;
	}

	public void setUpdate(String update) {
		this.update = update;
	}

}
