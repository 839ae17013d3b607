/*
 * Holds one shop certificate as a title and an image string.
 */
package com.syrerio.jsonmessge;

/**
 * 店铺证件字段（证件名与图片）
 * 
 * 
 **/
public class TitleAndImageMsg {

	private String title;

	private String image;

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getImage() {
		return image;
	}

	public void setImage(String image) {
		this.image = image;
	}

}
