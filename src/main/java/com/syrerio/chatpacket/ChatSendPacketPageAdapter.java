/*
 * Hands fragments from a fixed list to a ViewPager by position. Before each fragment is returned
 * it gets the one shared argument Bundle.
 */
package com.syrerio.chatpacket;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

/**
 * 发送包裹页面的 ViewPager 适配器，每个页面都带上同一份参数（店铺id、对方账号等）
 */
public class ChatSendPacketPageAdapter extends FragmentPagerAdapter {

	private List<Fragment> fragments;
	private Bundle args;

	public ChatSendPacketPageAdapter(FragmentManager fm, List<Fragment> fragments, Bundle args) {
		super(fm);
		this.fragments = fragments;
		this.args = args;
	}

	@Override
	public Fragment getItem(int position) {
		Fragment fragment = fragments.get(position);
		// The same Bundle instance goes to every page, so a change one page makes to its arguments
		// is seen by the others.
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	public int getCount() {
		return fragments.size();
	}
}
