/*
 * Holds one industry entry: its id, its name, and the tag text and colour shown with it.
 */
package com.syrerio.jsonmessge;

/**
 * 行业字段
 * 
 * 
 **/
public class PersonHangyeListIndustryListMsg {

	private int id;

	private String name;

	private String tag;// 行业标签文字

	/**
	 * The colour is kept as text and is not parsed here.
	 */
	private String tagRGB;// 标签颜色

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

	public String getTag() {
		return tag;
	}

	public void setTag(String tag) {
		this.tag = tag;
	}

	public String getTagRGB() {
		return tagRGB;
	}

	public void setTagRGB(String tagRGB) {
		this.tagRGB = tagRGB;
	}

}
