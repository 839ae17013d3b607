/*
 * Holds an industry list reply: the response string and the industries it returned, held as an
 * ArrayList.
 */
package com.syrerio.jsonmessge;

import java.util.ArrayList;

/**
 * 行业列表返回字段
 * 
 * 
 **/
public class PersonHangyeListJsonMsg {

	private String response;

	private ArrayList<PersonHangyeListIndustryListMsg> industryList;

	public String getResponse() {
		return response;
	}

	public void setResponse(String response) {
		this.response = response;
	}

	public ArrayList<PersonHangyeListIndustryListMsg> getIndustryList() {
		return industryList;
	}

	public void setIndustryList(ArrayList<PersonHangyeListIndustryListMsg> industryList) {
		this.industryList = industryList;
	}

}
