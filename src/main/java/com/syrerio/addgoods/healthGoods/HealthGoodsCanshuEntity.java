/*
 * Holds one page of the goods-search reply: the status string, the paging values and the raw
 * medicine array, whose elements the store-house activity parses one by one into item entities.
 */
package com.syrerio.addgoods.healthGoods;

import com.alibaba.fastjson.JSONArray;

public class HealthGoodsCanshuEntity {
	private int id;
	private int perNumPage;
	private int currentPage;
	private String response;
	/**
	 * Kept as raw JSON; the caller converts each element separately.
	 */
	private JSONArray medicineList;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public int getPerNumPage() {
		return perNumPage;
	}

	public void setPerNumPage(int perNumPage) {
		this.perNumPage = perNumPage;
	}

	public int getCurrentPage() {
		return currentPage;
	}

	public void setCurrentPage(int currentPage) {
		this.currentPage = currentPage;
	}

	public String getResponse() {
		return response;
	}

	public void setResponse(String response) {
		this.response = response;
	}

	public JSONArray getMedicineList() {
		return medicineList;
	}

	public void setMedicineList(JSONArray medicineList) {
		this.medicineList = medicineList;
	}

	public HealthGoodsCanshuEntity(int id, int perNumPage, int currentPage,
			String response, JSONArray medicineList) {
		super();
		this.id = id;
		this.perNumPage = perNumPage;
		this.currentPage = currentPage;
		this.response = response;
		this.medicineList = medicineList;
	}
	
	
	/**
	 * Empty constructor so JSON binding can create the object and then fill it through the
	 * setters.
	 */
	public HealthGoodsCanshuEntity(){
		
	}

}
