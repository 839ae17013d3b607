/*
 * Pages prebuilt views from a list. Each page adds its view to the container and removes it on
 * destroy. The view itself is returned as the page key, so identity comparison matches a view to
 * its page.
 */
package com.syrerio.adapter;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/**
 * 表情面板的分页适配器，每页是一个表情网格
 */
public class FacePageAdeapter extends PagerAdapter {

	private List<View> views;

	public FacePageAdeapter(List<View> views) {
		this.views = views;
	}

	@Override
	public int getCount() {
		return views.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		View view = views.get(position);
		// A view can have only one parent, so destroyItem must have removed it before it is added
		// again.
		container.addView(view);
		return view;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}

}
