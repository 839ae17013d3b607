/*
 * Holds a product-list response: a status string, the ArrayList of product items and a sortType
 * string, each with plain accessors. The field productList matches the top-level key in the sample
 * above.
 */
package com.syrerio.jsonmessge;

import java.util.ArrayList;

//{"productList":[{"grade_name":"病历复印","deduction_price":1,
//"product_state":0,"product_category_id":1,"product_name":"123",
//"product_id":1851,"price":11,"published":1},
/**
 * 商品列表字段
 * 
 * 
 **/
public class GoodsManegeProductList {
 private String response;
 private ArrayList<GoodsManegeProductItem> productList;
 /**
  * Kept as text; no values are checked here.
  */
 private String sortType;
public String getResponse() {
	return response;
}
public void setResponse(String response) {
	this.response = response;
}
public ArrayList<GoodsManegeProductItem> getProductList() {
	return productList;
}
public void setProductList(ArrayList<GoodsManegeProductItem> productList) {
	this.productList = productList;
}
public String getSortType() {
	return sortType;
}
public void setSortType(String sortType) {
	this.sortType = sortType;
}

}
