/*
 * Starts a GET to an entry of HttpUrl.yemian with y appended, then returns whatever the shared
 * static field held at the time of the call.
 */
package com.syrerio.util;

import com.syrerio.customcontrol.HttpUrl;
import com.syrerio.erweima.HttpConnectUtil;

public class HttpUrlUtil {
	/**
	 * Shared by all calls and written only by response callbacks, so it is null until a response
	 * arrives and then holds the latest one.
	 */
	private static String results=null;

	// 异步请求,返回的是上一次请求保存的结果
	public static String HttpUrl(int x,String y){
		HttpConnectUtil mHttpConnectUtil = new HttpConnectUtil();
		String url=HttpUrl.yemian[x]+y;
		
		mHttpConnectUtil.asyncConnect(url, HttpConnectUtil.HttpMethod.GET);
		   HttpConnectUtil.HttpConnectInterface mHttpConnectInterface = new HttpConnectUtil.HttpConnectInterface() {

				public void execute(String result) {
					results=result;
				}
				
		   };
		   
		mHttpConnectUtil.setmHttpConnectInterface(mHttpConnectInterface);
		
		return results;
	}
}
