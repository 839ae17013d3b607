package com.syrerio.service;

/**
 * XXService 的连接状态回调
 */
public interface IConnectionStatusCallback {
	/**
	 * @param connectedState
	 *            XXService.DISCONNECTED(-1)、CONNECTED(0) 或 CONNECTING(1)
	 * @param reason
	 *            断开的原因，连接成功时为 ""
	 */
	public void connectionStatusChanged(int connectedState, String reason);
}
