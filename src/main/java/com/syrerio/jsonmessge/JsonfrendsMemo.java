/*
 * Pairs a response string with a list of FrendsMemoMsg entries; both stay null until set, and the
 * setter keeps the caller's list reference.
 */
package com.syrerio.jsonmessge;

import java.util.List;

public class JsonfrendsMemo {

	private List<FrendsMemoMsg> memoList;
	private String response;
	public List<FrendsMemoMsg> getMemoList() {
		return memoList;
	}
	public void setMemoList(List<FrendsMemoMsg> memoList) {
		this.memoList = memoList;
	}
	public String getResponse() {
		return response;
	}
	public void setResponse(String response) {
		this.response = response;
	}
	
	

}
