/*
 * Throttles repeated taps with three independent static timestamps, one for each window of 500,
 * 800 and 1000 ms.
 */
package com.syrerio.util;

/**
 * 防止重复点击：距离上一次调用的时间小于间隔时返回 true。
 * 三个方法各自记录自己的上一次调用时间。
 */
public class ExecuteOne {
	private static long lastClickTime;
	private static long lastClickTime1;
	private static long lastClickTime2;

	public static boolean isFastClick() {
		long time = System.currentTimeMillis();
		long timeD = time - lastClickTime;
		// The time is stored on every call, even one that returns true, so steady taps 300 ms
		// apart keep being rejected after the first; a clock set backwards gives a negative gap
		// and counts as slow.
		lastClickTime = time;
		return timeD >= 0 && timeD < 500;
	}

	public static boolean isFastClick1() {
		long time = System.currentTimeMillis();
		long timeD = time - lastClickTime1;
		lastClickTime1 = time;
		return timeD >= 0 && timeD < 800;
	}

	public static boolean isFastClick2() {
		long time = System.currentTimeMillis();
		long timeD = time - lastClickTime2;
		lastClickTime2 = time;
		return timeD >= 0 && timeD < 1000;
	}
}
