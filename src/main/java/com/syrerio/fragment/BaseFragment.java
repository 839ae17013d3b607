/*
 * Base for tab fragments that reports page start and end to StatService as setUserVisibleHint
 * flips, but only once a subclass has set isPrepared.
 */
package com.syrerio.fragment;

import android.support.v4.app.Fragment;

import com.baidu.mobstat.StatService;

/**
 * 首页各个分页的基类：页面准备好（isPrepared）并且可见时统计页面 mMtjName 的访问。
 */
public class BaseFragment extends Fragment {
	/**
	 * Subclasses set this together with mMtjName; until then visibility changes record nothing.
	 */
	protected boolean isPrepared;
	protected String mMtjName;

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		if (isVisibleToUser) {
			onVisible();
		} else {
			onInvisible();
		}
	}

	protected void onVisible() {
		if (isPrepared) {
			StatService.onPageStart(getActivity(), mMtjName);
		}
	}

	protected void onInvisible() {
		if (isPrepared) {
			StatService.onPageEnd(getActivity(), mMtjName);
		}
	}
}
