/*
 * Groups a response string, a nickname and a list of PersonNewCardMsg cards for one person; all
 * three stay null until set, and the list is kept as the same reference.
 */
package com.syrerio.jsonmessge;

import java.util.List;

//新的个人名片json
public class PersonNewCardJson {

	private String response;
	private String nikeName; //昵称
	private List<PersonNewCardMsg> cardList;
	
	public String getResponse() {
		return response;
	}
	public void setResponse(String response) {
		this.response = response;
	}
	public List<PersonNewCardMsg> getCardList() {
		return cardList;
	}
	public void setCardList(List<PersonNewCardMsg> cardList) {
		this.cardList = cardList;
	}
	public String getNikeName() {
		return nikeName;
	}
	public void setNikeName(String nikeName) {
		this.nikeName = nikeName;
	}
	
	

}
