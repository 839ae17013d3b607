/*
 * Holds a product sales record reply: the response string, the list of sale orders, and an overall
 * sales total sent separately from that list.
 */
package com.syrerio.jsonmessge;

import java.util.List;

/**
 * 商品销售记录返回字段
 * 
 * 
 **/
public class GoodsSalesListJson {

	private String response;

	private List<GoodsSalesListMsg> orderList;

	/**
	 * Reported by the reply itself rather than computed from orderList.
	 */
	private int trend_all_num;// 总销量

	public String getResponse() {
		return response;
	}

	public void setResponse(String response) {
		this.response = response;
	}

	public List<GoodsSalesListMsg> getOrderList() {
		return orderList;
	}

	public void setOrderList(List<GoodsSalesListMsg> orderList) {
		this.orderList = orderList;
	}

	public int getTrend_all_num() {
		return trend_all_num;
	}

	public void setTrend_all_num(int trend_all_num) {
		this.trend_all_num = trend_all_num;
	}

}
