/*
 * Adds nothing to MyFragmentPagerAdapter; it passes the manager and fragment list straight
 * through.
 */
package com.syrerio.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import com.astuetz.MyFragmentPagerAdapter;

import java.util.List;

/**
 * ViewPager的Fragment适配器：每一页就是列表中对应位置的Fragment
 */
public class MyFragmentAdapter extends MyFragmentPagerAdapter {

	public MyFragmentAdapter(FragmentManager fm, List<Fragment> list) {
		super(fm, list);
	}
}
