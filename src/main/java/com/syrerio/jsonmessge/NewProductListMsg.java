/*
 * Holds one hot product shown on a shop home page: its id, name, regular and promotional prices,
 * image, and three integer flags.
 */
package com.syrerio.jsonmessge;

/**
 * 店铺首页热门商品字段
 * 
 * 
 **/
public class NewProductListMsg {

	private int product_id;

	private String product_name;

	/**
	 * Prices are strings here, whereas ProductListMsg keeps its prices as Double, so code shared
	 * between the two needs a conversion.
	 */
	private String product_price;// 商品价格

	private String deduction_price;// 促销价

	private String product_image;

	/**
	 * An int here but a String in ProductListMsg, so the two must be compared differently: == 1
	 * here versus "1".equals there.
	 */
	private int isMall;// 1 促销商品

	/**
	 * 1 hides the price from non-members; other values are stored as given.
	 */
	private int is_price_visible;// 1 价格不可见（会员可见）

	/**
	 * Any non-zero value means some subsidy type applies.
	 */
	private int rebate_type;// 0 无补贴

	public int getProduct_id() {
		return product_id;
	}

	public void setProduct_id(int product_id) {
		this.product_id = product_id;
	}

	public String getProduct_name() {
		return product_name;
	}

	public void setProduct_name(String product_name) {
		this.product_name = product_name;
	}

	public String getProduct_price() {
		return product_price;
	}

	public void setProduct_price(String product_price) {
		this.product_price = product_price;
	}

	public String getDeduction_price() {
		return deduction_price;
	}

	public void setDeduction_price(String deduction_price) {
		this.deduction_price = deduction_price;
	}

	public String getProduct_image() {
		return product_image;
	}

	public void setProduct_image(String product_image) {
		this.product_image = product_image;
	}

	public int getIsMall() {
		return isMall;
	}

	public void setIsMall(int isMall) {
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
