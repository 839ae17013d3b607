/*
 * Holds a search response: a status, a message and a list of shops, each with a list of matching
 * products. Both nested classes are plain beans whose fields are read and written only through
 * their accessors. ShopListBean has the same fields as NearbySellerMsg, and ProductListBean has
 * those of NearbySellProductMsg plus a monthly sales count, so either pair can be mapped into the
 * other field by field.
 */
package com.syrerio.findlife;

import java.util.List;

/**
 * 找生活搜索结果（/clientApiSearchShopOrProductToOfflineBC）：店铺及其中匹配的商品
 */
public class FindLife_SearchBean {
	private String response;
	private String msg;
	/**
	 * Null when never set; an empty result and a missing list look different to callers.
	 */
	private List<ShopListBean> shopList;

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

	public List<ShopListBean> getShopList() {
		return shopList;
	}

	public void setShopList(List<ShopListBean> shopList) {
		this.shopList = shopList;
	}

	/**
	 * 搜到的一家店铺和其中匹配的商品
	 */
	public static class ShopListBean {
		/**
		 * The underscore names are kept in the field, getter and setter alike, so property-name
		 * binding depends on them as they stand.
		 */
		private int shop_id;
		private String shopName;
		private String shopLogo;
		private int shopMonthSales;
		private String shopDeliver;
		private String shopRange;
		/**
		 * A float, unlike the integer sales count.
		 */
		private float shopScore;
		private String userAccount;
		private String userName;
		/**
		 * May be null for a shop; check before iterating.
		 */
		private List<ProductListBean> productList;

		public int getShop_id() {
			return shop_id;
		}

		public void setShop_id(int shop_id) {
			this.shop_id = shop_id;
		}

		public String getShopName() {
			return shopName;
		}

		public void setShopName(String shopName) {
			this.shopName = shopName;
		}

		public String getShopLogo() {
			return shopLogo;
		}

		public void setShopLogo(String shopLogo) {
			this.shopLogo = shopLogo;
		}

		public int getShopMonthSales() {
			return shopMonthSales;
		}

		public void setShopMonthSales(int shopMonthSales) {
			this.shopMonthSales = shopMonthSales;
		}

		public String getShopDeliver() {
			return shopDeliver;
		}

		public void setShopDeliver(String shopDeliver) {
			this.shopDeliver = shopDeliver;
		}

		public String getShopRange() {
			return shopRange;
		}

		public void setShopRange(String shopRange) {
			this.shopRange = shopRange;
		}

		public float getShopScore() {
			return shopScore;
		}

		public void setShopScore(float shopScore) {
			this.shopScore = shopScore;
		}

		public String getUserAccount() {
			return userAccount;
		}

		public void setUserAccount(String userAccount) {
			this.userAccount = userAccount;
		}

		public String getUserName() {
			return userName;
		}

		public void setUserName(String userName) {
			this.userName = userName;
		}

		public List<ProductListBean> getProductList() {
			return productList;
		}

		public void setProductList(List<ProductListBean> productList) {
			this.productList = productList;
		}

		/**
		 * 搜到的一件商品
		 */
		public static class ProductListBean {
			private int product_id;
			private String productName;
			private String productLogo;
			/**
			 * Price and discount are kept as text, so any arithmetic needs parsing first.
			 */
			private String productPrice;
			private String productDiscount;
			private int productMonthSales;
			/**
			 * The spelling is kept unchanged across field and accessors.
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

			public int getProductMonthSales() {
				return productMonthSales;
			}

			public void setProductMonthSales(int productMonthSales) {
				this.productMonthSales = productMonthSales;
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

	}

}
