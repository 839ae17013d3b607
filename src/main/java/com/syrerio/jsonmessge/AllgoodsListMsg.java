/*
 * Holds one product row: name, id, logo, shop name, rating text, a mall marker and two prices,
 * each behind a plain getter and setter with no checks. Prices and counts are kept as strings, so
 * callers parse them themselves; the two int fields read 0 until set.
 */
package com.syrerio.jsonmessge;

/**
 * 全部商品里面的商品信息字段
 * 
 * 
 **/
public class AllgoodsListMsg {
	/**
	 * Int flag that reads 0 until set; what its values mean is left to the callers.
	 */
	private int is_price_visible;
	public int getIs_price_visible() {
		return is_price_visible;
	}
	public void setIs_price_visible(int is_price_visible) {
		this.is_price_visible = is_price_visible;
	}
	private String evaluationNum;
	private String productName;
	private String productId;
	private String productLogo;
	private String price;// 应支付的价钱
	private String isMall;
	private String shopName;
	private String deduction_price;// 商品的价格
	private String AEvaluation;
	/**
	 * Int, so it reads 0 rather than null when the source never set it.
	 */
	private int rebate_type;
	
	/**
	 * Returned as stored text, so a caller doing arithmetic must parse it and handle null or
	 * non-numeric values first.
	 */
	public String getPrice() {
		return price;
	}

	public void setPrice(String price) {
		this.price = price;
	}

	public String getIsMall() {
		return isMall;
	}

	public void setIsMall(String isMall) {
		this.isMall = isMall;
	}

	public String getDeduction_price() {
		return deduction_price;
	}

	public void setDeduction_price(String deduction_price) {
		this.deduction_price = deduction_price;
	}

	public String getShopName() {
		return shopName;
	}

	public void setShopName(String shopName) {
		this.shopName = shopName;
	}

	public String getAEvaluation() {
		return AEvaluation;
	}

	/**
	 * The parameter differs from the field only in case, so the bare assignment reaches the field
	 * without this.
	 */
	public void setAEvaluation(String aEvaluation) {
		AEvaluation = aEvaluation;
	}

	public String getProductLogo() {
		return productLogo;
	}

	public void setProductLogo(String productLogo) {
		this.productLogo = productLogo;
	}

	public String getProductName() {
		return productName;
	}

	public void setProductName(String productName) {
		this.productName = productName;
	}

	public String getEvaluationNum() {
		return evaluationNum;
	}

	public void setEvaluationNum(String evaluationNum) {
		this.evaluationNum = evaluationNum;
	}

	public String getProductId() {
		return productId;
	}

	public void setProductId(String productId) {
		this.productId = productId;
	}
	public int getRebate_type() {
		return rebate_type;
	}

	public void setRebate_type(int rebate_type) {
		this.rebate_type = rebate_type;
	}
}
