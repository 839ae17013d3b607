/*
 * Holds one product of a nearby shop: id, name, logo, price and discount as text, and three
 * integer flags, each exposed through a getter and setter pair. It is the element type of
 * NearbySellerMsg's product list.
 */
package com.syrerio.findlife;

/**
 * 附近商家的一件商品；is_menber_visible=1 时价格只对会员（is_member=1）显示
 */
public class NearbySellProductMsg {
	private int product_id;
	private String productName;
	private String productLogo;
	/**
	 * Kept as text; parse before any arithmetic.
	 */
	private String productPrice;
	private String productDiscount;
	/**
	 * Spelled as is in field and accessors; renaming either breaks their pairing.
	 */
	private int is_menber_visible;
	private int is_member;
	private int isMall;

	public int getProduct_id() {
		return product_id;
	}

	public void setProduct_id(int product_id) {
		this.product_id = product_id;
	}

	public String getProductName() {
		return productName;
	}

	public void setProductName(String productName) {
		this.productName = productName;
	}

	public String getProductLogo() {
		return productLogo;
	}

	public void setProductLogo(String productLogo) {
		this.productLogo = productLogo;
	}

	public String getProductPrice() {
		return productPrice;
	}

	public void setProductPrice(String productPrice) {
		this.productPrice = productPrice;
	}

	public String getProductDiscount() {
		return productDiscount;
	}

	public void setProductDiscount(String productDiscount) {
		this.productDiscount = productDiscount;
	}

	public int getIs_menber_visible() {
		return is_menber_visible;
	}

	public void setIs_menber_visible(int is_menber_visible) {
		this.is_menber_visible = is_menber_visible;
	}

	public int getIs_member() {
		return is_member;
	}

	public void setIs_member(int is_member) {
		this.is_member = is_member;
	}

	public int getIsMall() {
		return isMall;
	}

	public void setIsMall(int isMall) {
		this.isMall = isMall;
	}
}
