/*
 * Holds one friend memo entry as two strings, its text and its creation time, with the time kept
 * unparsed.
 */
package com.syrerio.jsonmessge;

/**
 * 好友备忘字段
 * 
 * 
 **/
public class FrendsMemoMsg {

	private String content;

	private String creattime;

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getCreattime() {
		return creattime;
	}

	public void setCreattime(String creattime) {
		this.creattime = creattime;
	}

}
