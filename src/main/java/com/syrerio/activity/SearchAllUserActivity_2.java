/*
 * Global search screen with two fragment pages in a ViewPager, switched by tapping the two tab
 * labels or by swiping, with a line image under the active tab. onCreate sizes the line to half
 * the screen width, builds the tabs and pager, and opens on the second tab when the "flag" extra
 * is 1. Tab clicks only change the pager's item; onPageSelected then recolours the labels, slides
 * the line and records the page in currIndex.
 */
package com.syrerio.activity;

import android.content.res.Resources;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.astuetz.MyFragmentPagerAdapter;
import com.syrerio.R;
import com.syrerio.fragment.SearchFragment_1_2;
import com.syrerio.fragment.SearchFragment_2_2;
import com.syrerio.util.Utils;

import java.util.ArrayList;

/**
 * 全局搜索界面
 * @className com.syrerio.activity.SearchAllUserActivity_2.java
 */

public class SearchAllUserActivity_2 extends FragmentActivity implements View.OnClickListener {

	private TextView sau_tab_1, sau_tab_2,sau_back;
	private ViewPager mPager;//页卡内容
	private ImageView sau_bottom_line;// 动画图片
	private int currIndex = 0;// 当前页卡编号
	private int bottomLineWidth; // 动画图片宽度
	/**
	 * Left inset of the line within one tab's width, computed in InitWidth.
	 */
	private int offset = 0;// 动画图片偏移量
	/**
	 * Width of one tab in pixels; the line's x for page n is position_one * n.
	 */
	private int position_one;// 第二个页卡的位置
	public static final int num = 2;
	private String keyWord,flagg;
	Resources resources;
	/**
	 * Only read in onCreate and not changed anywhere in this class, so there it is 0 and the first
	 * animation starts at x 0.
	 */
	private int flag =0;
	Fragment home1,home2;
	/** Fragment集合列表 */
	private ArrayList<Fragment> fragmentsList;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// requestWindowFeature must come before setContentView, or the platform rejects it.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);

		setContentView(R.layout.searchalluser_activity_2);
		Utils.setStatusBar(this);//设置状态栏
		// The title bar view is shown only on API levels above JELLY_BEAN_MR2.
		if (Build.VERSION.SDK_INT > Build.VERSION_CODES.JELLY_BEAN_MR2) {
			findViewById(R.id.apptitlebar).setVisibility(View.VISIBLE);
		}else {
			findViewById(R.id.apptitlebar).setVisibility(View.GONE);
		}
		sau_back=(TextView)findViewById(R.id.sau_back_22);
		sau_back.setOnClickListener(this);
		resources = getResources();
		keyWord = getIntent().getStringExtra("keyWord");
		flagg = getIntent().getStringExtra("flag");
		// InitWidth must run first because offset and position_one feed the animation below and
		// the page listener; InitTextView must precede the performClick call.
		InitWidth();
		InitTextView();
		InitViewPager();
		Animation animation;
		if(flag==0){
			animation = new TranslateAnimation(0, offset, 0, 0);
		}else{
			animation = new TranslateAnimation(position_one, offset, 0, 0);
		}
		animation.setFillAfter(true);// True:图片停在动画结束位置
		animation.setDuration(300);
		sau_bottom_line.startAnimation(animation);
		// The "flag" extra must be a numeric string, or parseInt throws. For 1, the click goes
		// through MyOnClickListener and onPageSelected to page 1.
		if(Integer.parseInt(flagg)==1){
			sau_tab_2.performClick();
		}
	}
	
	/**
	 * 初始化头标
	 * @methodName InitTextView
	 */
	private void InitTextView() {
		sau_tab_1 = (TextView) findViewById(R.id.sau_tab_1_22);
		sau_tab_2 = (TextView) findViewById(R.id.sau_tab_2_22);
		sau_tab_1.setOnClickListener(new MyOnClickListener(0));
		sau_tab_2.setOnClickListener(new MyOnClickListener(1));
	}
	
	/**
	 * 初始化ViewPager
	 * @methodName InitViewPager
	 */
	private void InitViewPager() {
		mPager = (ViewPager) findViewById(R.id.sau_Pager_22);
		fragmentsList = new ArrayList<Fragment>();

		home1 = new SearchFragment_1_2(SearchAllUserActivity_2.this);
		home2 = new SearchFragment_2_2(SearchAllUserActivity_2.this);

		fragmentsList.add(home1);
		fragmentsList.add(home2);

		// The adapter pages the two fragments in list order, so page 0 is home1 and page 1 is
		// home2.
		mPager.setAdapter(new MyFragmentPagerAdapter(getSupportFragmentManager(), fragmentsList));
		mPager.setCurrentItem(0);
		mPager.setOnPageChangeListener(new MyOnPageChangeListener());
	}
	
	/**
	 * 初始化图片偏移量
	 * @methodName InitWidth
	 */
	private void InitWidth() {
		sau_bottom_line = (ImageView) findViewById(R.id.sau_bottom_line_22);
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		int screenW = dm.widthPixels;// 获取分辨率宽度
		// With screenW 1080 the line is 540 pixels wide; since bottomLineWidth equals screenW/num,
		// offset is (540-540)/2 = 0 and position_one is 540.
		RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(screenW/num, RelativeLayout.LayoutParams.MATCH_PARENT);
		sau_bottom_line.setLayoutParams(lp);
		bottomLineWidth = sau_bottom_line.getLayoutParams().width;// 获取图片宽度
		offset = (screenW / num - bottomLineWidth) / 2;// 计算偏移量
		position_one = (screenW / num) + offset;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.sau_back_22:
				finish();
				break;
			default:break;
		}
	}
	/**
	 * 头标点击监听
	 */
	public class MyOnClickListener implements View.OnClickListener {
		private int index = 0;

		public MyOnClickListener(int i) {
			index = i;
		}

		@Override
		public void onClick(View v) {
			// Changing the item fires onPageSelected, which does the recolouring and the
			// animation, so nothing is highlighted here.
			mPager.setCurrentItem(index);
		}
	};

	/**
	 * 页卡切换监听
	 */
	public class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {

		@Override
		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		}

		@Override
		public void onPageSelected(int position) {
			Animation animation;
			int fl;
			if(currIndex>position){
				fl = currIndex - position;
				animation = new TranslateAnimation(position_one * currIndex, position_one * (currIndex - fl), 0, 0);
			}else{
				fl = position - currIndex;
				animation = new TranslateAnimation(position_one * currIndex, position_one * (currIndex + fl), 0, 0);
			}
			switch (position) {
			case 0:
				// Only two pages exist, so the other tab turns gray and the selected one turns
				// white.
				if (currIndex == 1) {
					sau_tab_2.setTextColor(resources.getColor(R.color.gray));
				}
				sau_tab_1.setTextColor(resources.getColor(R.color.white));
				break;
			case 1:
				if (currIndex == 0) {
					sau_tab_1.setTextColor(resources.getColor(R.color.gray));
				}
				sau_tab_2.setTextColor(resources.getColor(R.color.white));
				break;
			}
			// currIndex is updated only after the animation's start has been computed from the old
			// value.
			currIndex = position;
			animation.setFillAfter(true);// True:图片停在动画结束位置
			animation.setDuration(300);
			sau_bottom_line.startAnimation(animation);
		}

		@Override
		public void onPageScrollStateChanged(int arg0) {
		}
	}
	
	
}
