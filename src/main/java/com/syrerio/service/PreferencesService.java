/*
 * Wraps the app's default SharedPreferences with static helpers for the nearby people and shops
 * filter. save_filter writes all nine values through one editor and one commit. Each getter reads
 * its own key and returns "" when that key is absent.
 */
package com.syrerio.service;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

/**
 * 保存"附近的人/商家"的筛选条件，与账号等资料同在应用默认的 SharedPreferences 里。没有保存过的条件返回 ""，
 * 由调用处换成默认值。
 */
public class PreferencesService {

	/**
	 * Every call looks the preferences up again, because no instance is kept here.
	 */
	private static SharedPreferences getShare(Context context) {
		return PreferenceManager.getDefaultSharedPreferences(context);
	}

	/**
	 * 按位置保存：radio→关注行业，radio1→关心，radio2→最近，radio3→关注健康，hangyeId→行业，
	 * radio4→性别，radio5→情感，radio6→年龄，keyword→其他关键字。第 6 个参数没有读取的地方，不保存。
	 */
	public static void save_filter(String radio, String radio1, String radio2,
			String radio3, String hangyeId, String hangyeId2, String radio4,
			String radio5, String radio6, String keyword, Context context) {
		SharedPreferences.Editor editor = getShare(context).edit();
		editor.putString("guanzhuhangye_filter", radio);
		editor.putString("guanxin_filter", radio1);
		editor.putString("zuijin_filter", radio2);
		editor.putString("guanzhujiankang_filter", radio3);
		editor.putString("hangye_filter", hangyeId);
		editor.putString("sex_filter", radio4);
		editor.putString("qinggan_filter", radio5);
		editor.putString("age_filter", radio6);
		editor.putString("qita_keyword_filter", keyword);
		// commit writes before it returns, so a getter called right after sees the new values.
		editor.commit();
	}

	/**
	 * Each getter's key must match the one save_filter writes, or the getter silently returns "".
	 */
	public static String getGuanzhuhangye_filter(Context context) {
		return getShare(context).getString("guanzhuhangye_filter", "");
	}

	public static String getGuanxin_filter(Context context) {
		return getShare(context).getString("guanxin_filter", "");
	}

	public static String getZuijin_filter(Context context) {
		return getShare(context).getString("zuijin_filter", "");
	}

	public static String getguanzhujiankang_filter(Context context) {
		return getShare(context).getString("guanzhujiankang_filter", "");
	}

	public static String getHangye_filter(Context context) {
		return getShare(context).getString("hangye_filter", "");
	}

	public static String getSex_filter(Context context) {
		return getShare(context).getString("sex_filter", "");
	}

	public static String getQingGan(Context context) {
		return getShare(context).getString("qinggan_filter", "");
	}

	public static String getAge_filter(Context context) {
		return getShare(context).getString("age_filter", "");
	}

	public static String getQita_keyword_filter(Context context) {
		return getShare(context).getString("qita_keyword_filter", "");
	}

	/**
	 * 清空全部资料（切换账号、在登录页退出时），调用处再写回要保留的几项
	 */
	public static void clearShare(Context context) {
		// This clears every key in the default file, filter values included, so each getter
		// returns "" until save_filter runs again.
		getShare(context).edit().clear().commit();
	}
}
