/*
 * Holds one sales-record row: order id and order number, buyer id, name and logo path, finish
 * time, quantity and three prices, each with plain accessors. The prices are boxed Doubles that
 * stay null until set, while the int fields start at 0.
 */
package com.syrerio.jsonmessge;

/**
 * 销售记录返回列表字段
 * 
 * 
 **/
public class GoodsSalesListMsg {
	private int orderId;

	private String orderNumber;

	/**
	 * Int flag that reads 0 until set; updatePrice is a separate field, so setting one does not
	 * change the other.
	 */
	private int updateFlag;

	private String logopath;

	private String userName;

	private int userId;
	/**
	 * Finish time kept as an unparsed string.
	 */
	private String finishtime;

	/**
	 * Multiplying this int by a Double price unboxes the price and throws if the price is null;
	 * number 3 times unitprice 2.5 gives 7.5.
	 */
	private int number;

	private Double deduction_price;// 商品的价格

	private Double unitprice;

	private Double updatePrice;

	public int getOrderId() {
		return orderId;
	}

	public void setOrderId(int orderId) {
		this.orderId = orderId;
	}

	public int getUserId() {
		return userId;
	}

	public void setUserId(int userId) {
		this.userId = userId;
	}

	public Double getDeduction_price() {
		return deduction_price;
	}

	public void setDeduction_price(Double deduction_price) {
		this.deduction_price = deduction_price;
	}

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public String getLogopath() {
		return logopath;
	}

	public void setLogopath(String logopath) {
		this.logopath = logopath;
	}

	public String getFinishtime() {
		return finishtime;
	}

	public void setFinishtime(String finishtime) {
		this.finishtime = finishtime;
	}

	public int getNumber() {
		return number;
	}

	public void setNumber(int number) {
		this.number = number;
	}

	public String getOrderNumber() {
		return orderNumber;
	}

	public void setOrderNumber(String orderNumber) {
		this.orderNumber = orderNumber;
	}

	public int getUpdateFlag() {
		return updateFlag;
	}

	public void setUpdateFlag(int updateFlag) {
		this.updateFlag = updateFlag;
	}

	/**
	 * Boxed like the other prices: null when unitprice was never set.
	 */
	public Double getUnitprice() {
		return unitprice;
	}

	public Double getUpdatePrice() {
		return updatePrice;
	}

	public void setUpdatePrice(Double updatePrice) {
		this.updatePrice = updatePrice;
	}

	public void setUnitprice(Double unitprice) {
		this.unitprice = unitprice;
	}

}
