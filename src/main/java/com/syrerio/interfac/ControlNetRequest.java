/*
 * One-method contract; implementers put their request-cancelling logic in cancleNetRequest.
 */
package com.syrerio.interfac;

/**
 * 取消网络请求接口
 **/
public interface ControlNetRequest {
	  public void cancleNetRequest();
}
