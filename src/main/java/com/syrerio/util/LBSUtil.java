/*
 * Starts one location lookup and, on success, stores latitude and longitude as strings in the
 * default preferences. Errors are ignored, leaving earlier values in place. Only the application
 * context is held by the callback.
 */
package com.syrerio.util;

import android.content.Context;

/**
 * 定位一次，把经纬度存进偏好设置（geolat / geolng，HtmlParamsUtil 从这里读取）
 */
public class LBSUtil {

	public LBSUtil() {
	}

	public void startAmap(final Context context) {
		final Context appContext = context.getApplicationContext();
		new LbsUtils(appContext, new LbsUtils.LocationCallBack() {
			@Override
			public void onSuccess(Double lat, Double lng) {
				PreferenceUtils.setPrefString(appContext, "geolat", lat + "");
				PreferenceUtils.setPrefString(appContext, "geolng", lng + "");
			}

			@Override
			public void onError(String error) {
			}
		});
	}
}
