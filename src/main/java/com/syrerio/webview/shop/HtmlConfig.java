package com.syrerio.webview.shop;

import com.syrerio.customcontrol.HttpUrl;

/**
 * 描述 ：HTML 配置文件
 */
public class HtmlConfig {

	// Android 使用 HTML 的默认头像LOGO资源路径
	public static final String DEFAULT_LOGO_PATH = "llmsDefault/userlogo.png";
	// HTML 本地地址
	 public static String LOCALHOST = "http://" + HttpUrl.getIPWEB_URL() +
	 "/app/";
	// HTML 动作地址
	 public static String LOCALHOST_ACTION = "http://" + HttpUrl.getIPWEB_URL();
	// HTML 客户端地址
	 public static String LOCALHOST_CLIENT_API = "http://" + HttpUrl.getIPWEB_URL() + "/" + HttpUrl.getAPI_VERSION();
	// HTML 图片地址
	 public static String LOCALHOST_IMAGE = "http://" + HttpUrl.getIPWEB() + "/";
	// 二维码生成
	 public static String QR_CODE = "http://" + HttpUrl.getIPWEB_URL() + "/linjiankang?";
}
