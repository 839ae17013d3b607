package com.syrerio.fragment;

import android.support.v4.app.Fragment;

/**
 * "我的"标签页。页面内容以后加入，现在只有其他页面读写的静态字段。
 */
public class MySyreRioFragment extends Fragment {
	/**
	 * 手势密码验证通过后进入的页面：1 我的店铺，2/4 订单，3 商品，5 客户管理，6 连锁店
	 */
	public static int mima;
	/** 连锁店类型，2 时不显示"预存服务费" */
	public static int chainType;
}
