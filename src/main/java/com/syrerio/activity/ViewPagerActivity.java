/*
 * Shows a full-screen pager of images whose relative paths arrive in the Intent as "mList",
 * starting at the page given by "position". Each page loads HtmlConfig.LOCALHOST_IMAGE plus its
 * path into a TouchImageView through the application's ImageLoaderCache, and tapping the image
 * closes the activity. A counter shows the 1-based page number over the total and is updated
 * whenever the selected page changes.
 */
package com.syrerio.activity;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.syrerio.R;
import com.syrerio.customcontrol.TouchImageView;
import com.syrerio.webview.shop.HtmlConfig;
import com.syrerio.app.XXApp;

import java.util.List;

public class ViewPagerActivity extends BaseStatusBarActivity {

	private ViewPager mViewPager;
	private MypagerAdapter mpagerAdapter;
	/**
	 * Shared with the inner adapter, which reads it for its count and pages, and replaces it in
	 * setData.
	 */
	private List<String> mList;

	private int position0;
	private TextView pagernumbers;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.viewpager_activity_layout);
		mViewPager = (ViewPager) findViewById(R.id.viewpagerid);
		pagernumbers = (TextView) findViewById(R.id.pagernumbers);
		Bundle bundle = getIntent().getExtras();

		mList = bundle.getStringArrayList("mList");
		position0 = bundle.getInt("position");

		mpagerAdapter = new MypagerAdapter(this);
		mViewPager.setAdapter(mpagerAdapter);
		// With no list, getCount returns 0 and the counter reads "1/0".
		if (null != mList) {
			mpagerAdapter.setData(mList);
		}
		mViewPager.setCurrentItem(position0);
		// Example: position 2 in a list of 5 shows "3/5".
		pagernumbers.setText((mViewPager.getCurrentItem() + 1) + "/" + mpagerAdapter.getCount());

		mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			// 滑动状态改变时调用
			@Override
			public void onPageScrollStateChanged(int state) {
			}

			// 当前页面被滑动时调用
			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
			}

			// 当新的页面被选中时调用
			@Override
			public void onPageSelected(int position) {
				pagernumbers.setText((position + 1) + "/" + mpagerAdapter.getCount());
			}
		});
	}

	/**
	 * Non-static inner class, so pages can call the activity's getApplication() and finish().
	 */
	public class MypagerAdapter extends PagerAdapter {
		/**
		 * Holds only the most recently inflated page; each page is still tracked separately
		 * through the object returned by instantiateItem.
		 */
		private View v;
		private Context mContext;

		public MypagerAdapter(Context context) {
			super();
			mContext = context;
		}

		public void setData(List<String> list) {
			mList = list;
			notifyDataSetChanged();
		}

		@Override
		public int getCount() {
			return mList == null ? 0 : mList.size();
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			// The key object returned by instantiateItem is the page view itself, so identity
			// comparison is enough.
			return view == object;
		}

		@Override
		public Object instantiateItem(ViewGroup container, final int position) {
			v = LayoutInflater.from(mContext).inflate(R.layout.viewpager_imageview_layout, null);
			TouchImageView pagerdragimg = (TouchImageView) v.findViewById(R.id.pagerdragimg);
			// 后台加载，加载中、失败时显示默认图
			((XXApp) getApplication()).ImageLoaderCache(HtmlConfig.LOCALHOST_IMAGE+mList.get(position), pagerdragimg);
			pagerdragimg.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					ViewPagerActivity.this.finish();
				}
			});
			container.addView(v);
			return v;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			// Removes the same view that instantiateItem added and returned as the key.
			container.removeView((View) object);
		}
	}
}
