package com.syrerio.util;

import com.syrerio.R;

/**
 * 好友在线状态。ordinal() 存在花名册数据库的 status_mode 列里，顺序不能改。
 * getDrawableId() 是状态小图标，-1 表示不显示图标（离线）。
 */
public enum StatusMode {
	offline(-1), // 离线
	dnd(R.drawable.status_busy), // 请勿打扰
	xa(R.drawable.status_away), // 长时间离开
	away(R.drawable.status_away), // 离开
	available(R.drawable.status_online), // 在线
	chat(R.drawable.status_online); // 空闲，可聊天

	private final int drawableId;

	StatusMode(int drawableId) {
		this.drawableId = drawableId;
	}

	public int getDrawableId() {
		return drawableId;
	}
}
