/*
 * Hosts the contact pages in a swipeable pager under a tab strip: two pages always, plus a third
 * when the stored shop id is not "0". Tab taps and page swipes both go through selectUser,
 * selectGoods or selectkehu. These slide a highlight view with an animation chosen from the
 * previous tab (kept in where), recolour the tab labels and record the page in the static
 * viewPagerDex. Fragments reach the service and the quit callback through the FragmentCallBack and
 * QuitActivity methods at the end.
 */
package com.syrerio.activity;

import android.content.res.Resources;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.syrerio.R;
import com.syrerio.adapter.MyFragmentAdapter;
import com.syrerio.customcontrol.MySingleProgressDialog;
import com.syrerio.fragment.LinRenFragment_1;
import com.syrerio.fragment.LinRenFragment_2;
import com.syrerio.fragment.LinRenFragment_3;
import com.syrerio.service.XXService;
import com.syrerio.webview.shop.HtmlParamsUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 联系人主页
 */
public class ContactActivity extends BaseStatusBarActivity implements View.OnClickListener,ViewPager.OnPageChangeListener, FragmentCallBack,MySingleProgressDialog.QuitActivity {
	private ViewPager vp;//page
	private List<Fragment> list = new ArrayList<Fragment>();
	Fragment home1;
	Fragment home2;
	Fragment home3;
	private TextView tvUser, tvGoods,tvKehu,mBackTV;//tv
	private LinearLayout annimaView;//动画
	Resources resources;
	/**
	 * Static, so the last selected page index is shared across instances and can be read from
	 * other classes.
	 */
	public static int viewPagerDex = 0;
	/**
	 * Index of the highlighted tab, used to pick an animation that starts from it; 0 matches page
	 * 0 when the screen opens.
	 */
	private int where = 0;
	//实体帮助类
	private HtmlParamsUtil hpu;
	private String shopId;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fragment_lianxiren_home);
		// The dialog receives this activity as its QuitActivity, so it can close the screen
		// through onQuitThisActivity.
		new MySingleProgressDialog(ContactActivity.this,this);
		hpu = new HtmlParamsUtil(this);
		shopId = hpu.getEmpl_shop_id();

		resources = getResources();
		home1 = new LinRenFragment_1();
		home2 = new LinRenFragment_2();
		// A shop id of exactly "0" means no shop: the third fragment is not created, and its tab
		// is hidden below.
		if (!"0".equals(shopId)) {
			//有店铺
			home3 = new LinRenFragment_3();
		}

		mBackTV = ((TextView) findViewById(R.id.tv_back));
		tvUser = ((TextView) findViewById(R.id.search_users));
		tvGoods = ((TextView) findViewById(R.id.search_goodss));
		tvKehu = ((TextView) findViewById(R.id.search_kehu));
		if ("0".equals(shopId)) {
			//无店铺
			tvKehu.setVisibility(View.GONE);
		}
		vp = (ViewPager) findViewById(R.id.pager);
		vp.setOnPageChangeListener(this);
		// A limit of 3 keeps every page loaded, since there are at most three.
		vp.setOffscreenPageLimit(3);

		//注意顺序
		//tiao1^^^^^^^^^^^^^^
		list.add(home2);

		//tiao2^^^^^^^^^^^^^^
		list.add(home1);
		//tiao3^^^^^^^^^^^^^^
		if (!"0".equals(shopId)) {
			list.add(home3);
		}
		vp.setAdapter(new MyFragmentAdapter(getSupportFragmentManager(), list));

		tvUser.setOnClickListener(this);
		tvGoods.setOnClickListener(this);
		tvKehu.setOnClickListener(this);
		annimaView = (LinearLayout) findViewById(R.id.search_animation_view);
		mBackTV.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	@Override
	public void onPageScrollStateChanged(int arg0) {

	}

	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {

	}

	@Override
	public void onPageSelected(int page) {
		if (page == 0) {
			selectUser();
			viewPagerDex = 0;
		} else if (page == 1) {
			selectGoods();
			viewPagerDex = 1;
		}else{
			selectkehu();
			viewPagerDex = 2;
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.search_users:
			selectUser();
			vp.setCurrentItem(0);
			viewPagerDex = 0;
			break;
		case R.id.search_goodss:
			selectGoods();
			vp.setCurrentItem(1);
			viewPagerDex = 1;
			break;
		case R.id.search_kehu:
			selectkehu();
			vp.setCurrentItem(2);
			viewPagerDex = 2;
			break;
		default:
			break;
		}
	}

	private void selectUser() {
		if (where != 0) {
			if (where == 1) {
				// Without a shop the strip has two tabs, so the home_two animation set is used.
				if ("0".equals(shopId)) {
					//无店铺
					annimaView.startAnimation(AnimationUtils.loadAnimation(this, R.anim.home_two_title_move21));
				} else {
					annimaView.startAnimation(AnimationUtils.loadAnimation(this, R.anim.home_title_move21));
				}
			} else {
				annimaView.startAnimation(AnimationUtils.loadAnimation(this, R.anim.home_title_move31));
			}
			where = 0;
			// -1 as an ARGB int is 0xFFFFFFFF, opaque white, marking the selected tab; the other
			// two turn green.
			tvUser.setTextColor(-1);
			tvGoods.setTextColor(getResources().getColor(R.color.search_activity_green));
			tvKehu.setTextColor(getResources().getColor(R.color.search_activity_green));
		}
	}

	private void selectGoods() {

		if (where != 1) {
			if ("0".equals(shopId)) {
				//无店铺
				annimaView.startAnimation(AnimationUtils.loadAnimation(this,R.anim.home_two_title_move12));
			} else {
				if (where == 0) {
					annimaView.startAnimation(AnimationUtils.loadAnimation(this, R.anim.home_title_move12));
				} else if(where == 2){
					annimaView.startAnimation(AnimationUtils.loadAnimation(this, R.anim.home_title_move32));
				}
			}
			where = 1;
			tvGoods.setTextColor(-1);
			tvUser.setTextColor(getResources().getColor(R.color.search_activity_green));
			tvKehu.setTextColor(getResources().getColor(R.color.search_activity_green));
		}
	}

	private void selectkehu() {
		if (where != 2) {
			if(where == 0){
				annimaView.startAnimation(AnimationUtils.loadAnimation(this,R.anim.home_title_move13));
			}else{
				annimaView.startAnimation(AnimationUtils.loadAnimation(this,R.anim.home_title_move23));
			}
			where = 2;
			tvKehu.setTextColor(-1);
			tvUser.setTextColor(getResources().getColor(R.color.search_activity_green));
			tvGoods.setTextColor(getResources().getColor(R.color.search_activity_green));
		}
	}
	/**
	 * Fragment activity交互接口  返回service对象
	 */

	@Override
	public XXService getService() {
		// Delegates to a static accessor on BottomMainActivity, so the service comes from there
		// and not from this activity.
		return BottomMainActivity.getService2();
	}

	@Override
	public MainActivity getMainActivity() {
		// Fragments that call getMainActivity through this activity get null.
		return null;
	}

	@Override
	public void onQuitThisActivity() {
		finish();
	}
}
