/*
 * Holds one category's id, name and image path, with plain accessors.
 */
package com.syrerio.findlife;

/**
 * 分类页的一个生活类目
 */
public class FindLifeCategoryListData {
	private int id;
	private String name;
	private String image;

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

	public String getImage() {
		return image;
	}

	public void setImage(String image) {
		this.image = image;
	}
}
