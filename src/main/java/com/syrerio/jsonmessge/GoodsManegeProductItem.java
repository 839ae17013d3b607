/*
 * Holds one product row of the product management list: identity, price, stock and sales figures,
 * creation time, image paths, and a set of integer flags. All fields are primitives or Strings, so
 * the whole object serializes with no custom handling. Setters store values as given and nothing
 * here validates or interprets the codes.
 */
package com.syrerio.jsonmessge;

import java.io.Serializable;

/**
 * 商品管理列表中的商品字段（放入Bundle/广播传递，需可序列化）
 * 
 * 
 **/
public class GoodsManegeProductItem implements Serializable {

	private int product_id;

	private String name;

	/**
	 * Text rather than a number, so any calculation must first strip a currency sign; for example
	 * "¥12.50" has to become 12.50 before parsing.
	 */
	private String price;// 可能已带“¥”

	private int stock;// 库存

	private int tradenumber;// 销量

	private String creattime;

	/**
	 * Split on commas to get each image; "a.jpg,b.jpg" yields two paths, and a value with no comma
	 * is one image.
	 */
	private String logopath;// 多张图片以逗号分隔

	private int status;// 商品状态

	/**
	 * A per-product switch, stored separately from is_open_rebate, which describes the shop.
	 */
	private int isopen;// 补贴开关 1 开启

	private int is_open_rebate;// 店铺是否开通补贴

	private int rebate_type;// 0 无补贴

	private int is_redommend;// 1 推荐

	private int ismall;// 1 促销商品

	/**
	 * Codes outside the listed ones are stored without complaint.
	 */
	private int type;// 1 药品 2 保健品 3 其他药店商品 5 普通商品

	public int getProduct_id() {
		return product_id;
	}

	public void setProduct_id(int product_id) {
		this.product_id = product_id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getPrice() {
		return price;
	}

	public void setPrice(String price) {
		this.price = price;
	}

	public int getStock() {
		return stock;
	}

	public void setStock(int stock) {
		this.stock = stock;
	}

	public int getTradenumber() {
		return tradenumber;
	}

	public void setTradenumber(int tradenumber) {
		this.tradenumber = tradenumber;
	}

	public String getCreattime() {
		return creattime;
	}

	public void setCreattime(String creattime) {
		this.creattime = creattime;
	}

	public String getLogopath() {
		return logopath;
	}

	public void setLogopath(String logopath) {
		this.logopath = logopath;
	}

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public int getIsopen() {
		return isopen;
	}

	public void setIsopen(int isopen) {
		this.isopen = isopen;
	}

	public int getIs_open_rebate() {
		return is_open_rebate;
	}

	public void setIs_open_rebate(int is_open_rebate) {
		this.is_open_rebate = is_open_rebate;
	}

	public int getRebate_type() {
		return rebate_type;
	}

	public void setRebate_type(int rebate_type) {
		this.rebate_type = rebate_type;
	}

	public int getIs_redommend() {
		return is_redommend;
	}

	public void setIs_redommend(int is_redommend) {
		this.is_redommend = is_redommend;
	}

	public int getIsmall() {
		return ismall;
	}

	public void setIsmall(int ismall) {
		this.ismall = ismall;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

}
