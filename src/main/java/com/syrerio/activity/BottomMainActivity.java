/*
 * Main screen after login: it holds five tab fragments in one container and both starts and binds
 * XXService. initTabs reuses fragments the FragmentManager kept across recreation, found by tags
 * "tab0" to "tab4", and adds any that are missing. It hides them all and then shows the home tab.
 * showTab only swaps hide and show, so tab fragments are not removed. The bound service and the
 * current instance live in static fields, which lets static calls such as getService2() and
 * onfinish() reach them.
 */
package com.syrerio.activity;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;

import com.syrerio.R;
import com.syrerio.fragment.FaXianFragment;
import com.syrerio.fragment.MyShopingCartFragment;
import com.syrerio.fragment.MySyreRioFragment;
import com.syrerio.fragment.XiangLinFragment;
import com.syrerio.fragment.XiaoXiFragment;
import com.syrerio.service.XXService;

/**
 * 登录后的主页面。启动并一直绑定 XXService，其他页面通过 getService2() 取得服务。
 * 底部五个标签：消息、乡邻（首页）、发现、购物车、我的；切换时显示选中的标签页、隐藏其他的。
 */
public class BottomMainActivity extends MainActivity implements
		FragmentCallBack, View.OnClickListener {
	private static final int[] TAB_IDS = { R.id.bottom_tab_xiaoxi, R.id.bottom_tab_xianglin,
			R.id.bottom_tab_faxian, R.id.bottom_tab_gouwuche, R.id.bottom_tab_wode };
	/** 打开时显示的标签：乡邻 */
	private static final int HOME_TAB = 1;
	/**
	 * Same order as TAB_IDS: index i holds the fragment whose button is TAB_IDS[i].
	 */
	private final Fragment[] mTabs = new Fragment[TAB_IDS.length];
	/**
	 * -1 means no tab has been shown yet, so the first showTab has nothing to hide.
	 */
	private int mCurrentTab = -1;
	private static BottomMainActivity mInstance;
	/**
	 * Static and null until onServiceConnected runs; it is cleared again on disconnect or by
	 * onfinish.
	 */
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
		setContentView(R.layout.activity_bottom_main);
		mInstance = this;
		initTabs();
		Intent serviceIntent = new Intent(this, XXService.class);
		// Started as well as bound, so the service keeps running after unbinding until stopService
		// is called.
		startService(serviceIntent);
		mIsBound = bindService(serviceIntent, mServiceConnection,
				Context.BIND_AUTO_CREATE);
	}

	@Override
	protected void onDestroy() {
		unbindXXService();
		// Clears the static reference only if it still points at this instance, so a newer
		// instance already stored is kept.
		if (mInstance == this) {
			mInstance = null;
		}
		super.onDestroy();
	}

	private void initTabs() {
		FragmentManager fm = getSupportFragmentManager();
		FragmentTransaction ft = fm.beginTransaction();
		for (int i = 0; i < TAB_IDS.length; i++) {
			// After recreation the FragmentManager has already restored the tabs; looking them up
			// by tag avoids adding duplicates.
			mTabs[i] = fm.findFragmentByTag("tab" + i);
			if (mTabs[i] == null) {
				mTabs[i] = newTab(i);
				ft.add(R.id.bottom_main_content, mTabs[i], "tab" + i);
			}
			ft.hide(mTabs[i]);
			findViewById(TAB_IDS[i]).setOnClickListener(this);
		}
		// commitNow applies the adds and hides at once, before showTab starts its own transaction.
		ft.commitNow();
		showTab(HOME_TAB);
	}

	/**
	 * Any index other than 0 to 3 gives the last tab's fragment, e.g. 4.
	 */
	private static Fragment newTab(int index) {
		switch (index) {
		case 0:
			return new XiaoXiFragment();
		case 1:
			return new XiangLinFragment();
		case 2:
			return new FaXianFragment();
		case 3:
			return new MyShopingCartFragment();
		default:
			return new MySyreRioFragment();
		}
	}

	/** 显示第 index 个标签页，隐藏当前的 */
	private void showTab(int index) {
		// Clicking the tab already shown does nothing.
		if (index == mCurrentTab) {
			return;
		}
		FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
		if (mCurrentTab >= 0) {
			ft.hide(mTabs[mCurrentTab]);
			findViewById(TAB_IDS[mCurrentTab]).setSelected(false);
		}
		ft.show(mTabs[index]);
		ft.commitNow();
		findViewById(TAB_IDS[index]).setSelected(true);
		mCurrentTab = index;
	}

	@Override
	public void onClick(View v) {
		for (int i = 0; i < TAB_IDS.length; i++) {
			// Maps the clicked view's id back to its tab index; ids not in TAB_IDS are ignored.
			if (TAB_IDS[i] == v.getId()) {
				showTab(i);
				return;
			}
		}
	}

	private void unbindXXService() {
		// mIsBound stops a second unbind, since onfinish and onDestroy both call this, and
		// unbinding a connection that is not bound throws.
		if (mIsBound) {
			unbindService(mServiceConnection);
			mIsBound = false;
		}
	}

	/**
	 * Returns null before the binding connects and after a disconnect or onfinish.
	 */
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
		// Logout runs first, while the service reference is still set.
		if (mXxService != null) {
			mXxService.logout(con);
		}
		BottomMainActivity activity = mInstance;
		// With no live instance, only the logout above and the reset below happen; the service is
		// neither unbound nor stopped here.
		if (activity != null) {
			activity.unbindXXService();
			activity.stopService(new Intent(activity, XXService.class));
			activity.finish();
		}
		mXxService = null;
	}

	/**
	 * 购物车网页加载完成后调用。购物车的件数显示在购物车网页里，底栏的购物车标签没有要随之刷新的内容。
	 */
	public static void updateMycartUi() {
	}

	@Override
	public MainActivity getMainActivity() {
		return this;
	}

	@Override
	public XXService getService() {
		// Returns the same static reference as getService2, through the FragmentCallBack
		// interface.
		return mXxService;
	}
}
