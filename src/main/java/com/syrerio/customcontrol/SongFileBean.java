package com.syrerio.customcontrol;

/**
 * One chat-history search hit (ChatRecordActivity): sender name, sender id, message text, time
 * text, and the row's position in the date-descending chat cursor.
 */
public class SongFileBean {
	private String name;
	private String id;
	private String xiangxi;
	private String time;
	private String positon;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getXiangxi() {
		return xiangxi;
	}

	public void setXiangxi(String xiangxi) {
		this.xiangxi = xiangxi;
	}

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}

	public String getPositon() {
		return positon;
	}

	public void setPositon(String positon) {
		this.positon = positon;
	}
}
