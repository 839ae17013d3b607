package com.syrerio.util;

/**
 * ACache 的保存时长，单位秒
 */
public class SaveTime {
	// 七天
	public static final int SEVENDAYS = 7 * 24 * 60 * 60;
}
