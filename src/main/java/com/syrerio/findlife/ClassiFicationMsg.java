/*
 * Holds one category's id, name and image path, each with a plain getter and setter.
 */
package com.syrerio.findlife;

/**
 * 一个生活类目：编号、名称、图标路径
 */
public class ClassiFicationMsg {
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
