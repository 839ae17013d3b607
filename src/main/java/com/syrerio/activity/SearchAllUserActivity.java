/*
 * Runs a two-tab search screen: a pager holds two fragments and a cursor image under the tabs
 * slides to the selected tab. InitWidth must run first so the cursor size and the per-tab step are
 * known before any animation uses them. A tab click only moves the pager, and
 * MyOnPageChangeListener then recolours the tab labels and animates the cursor from the old page
 * to the new one. currIndex is shared state between these steps and always holds the page the
 * cursor last moved to.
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
import com.syrerio.customcontrol.MyViewPager;
import com.syrerio.fragment.SearchFragment_1;
import com.syrerio.fragment.SearchFragment_2;
import com.syrerio.util.Utils;

import java.util.ArrayList;

/**
 * 搜索全站用户界面
 *
 */

public class SearchAllUserActivity extends FragmentActivity implements View.OnClickListener
{
	/*切换*/
	private ImageView sau_bottom_line;
	private TextView sau_tab_1;
	private TextView sau_tab_2;
	private int currIndex = 0;// 当前页卡编号
	private int bottomLineWidth;// 游标宽度
	private int offset = 0;// 动画图片偏移量
	private int position_one;// 页卡1 -> 页卡2 偏移量
	Fragment home1,home2;
	private ArrayList<Fragment> fragmentsList;
	private int flag = 0;
	Resources resources;
	/**
	 * Number of tabs; the screen width is divided by it to size each tab's cursor slot.
	 */
	public static final int num = 2;
	private MyViewPager mPager;
	
	
	private TextView sau_back;//返回
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		// Window features must be requested before setContentView, or Android throws.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.searchalluser_activity);
		
		/*沉浸模式*/
		Utils.setStatusBar(this);
		
		// The app title bar is shown only on API levels above 18 and hidden on older ones.
		if(Build.VERSION.SDK_INT > Build.VERSION_CODES.JELLY_BEAN_MR2 )
		{
			 View apptitlebar = findViewById(R.id.apptitlebar);
			 apptitlebar.setVisibility(View.VISIBLE);
		}
		else
		{
			 View apptitlebar = findViewById(R.id.apptitlebar);
			 apptitlebar.setVisibility(View.GONE);
		}
		
		
		
		sau_back = (TextView) findViewById(R.id.sau_back);
		sau_back.setOnClickListener(this);
		
		resources = getResources();
		
		// InitTextView runs before InitViewPager so the tab views exist before the pager's
		// page-change listener can touch them.
		InitWidth();
		InitTextView();
		InitViewPager();

		Animation animation;
		// flag starts at 0, so the cursor animates from 0 to offset (0 with the widths set in
		// InitWidth), which leaves it under the first tab.
		if (flag == 0)
		{

			animation = new TranslateAnimation(0, offset, 0, 0);
		} else
		{
			animation = new TranslateAnimation(position_one, offset, 0, 0);
		}
		// The first tab starts green; later selections switch labels between white and gray.
		sau_tab_1.setTextColor(resources.getColor(R.color.green));
		animation.setFillAfter(true);// True:图片停在动画结束位置
		animation.setDuration(300);
		sau_bottom_line.startAnimation(animation);
		
	

	}
	/*初始化TextView符*/
	private void InitTextView()
	{
		sau_tab_1 = (TextView) findViewById(R.id.sau_tab_1);
		sau_tab_1.requestFocus();
		sau_tab_2 = (TextView) findViewById(R.id.sau_tab_2);

		sau_tab_1.setOnClickListener(new MyOnClickListener(0));
		sau_tab_2.setOnClickListener(new MyOnClickListener(1));

	}
	
	// 初始化ViewPager控件
	private void InitViewPager()
	{
		mPager = (MyViewPager) findViewById(R.id.sau_Pager);
		fragmentsList = new ArrayList<Fragment>();
		home1 = new SearchFragment_1();
		home2 = new SearchFragment_2();
		fragmentsList.add(home1);
		fragmentsList.add(home2);
		mPager.setAdapter(new MyFragmentPagerAdapter(getSupportFragmentManager(), fragmentsList));
		mPager.setOnPageChangeListener(new MyOnPageChangeListener());
		mPager.setCurrentItem(0);
	}
	
	private void InitWidth()
	{
		sau_bottom_line = (ImageView) findViewById(R.id.sau_bottom_line);

		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		int screenW = dm.widthPixels;/*屏幕宽度*/

	    /*下划线宽度*/
		sau_bottom_line.setLayoutParams(new RelativeLayout.LayoutParams(screenW / num, -1));
	     
		bottomLineWidth = sau_bottom_line.getLayoutParams().width;

		// The cursor fills its slot, so offset is 0 and position_one is one slot width; on a 1080
		// px screen the cursor is 540 px wide and the step is 540.
		offset = (screenW / num - bottomLineWidth) / 2;
		position_one = (screenW / num)+offset;

	}
	
	
	/**
	 * Only changes the pager page; colours and the cursor update come back through onPageSelected.
	 */
	public class MyOnClickListener implements View.OnClickListener
	{
		private int index = 0;

		public MyOnClickListener(int i)
		{
			index = i;
		}

		@Override
		public void onClick(View v)
		{
			mPager.setCurrentItem(index);
		}
	};
	
	public class MyOnPageChangeListener implements ViewPager.OnPageChangeListener
	{
		@Override
		public void onPageSelected(int arg0)
		{
			Animation animation;
			int fl;
		
			// Both branches reduce to moving from position_one*currIndex to position_one*arg0;
			// going from page 0 to 1 with a 540 px step animates x from 0 to 540.
			if (currIndex > arg0)
			{
				fl = currIndex - arg0;
				animation = new TranslateAnimation(
						position_one * currIndex, position_one * (currIndex - fl), 0, 0);
			}
			else
			{
				fl = arg0 - currIndex;
				animation = new TranslateAnimation(
						position_one * currIndex, position_one * (currIndex + fl), 0, 0);
			}
			
			switch(arg0)
			{
			// The previous tab is grayed only when it was the other tab, so re-selecting the
			// current page just keeps it white.
			case 0:
				if(currIndex==1)
				{
					sau_tab_2.setTextColor(resources.getColor(R.color.gray));
				}
				sau_tab_1.setTextColor(resources.getColor(R.color.white));
				break;
			case 1:
				if(currIndex==0)
				{
					sau_tab_1.setTextColor(resources.getColor(R.color.gray));
				}
				sau_tab_2.setTextColor(resources.getColor(R.color.white));
			}
			
			// Updated only after the animation is built, because its start point needs the old
			// index.
			currIndex = arg0;
			// Fill-after keeps the cursor at its end point, which matches where the next animation
			// starts.
			animation.setFillAfter(true);// True:图片停在动画结束位置
			animation.setDuration(300);
			sau_bottom_line.startAnimation(animation);
		}

		public void onPageScrolled(int arg0, float arg1, int arg2)
		{
		}

		public void onPageScrollStateChanged(int arg0)
		{
		}
	};
	/**
	 * Only the back control is routed here; the tabs have their own listeners.
	 */
	@Override
	public void onClick(View v)
	{
		switch (v.getId())
		{
			case R.id.sau_back:
				finish();
				break;
		}
	}
}
