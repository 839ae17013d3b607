/*
 * Reads this app's versionCode from the package manager and returns that integer despite the
 * method name, or 0 if the package lookup fails.
 */
package com.syrerio.util;

import android.content.Context;
import android.content.pm.PackageManager;

/**
 * 取当前应用的版本号（versionCode），用来和服务器上的版本比较
 */
public class GetAppVersionName {

	public GetAppVersionName() {
	}

	public static int getAppVersionName(Context context) {
		try {
			return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
			return 0;
		}
	}
}
