/*
 * Checked exception that carries only a message string, with no extra fields or cause.
 */
package com.syrerio.exception;

/**
 * 
 *@category 自定义异常
 */
public class XXAdressMalformedException extends Exception {
	/**
	 * 序列号
	 */
	private static final long serialVersionUID = 1L;

	public XXAdressMalformedException(String msg) {
		super(msg);
	}
}
