/*
 * Holds one product as put into the cart: product id, name, logo, rating text, two location
 * strings, shop and owner data, and two prices, all behind plain getters and setters. The prices
 * are boxed Double objects, so they stay null until set, and unboxing an unset one into a double
 * throws NullPointerException. isMall and shop_type are ints that read 0 until set.
 */
package com.syrerio.jsonmessge;

/*** 
 * 加入到购物车对象
 *  
 **/
public class Goods {
	/** 1.ProductID（货品ID） **/
	
	private String productId;
	private String productName;//商品名	
	private String evaluationNum;
	/**
	 * Boxed, so a missing price is null; check it before comparing or doing arithmetic.
	 */
	private Double price;// 应支付的价钱	
	private String AEvaluation;
	private String productLogo;
	private String locate;	
	/**
	 * An int here but a String in AllgoodsListMsg, so copying between the two classes needs a
	 * conversion.
	 */
	private int isMall;
	private int shop_type;
	private String shopId;
	/**
	 * Separate from locate; the two strings are set independently, and updating one leaves the
	 * other unchanged.
	 */
	private String updatelocate;
	private String shopName;
	/**
	 * Boxed like price. Unboxing null throws, for example in deduction_price * 2.
	 */
	private Double deduction_price;// 商品的价格
	private String linlinacc;
	private String userNikeName;
	public int getShop_type() {
		return shop_type;
	}
	public void setShop_type(int shop_type) {
		this.shop_type = shop_type;
	}
	public String getShopId() {
		return shopId;
	}
	public void setShopId(String shopId) {
		this.shopId = shopId;
	}
	public int getIsMall() {
		return isMall;
	}
	public void setIsMall(int isMall) {
		this.isMall = isMall;
	}
	public Double getDeduction_price() {
		return deduction_price;
	}
	public void setDeduction_price(Double deduction_price) {
		this.deduction_price = deduction_price;
	}
	public String getLinlinacc() {
		return linlinacc;
	}
	public void setLinlinacc(String linlinacc) {
		this.linlinacc = linlinacc;
	}
	public String getUserNikeName() {
		return userNikeName;
	}
	public void setUserNikeName(String userNikeName) {
		this.userNikeName = userNikeName;
	}
	public Double getPrice() {
		return price;
	}

	public void setPrice(Double price) {
		this.price = price;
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
	 * The parameter differs from the field only in case, so the bare assignment reaches the field.
	 */
	public void setAEvaluation(String aEvaluation) {
		AEvaluation = aEvaluation;
	}
 
 
	public String getUpdatelocate() {
		return updatelocate;
	}

	public void setUpdatelocate(String updatelocate) {
		this.updatelocate = updatelocate;
	}

	public String getProductLogo() {
		return productLogo;
	}

	public void setProductLogo(String productLogo) {
		this.productLogo = productLogo;
	}

	public String getLocate() {
		return locate;
	}

	public void setLocate(String locate) {
		this.locate = locate;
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
}
