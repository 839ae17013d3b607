package com.syrerio.activity;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;
import android.widget.FrameLayout;

import com.syrerio.service.XXService;

/**
 * 登录后的主页面。启动并一直绑定 XXService，其他页面通过 getService2() 取得服务。
 * 底部的各个标签页以后加入，现在只有一个空的内容区。
 */
public class BottomMainActivity extends MainActivity implements
		FragmentCallBack {
	private static BottomMainActivity mInstance;
	private static XXService mXxService;
	private boolean mIsBound;

	private ServiceConnection mServiceConnection = new ServiceConnection() {
		@Override
		public void onServiceConnected(ComponentName name, IBinder service) {
			mXxService = ((XXService.XXBinder) service).getService();
		}

		@Override
		public void onServiceDisconnected(ComponentName name) {
			mXxService = null;
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(new FrameLayout(this));
		mInstance = this;
		Intent serviceIntent = new Intent(this, XXService.class);
		startService(serviceIntent);
		mIsBound = bindService(serviceIntent, mServiceConnection,
				Context.BIND_AUTO_CREATE);
	}

	@Override
	protected void onDestroy() {
		unbindXXService();
		if (mInstance == this) {
			mInstance = null;
		}
		super.onDestroy();
	}

	private void unbindXXService() {
		if (mIsBound) {
			unbindService(mServiceConnection);
			mIsBound = false;
		}
	}

	public static XXService getService2() {
		return mXxService;
	}

	/**
	 * 退出登录并关闭主页面、停止 XXService。
	 * 
	 * @param con
	 *            "con" 主动退出，"conflict" 账号在别处登录
	 */
	public static void onfinish(String con) {
		if (mXxService != null) {
			mXxService.logout(con);
		}
		BottomMainActivity activity = mInstance;
		if (activity != null) {
			activity.unbindXXService();
			activity.stopService(new Intent(activity, XXService.class));
			activity.finish();
		}
		mXxService = null;
	}

	/**
	 * 加入购物车后刷新购物车标签的数量。购物车标签还没有加入，现在没有要刷新的内容。
	 */
	public static void updateMycartUi() {
	}

	@Override
	public MainActivity getMainActivity() {
		return this;
	}

	@Override
	public XXService getService() {
		return mXxService;
	}
}
