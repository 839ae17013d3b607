/*
 * Carries a search result as two lists of UserWordsMsg, one for user words and one for product
 * words, plus a response string. The setters keep the given list references, so later changes to a
 * passed list show through the getters.
 */
package com.syrerio.jsonmessge;

import java.util.List;

public class SearchUserAndProductWordsJson {

	private List<UserWordsMsg> userWords;
	private List<UserWordsMsg> productWords;
	private String response;
	public List<UserWordsMsg> getUserWords() {
		return userWords;
	}
	public void setUserWords(List<UserWordsMsg> userWords) {
		this.userWords = userWords;
	}
	public List<UserWordsMsg> getProductWords() {
		return productWords;
	}
	public void setProductWords(List<UserWordsMsg> productWords) {
		this.productWords = productWords;
	}
	public String getResponse() {
		return response;
	}
	public void setResponse(String response) {
		this.response = response;
	}

	
	
}
