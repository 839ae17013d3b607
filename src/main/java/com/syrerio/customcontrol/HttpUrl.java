/*
 * Holds the app's server host, chat IP, web domain and API version as static fields that other
 * code can set at runtime. Each getter lazily falls back to a matching _default constant when the
 * field is null or empty.
 */
package com.syrerio.customcontrol;

import android.text.TextUtils;

/**
 * 所有的域名和IP及版本号都在此配置
 *
 */
public class HttpUrl {

	public static String SERVER_STATUS = "http://203.0.113.57:8093";
	public static String FIRST_IP="http://www.service.example/apiv4";
	public static String HOSTNAME;

	/**
	 * 聊天主机的IP
	 */
	public static String IP;

	/**
	 * 主域名
	 */
	public static String IPWEB;

	/**
	 * 主域名的url
	 */
	public static String IPWEB_URL;

	/**
	 * 客户端服务器API版本
	 */
	public static String API_VERSION;

	/***************************** 默认的URL *************************************/

	public static String HOSTNAME_default = "203.0.113.90";
	/**
	 * 默认聊天主机的IP
	 */
	public static String IP_default = "203.0.113.90";
	
	public static String IPWEB_default = "www.service.example";
	
	public static String IPWEB_URL_default = "www.service.example"; 
	
	public static String API_VERSION_default = "apiv4";
	
	public static String getHOSTNAME() {
		// The suffix always starts with "@" because it is appended directly to account ids to form
		// roster addresses, as in HeiMingDanDialog.
		if(TextUtils.isEmpty(HOSTNAME)){
			HOSTNAME="@"+HOSTNAME_default;
		}
		return HOSTNAME;
	}

	public static void setHOSTNAME(String hOSTNAME) {
		HOSTNAME = "@"+hOSTNAME;
	}

	public static String getIP() {
		// TextUtils.isEmpty treats both null and "" as unset, so setting "" restores the default
		// on the next read.
		if(TextUtils.isEmpty(IP)){
			IP=IP_default;
		}
		return IP;
	}

	public static void setIP(String iP) {
		IP = iP;
	}

	public static String getIPWEB() {
		if(TextUtils.isEmpty(IPWEB)){
			IPWEB=IPWEB_default;
		}
		return IPWEB;
	}

	public static void setIPWEB(String iPWEB) {
		IPWEB = iPWEB;
	}

	public static String getIPWEB_URL() {
		if(TextUtils.isEmpty(IPWEB_URL)){
			IPWEB_URL=IPWEB_URL_default;
		}
		return IPWEB_URL;
	}

	public static void setIPWEB_URL(String iPWEB_URL) {
		IPWEB_URL = iPWEB_URL;
	}

	public static String getAPI_VERSION() {
		if(TextUtils.isEmpty(API_VERSION)){
			API_VERSION=API_VERSION_default;
		}
		return API_VERSION;
	}

	public static void setAPI_VERSION(String aPI_VERSION) {
		API_VERSION = aPI_VERSION;
	}
}
