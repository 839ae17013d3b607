/*
 * Wraps a list of NewShopleixingListMsg entries; getCategoryList returns the same list reference
 * that was set, or null if none was.
 */
package com.syrerio.jsonmessge;

import java.util.List;

public class NewShopleixingJson {

	private List<NewShopleixingListMsg> categoryList;

	public List<NewShopleixingListMsg> getCategoryList() {
		return categoryList;
	}

	public void setCategoryList(List<NewShopleixingListMsg> categoryList) {
		this.categoryList = categoryList;
	}
	
}
