/*
 * Holds one product of a shop's product list: id, name, image, regular and promotional prices, and
 * three flags.
 */
package com.syrerio.jsonmessge;

/**
 * 店铺商品列表字段（clientApigetShopInfo 的 productList）
 **/
public class ProductListMsg {

	/**
	 * A String id here, unlike the int product_id in NewProductListMsg.
	 */
	private String productId;

	private String name;

	private String image;

	/**
	 * Boxed Double, so it can be null; assigning a null value to a primitive double throws
	 * NullPointerException.
	 */
	private Double price;// 商品价格

	/**
	 * Also boxed, with the same null rule as price.
	 */
	private Double deduction_price;// 促销价

	/**
	 * A String, so compare with "1".equals(isMall) rather than ==.
	 */
	private String isMall;// 1 促销商品

	/**
	 * 1 hides the price from non-members.
	 */
	private int is_price_visible;// 1 价格不可见（会员可见）

	private int rebate_type;// 0 无补贴

	public String getProductId() {
		return productId;
	}

	public void setProductId(String productId) {
		this.productId = productId;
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

	public Double getPrice() {
		return price;
	}

	public void setPrice(Double price) {
		this.price = price;
	}

	public Double getDeduction_price() {
		return deduction_price;
	}

	public void setDeduction_price(Double deduction_price) {
		this.deduction_price = deduction_price;
	}

	public String getIsMall() {
		return isMall;
	}

	public void setIsMall(String isMall) {
		this.isMall = isMall;
	}

	public int getIs_price_visible() {
		return is_price_visible;
	}

	public void setIs_price_visible(int is_price_visible) {
		this.is_price_visible = is_price_visible;
	}

	public int getRebate_type() {
		return rebate_type;
	}

	public void setRebate_type(int rebate_type) {
		this.rebate_type = rebate_type;
	}
}
