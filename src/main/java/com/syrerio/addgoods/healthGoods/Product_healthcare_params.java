/*
 * Plain bean of eleven product parameters, an int id plus ten strings, with getters, setters, an
 * empty constructor and an all-field constructor. fastjson fills it by property name. The static
 * isEmpty parses a JSON string into this type and reports whether any of the ten strings holds
 * text.
 */
package com.syrerio.addgoods.healthGoods;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;

/**
 * 保健品（无码商品）参数，在参数页面与商品的 param_json 之间以 json 传递
 */
public class Product_healthcare_params {

	private String approval_number;
	private String brand;
	private int id;
	private String manufacturer;
	private String name;
	private String pack;
	private String precautions;
	private String producer;
	private String specification;
	private String store;
	private String validity;

	/**
	 * fastjson's parseObject needs this no-argument constructor to create the object before it
	 * sets fields.
	 */
	public Product_healthcare_params() {
	}

	public Product_healthcare_params(String approval_number, String brand, int id, String manufacturer, String name, String pack, String precautions, String producer, String specification, String store, String validity) {
		this.approval_number = approval_number;
		this.brand = brand;
		this.id = id;
		this.manufacturer = manufacturer;
		this.name = name;
		this.pack = pack;
		this.precautions = precautions;
		this.producer = producer;
		this.specification = specification;
		this.store = store;
		this.validity = validity;
	}

	public String getApproval_number() {
		return approval_number;
	}

	public void setApproval_number(String approval_number) {
		this.approval_number = approval_number;
	}

	public String getBrand() {
		return brand;
	}

	public void setBrand(String brand) {
		this.brand = brand;
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getManufacturer() {
		return manufacturer;
	}

	public void setManufacturer(String manufacturer) {
		this.manufacturer = manufacturer;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getPack() {
		return pack;
	}

	public void setPack(String pack) {
		this.pack = pack;
	}

	public String getPrecautions() {
		return precautions;
	}

	public void setPrecautions(String precautions) {
		this.precautions = precautions;
	}

	public String getProducer() {
		return producer;
	}

	public void setProducer(String producer) {
		this.producer = producer;
	}

	public String getSpecification() {
		return specification;
	}

	public void setSpecification(String specification) {
		this.specification = specification;
	}

	public String getStore() {
		return store;
	}

	public void setStore(String store) {
		this.store = store;
	}

	public String getValidity() {
		return validity;
	}

	public void setValidity(String validity) {
		this.validity = validity;
	}

	/**
	 * json 为空、或解析后各项参数都没有填写时返回 true
	 */
	public static boolean isEmpty(String json) {
		// Null or "" counts as empty without any parsing.
		if (TextUtils.isEmpty(json)) {
			return true;
		}
		// Malformed JSON makes fastjson throw here; the exception is not caught.
		Product_healthcare_params params = JSON.parseObject(json, Product_healthcare_params.class);
		if (params == null) {
			return true;
		}
		// id is left out, so {"id":5} alone still counts as empty, while {"brand":"X"} does not.
		String[] values = { params.approval_number, params.brand, params.manufacturer, params.name, params.pack, params.precautions, params.producer, params.specification, params.store, params.validity };
		for (String value : values) {
			// Returns at the first field with text. A blank string such as " " counts as filled,
			// because TextUtils.isEmpty checks only for null and zero length.
			if (!TextUtils.isEmpty(value)) {
				return false;
			}
		}
		return true;
	}
}
