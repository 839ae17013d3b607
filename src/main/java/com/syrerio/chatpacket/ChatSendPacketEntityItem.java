/*
 * One product, either as listed by the shop or as carried in a chat parcel. It holds the price,
 * the stock, the quantity chosen and the visibility and subsidy flags, plus a nested holder for
 * the subsidy type; all state changes only through setters.
 */
package com.syrerio.chatpacket;

/**
 * 包裹中的商品。
 * 店铺商品列表中以 id 表示商品；聊天消息里包裹的 productList 以 productId 表示商品。
 */
public class ChatSendPacketEntityItem {

	/**
	 * Which of id and productId carries the product depends on the list the item came from; the
	 * other one stays 0 when unset.
	 */
	private int id;
	private int productId;
	private String name;
	private String image;// 多张图片以逗号分隔
	/**
	 * Stored as a float, so a decimal price such as 9.9 is held only approximately.
	 */
	private float price;
	private int stock;// 库存
	/**
	 * A freshly built item carries 1; setCarNum stores any value given, with no bound against
	 * stock.
	 */
	private int carNum = 1;// 选购数量，从 1 件开始
	private int is_menber_visible;// 1 价格仅会员可见
	/**
	 * Stays null until setProduct_rebate_id is called, so reading its type needs a null check
	 * first.
	 */
	private Product_rebate_id product_rebate_id;// 补贴信息
	private String mall_product_id;// 不为空表示促销商品

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public int getProductId() {
		return productId;
	}

	public void setProductId(int productId) {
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

	public float getPrice() {
		return price;
	}

	public void setPrice(float price) {
		this.price = price;
	}

	public int getStock() {
		return stock;
	}

	public void setStock(int stock) {
		this.stock = stock;
	}

	public int getCarNum() {
		return carNum;
	}

	public void setCarNum(int carNum) {
		this.carNum = carNum;
	}

	public int getIs_menber_visible() {
		return is_menber_visible;
	}

	public void setIs_menber_visible(int is_menber_visible) {
		this.is_menber_visible = is_menber_visible;
	}

	public Product_rebate_id getProduct_rebate_id() {
		return product_rebate_id;
	}

	public void setProduct_rebate_id(Product_rebate_id product_rebate_id) {
		this.product_rebate_id = product_rebate_id;
	}

	public String getMall_product_id() {
		return mall_product_id;
	}

	public void setMall_product_id(String mall_product_id) {
		this.mall_product_id = mall_product_id;
	}

	/**
	 * 商品的补贴设置，type 为 "1" 时显示“补贴”
	 */
	public static class Product_rebate_id {

		private String type;

		public String getType() {
			return type;
		}

		public void setType(String type) {
			this.type = type;
		}
	}
}
