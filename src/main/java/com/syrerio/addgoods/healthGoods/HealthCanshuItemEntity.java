/*
 * Holds one product entry: id, name, an image string, a Product_healthcare_params object and a
 * selection flag. Each field has a plain getter and setter with no checks. A new instance has id
 * 0, null references and select false.
 */
package com.syrerio.addgoods.healthGoods;

/**
 * 商品库中的无码商品（保健品）
 */
public class HealthCanshuItemEntity {

	private int id;
	private String name;
	private String image;// 多张图片以逗号分隔
	private Product_healthcare_params product_healthcare_params;
	private boolean select;// 列表中是否选中（仅客户端使用）

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getImage() {
		return image;
	}

	public void setImage(String image) {
		this.image = image;
	}

	public Product_healthcare_params getProduct_healthcare_params() {
		return product_healthcare_params;
	}

	public void setProduct_healthcare_params(Product_healthcare_params product_healthcare_params) {
		this.product_healthcare_params = product_healthcare_params;
	}

	public boolean isSelect() {
		return select;
	}

	public void setSelect(boolean select) {
		this.select = select;
	}
}
