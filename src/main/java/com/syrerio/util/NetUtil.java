package com.syrerio.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.syrerio.customcontrol.HttpUrl;

/**
 * 网络状态
 */
public class NetUtil {
	// 没有网络
	private static final int NETWORN_NONE = 0;
	// wifi
	private static final int NETWORN_WIFI = 1;
	// 移动网络
	private static final int NETWORN_MOBILE = 2;

	public static int getNetworkState(Context context) {
		ConnectivityManager connManager = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = connManager.getActiveNetworkInfo();
		if (info == null || !info.isConnected()) {
			return NETWORN_NONE;
		}
		if (info.getType() == ConnectivityManager.TYPE_WIFI) {
			return NETWORN_WIFI;
		}
		return NETWORN_MOBILE;
	}

	// ping 一次服务器，判断外网是否可以访问
	public static boolean ping() {
		try {
			Process p = Runtime.getRuntime().exec("ping -c 1 -w 3 " + HttpUrl.getIPWEB_URL());
			return p.waitFor() == 0;
		} catch (Exception e) {
			return false;
		}
	}
}
