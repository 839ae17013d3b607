/*
 * Formats millisecond timestamps in the device's time zone for chat display: either a full
 * date-time, or a label chosen by comparing calendar days with now.
 */
package com.syrerio.util;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * 聊天时间格式
 */
public class TimeUtil {

	// 消息时间：yyyy-MM-dd HH:mm:ss
	public static String getTime(long time) {
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA);
		return format.format(new Date(time));
	}

	// 聊天列表里的时间：今天 HH:mm，昨天 HH:mm，今年 MM-dd HH:mm，更早 yyyy-MM-dd HH:mm
	public static String getChatTime(long time) {
		Calendar now = Calendar.getInstance();
		Calendar msg = Calendar.getInstance();
		msg.setTimeInMillis(time);
		String hm = new SimpleDateFormat("HH:mm", Locale.CHINA).format(new Date(time));
		if (now.get(Calendar.YEAR) == msg.get(Calendar.YEAR)) {
			// Within the same year, the day-of-year difference picks today (0) or yesterday (1);
			// older times, and future ones with a negative difference, fall through to the
			// month-day form.
			int days = now.get(Calendar.DAY_OF_YEAR) - msg.get(Calendar.DAY_OF_YEAR);
			if (days == 0) {
				return "今天 " + hm;
			} else if (days == 1) {
				return "昨天 " + hm;
			}
			return new SimpleDateFormat("MM-dd HH:mm", Locale.CHINA).format(new Date(time));
		}
		// Across a year boundary the difference above cannot be used, so yesterday is checked
		// directly: a message from the last day of last year, read on the first day of this year,
		// still shows as yesterday.
		Calendar yesterday = Calendar.getInstance();
		yesterday.add(Calendar.DAY_OF_YEAR, -1);
		if (yesterday.get(Calendar.YEAR) == msg.get(Calendar.YEAR)
				&& yesterday.get(Calendar.DAY_OF_YEAR) == msg.get(Calendar.DAY_OF_YEAR)) {
			return "昨天 " + hm;
		}
		return new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA).format(new Date(time));
	}
}
