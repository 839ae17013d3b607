/*
 * Holds one product grade: its id, name, the number of products at that grade, and a commission
 * ratio.
 */
package com.syrerio.jsonmessge;

import java.io.Serializable;

/**
 * 商品等级字段（修改后整体作为jsonData提交）
 * 
 * 
 **/
public class GoodsManegeGradeMsg implements Serializable {

	private int id;

	private String name;

	private int number;// 该等级下的商品数

	/**
	 * A whole-number percent, so 5 means 5%; fractional ratios cannot be stored.
	 */
	private int ratio;// 提成比例（%）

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

	public int getRatio() {
		return ratio;
	}

	public void setRatio(int ratio) {
		this.ratio = ratio;
	}

}
