/*
 * Holds one product category: its id, name, product count and sort value. Being Serializable lets
 * it be passed or stored as a whole object.
 */
package com.syrerio.jsonmessge;

import java.io.Serializable;

/**
 * 商品分类字段（修改后整体作为jsonData提交）
 * 
 * 
 **/
public class GoodsManegeCategoryMsg implements Serializable {

	private int id;

	private String name;

	private int number;// 该分类下的商品数

	/**
	 * A plain int; this class does not check it for range or uniqueness.
	 */
	private int orderflag;// 排序

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public int getNumber() {
		return number;
	}

	public void setNumber(int number) {
		this.number = number;
	}

	public int getOrderflag() {
		return orderflag;
	}

	public void setOrderflag(int orderflag) {
		this.orderflag = orderflag;
	}

}
