/*
 * Holds a blacklist reply: the response string and the list of blacklisted entries, both set only
 * through the setters.
 */
package com.syrerio.jsonmessge;

import java.util.List;

/**
 * 黑名单列表返回字段
 * 
 * 
 **/
public class HeiMingDanListJson {

	private String response;

	private List<HeiMingDanListMsg> blackList;

	public String getResponse() {
		return response;
	}

	public void setResponse(String response) {
		this.response = response;
	}

	public List<HeiMingDanListMsg> getBlackList() {
		return blackList;
	}

	public void setBlackList(List<HeiMingDanListMsg> blackList) {
		this.blackList = blackList;
	}

}
