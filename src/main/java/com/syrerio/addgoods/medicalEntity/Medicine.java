/*
 * Plain mutable record for one medicine: an int type flag, barcode, check and create time objects,
 * description, id, image string, name and a nested parameters object, each reachable through a
 * getter and setter pair with no checks or conversion.
 */
package com.syrerio.addgoods.medicalEntity;

public class Medicine {

	private int addtype;
	private String bar_code;
	private CheckTime checktime;
	private CreateTime creattime;
	private String description;
	private int id;
	private String image;
	private String name;
	private Product_medicine_params product_medicine_params;

	/**
	 * Stores each argument by reference in its matching field; nothing is validated or copied, so
	 * later changes to the passed CheckTime, CreateTime or parameters objects show through the
	 * getters.
	 */
	public Medicine(int addtype, String bar_code, CheckTime checktime, CreateTime creattime, String description, int id, String image, String name, Product_medicine_params product_medicine_params) {
		this.addtype = addtype;
		this.bar_code = bar_code;
		this.checktime = checktime;
		this.creattime = creattime;
		this.description = description;
		this.id = id;
		this.image = image;
		this.name = name;
		this.product_medicine_params = product_medicine_params;
	}
	
	/**
	 * Leaves id and addtype at 0 and every object field null until a setter runs, so callers
	 * reading getName or getImage must expect null.
	 */
	public Medicine() {
		super();
	}

	public int getAddtype() {
		return addtype;
	}

	public void setAddtype(int addtype) {
		this.addtype = addtype;
	}

	public String getBar_code() {
		return bar_code;
	}

	public void setBar_code(String bar_code) {
		this.bar_code = bar_code;
	}

	public CheckTime getChecktime() {
		return checktime;
	}

	public void setChecktime(CheckTime checktime) {
		this.checktime = checktime;
	}

	public CreateTime getCreattime() {
		return creattime;
	}

	public void setCreattime(CreateTime creattime) {
		this.creattime = creattime;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getImage() {
		return image;
	}

	public void setImage(String image) {
		this.image = image;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public Product_medicine_params getProduct_medicine_params() {
		return product_medicine_params;
	}

	public void setProduct_medicine_params(Product_medicine_params product_medicine_params) {
		this.product_medicine_params = product_medicine_params;
	}

}
