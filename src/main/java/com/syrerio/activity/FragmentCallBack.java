/*
 * Gives fragments access to a MainActivity and an XXService.
 */
package com.syrerio.activity;

import com.syrerio.service.XXService;

/**
 * Fragment 回调接口
 */
public interface FragmentCallBack {
	public MainActivity getMainActivity();// 获取Activity
	public XXService getService();// 获取服务
}
