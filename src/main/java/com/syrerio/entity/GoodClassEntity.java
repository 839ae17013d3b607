/*
 * Groups two nested classes used for parsing category data. drugType holds a list of IllnessType
 * entries, and IllnessType declares no fields here.
 */
package com.syrerio.entity;

import java.util.List;

/**
 * 商品分类：drugType 是一级分类，itemContent 是它下面的二级分类 IllnessType
 */
public class GoodClassEntity {

	public static class drugType {
		private List<IllnessType> itemContent;

		public List<IllnessType> getItemContent() {
			return itemContent;
		}

		public void setItemContent(List<IllnessType> itemContent) {
			this.itemContent = itemContent;
		}
	}

	public static class IllnessType {
	}
}
