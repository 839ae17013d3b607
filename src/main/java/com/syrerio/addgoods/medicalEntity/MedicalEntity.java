/*
 * Carries a barcode medicine lookup reply: a response status string, a message, and the matched
 * Medicine, any of which stays null when absent.
 */
package com.syrerio.addgoods.medicalEntity;

/**
 * 按条码查询药品的返回结果
 */
public class MedicalEntity {

	private String response;
	private String msg;
	private Medicine medicine;

	public String getResponse() {
		return response;
	}

	public void setResponse(String response) {
		this.response = response;
	}

	public String getMsg() {
		return msg;
	}

	public void setMsg(String msg) {
		this.msg = msg;
	}

	public Medicine getMedicine() {
		return medicine;
	}

	public void setMedicine(Medicine medicine) {
		this.medicine = medicine;
	}
}
