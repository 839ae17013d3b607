/*
 * Checked exception that only passes a message and an optional cause to Exception.
 */
package com.syrerio.exception;

/**
 * 
 *@category XMPP 操作失败时抛出的异常（登录、好友增删改）
 */
public class XXException extends Exception {
	/**
	 * 序列号
	 */
	private static final long serialVersionUID = 1L;

	public XXException(String message) {
		super(message);
	}

	public XXException(String message, Throwable cause) {
		super(message, cause);
	}
}
