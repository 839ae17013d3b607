/*
 * Holds the user id, ID-card number and name for a manual verification request, with no accessors.
 */
package com.syrerio.authentication;

/**
 * 人工审核实名认证提交的数据（Gson转json后Base64作为data参数）
 */
public class databean {
	private String userId;
	private String idCard;
	private String name;

	public databean(String userId, String idCard, String name) {
		this.userId = userId;
		this.idCard = idCard;
		this.name = name;
	}
}
