/*
 * Hosts two fragments in a ViewPager, with the category fragment at index 0 and the grade fragment
 * at index 1, switched by two text tabs. A tab tap and a swipe both go through selectUser or
 * selectGoods. These recolor the tabs and slide an indicator view. The field where records the
 * active tab, so each method acts only when the tab really changes.
 */
package com.syrerio.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.astuetz.MyFragmentPagerAdapter;
import com.syrerio.R;
import com.syrerio.fragment.ShangPinDengJiFragment;
import com.syrerio.fragment.ShangPinFenLeiFragment;
import com.syrerio.jsonmessge.GoodsManegeCategoryAndGradeList;
import com.syrerio.util.ExecuteOne;

import java.util.ArrayList;

/**
 * 商品分类与等级活动类
 *
 */
public class GoodsManege_ClassificationActivity extends BaseStatusBarActivity implements View.OnClickListener, 
ViewPager.OnPageChangeListener  {
	private ImageView goodsmanegeclass_return;
	 private TextView goodsmanegeclass_fenlei,goodsmanegeclass_denji;
	 private LinearLayout annimaView;
	    private ViewPager mPager;
	    private ArrayList<Fragment> fragmentsList;
	    /**
	     * Holds 0 for the category page and 1 for the grade page; the select methods compare
	     * against it, so selecting the current tab again does nothing.
	     */
	    private int where = 0; //0user---fenlei; 1----denji;
	    Fragment home0;
	    Fragment home1;
	    GoodsManegeCategoryAndGradeList mJson;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.goodsmanegeclassification_layout);
		goodsmanegeclass_return = (ImageView)findViewById(R.id.goodsmanegeclass_return);
		goodsmanegeclass_return.setOnClickListener(this);

		InitViewPager();
	}
	
	@Override
	public void onClick(View v) {
		if(ExecuteOne.isFastClick()){
			return;
		}
		switch (v.getId()) {
		case R.id.goodsmanegeclass_return:
			finish();
			break;
		// The tab is updated first and then the pager moved. The onPageSelected call this triggers
		// finds where already set and does nothing.
		case R.id.goodsmanegeclass_fenlei:
			selectUser();
			mPager.setCurrentItem(0);
			break;
		case R.id.goodsmanegeclass_denji:
			selectGoods();
			mPager.setCurrentItem(1);
			break;
		default:
			break;
		}
	}
	
	
	private void InitViewPager() {
		goodsmanegeclass_fenlei = (TextView) findViewById(R.id.goodsmanegeclass_fenlei);
		goodsmanegeclass_denji = (TextView) findViewById(R.id.goodsmanegeclass_denji);
		annimaView = (LinearLayout)findViewById(R.id.goodsmanegeclass_animation_view);
		goodsmanegeclass_fenlei.setOnClickListener(this);
		goodsmanegeclass_denji.setOnClickListener(this);
		
		mPager = (ViewPager) findViewById(R.id.goodsmanegeclass_vp);
		fragmentsList = new ArrayList<Fragment>();
		home0 = new ShangPinFenLeiFragment();
		home1 = new ShangPinDengJiFragment();
		fragmentsList.add(home0);
		fragmentsList.add(home1);
		// List order fixes the page indices used by onClick and onPageSelected.
		mPager.setAdapter(new MyFragmentPagerAdapter(getSupportFragmentManager(), fragmentsList));
		mPager.setOnPageChangeListener(this);
		// Starting on page 0 matches the initial value of where, so no animation plays on launch.
		mPager.setCurrentItem(0);
	}
	@Override
	public void onPageScrollStateChanged(int state) {

	}
	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

	}
	@Override
	public void onPageSelected(int page) {
		// Page numbers other than 0 and 1 are ignored.
		if(page==0){
			selectUser();
		}else if(page==1){
			selectGoods();
		}
	}
	private void selectUser() {
		if (where != 0) {
			if(where==1){//1  to  0
				// The slide animation runs only for a move from page 1 to page 0.
				annimaView.startAnimation(AnimationUtils.loadAnimation(this, R.anim.search_title_translate10));
			}
			where = 0;
			goodsmanegeclass_fenlei.setTextColor(Color.WHITE);
			// The inactive tab takes the green resource color and the active one turns white.
			goodsmanegeclass_denji.setTextColor(getResources().getColor(R.color.search_activity_green));
		}
	}
	private void selectGoods() {
		if (where != 1) {
			if(where==0){//0  to  1
				annimaView.startAnimation(AnimationUtils.loadAnimation(this, R.anim.search_title_translate01));
			}
			where = 1;
			goodsmanegeclass_denji.setTextColor(Color.WHITE);
			goodsmanegeclass_fenlei.setTextColor(getResources().getColor(R.color.search_activity_green));
		}
	}
}
