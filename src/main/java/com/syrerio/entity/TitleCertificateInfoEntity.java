/*
 * Mutable bean with one getter and one setter for each field. The underscore names match the JSON
 * keys. is_open and status are kept as raw ints, so callers compare the numbers themselves.
 */
package com.syrerio.entity;

/**
 * 一条职称认证（/clientApiGetJobAuthenList 的 list[]）：is_open 是否公开，status 0 审核中 1 通过 2 未通过
 */
public class TitleCertificateInfoEntity {
	private int id;
	private String title;
	private String number;
	private String major;
	private int is_open;
	/**
	 * The setter accepts any int, so values other than 0, 1 and 2 are stored as they come.
	 */
	private int status;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getNumber() {
		return number;
	}

	public void setNumber(String number) {
		this.number = number;
	}

	public String getMajor() {
		return major;
	}

	public void setMajor(String major) {
		this.major = major;
	}

	public int getIs_open() {
		return is_open;
	}

	public void setIs_open(int is_open) {
		this.is_open = is_open;
	}

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}
}
