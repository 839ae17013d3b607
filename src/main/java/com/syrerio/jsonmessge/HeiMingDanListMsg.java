/*
 * Holds one block-list entry: account, logo, nickname, creation time and the entry's blackId, all
 * strings with plain getters and setters.
 */
package com.syrerio.jsonmessge;

/**
 * 黑名单列表字段
 * 
 * 
 **/
public class HeiMingDanListMsg {

	private String linlinacc;

	private String logo;

	private String nikename;

	/**
	 * Creation time kept as unparsed text.
	 */
	private String creattime;
	/**
	 * A String id, so compare it with equals, not ==.
	 */
	private String blackId;

	public String getLinlinacc() {
		return linlinacc;
	}

	public void setLinlinacc(String linlinacc) {
		this.linlinacc = linlinacc;
	}

	public String getLogo() {
		return logo;
	}

	public void setLogo(String logo) {
		this.logo = logo;
	}

	public String getNikename() {
		return nikename;
	}

	public void setNikename(String nikename) {
		this.nikename = nikename;
	}

	public String getCreattime() {
		return creattime;
	}

	public void setCreattime(String creattime) {
		this.creattime = creattime;
	}

	public String getBlackId() {
		return blackId;
	}

	public void setBlackId(String blackId) {
		this.blackId = blackId;
	}

}
