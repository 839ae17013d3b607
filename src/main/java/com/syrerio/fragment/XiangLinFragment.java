/*
 * Hosts a three-page ViewPager of medicine, doctor and life pages. Tapping a header tab or swiping
 * routes to selectMedical, selectDocter or selectLife, which use the field where to pick a slide
 * animation, recolor the tab labels and show the search icons that fit the page. Tapping the
 * allowance icon fetches the user's rebate-application record over HTTP. The returned status then
 * either opens a dimmed full-screen popup or starts an activity. setPopWindow dims the window and
 * disables the allowance icon, and each popup's dismiss listener restores both.
 */
package com.syrerio.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.astuetz.MyFragmentPagerAdapter;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.syrerio.R;
import com.syrerio.allowance.AllowanceAgreement;
import com.syrerio.allowance.AllowanceResult;
import com.syrerio.erweima.MipcaActivityCapture;
import com.syrerio.findlife.FindLifeFragment;
import com.syrerio.findlife.FindLife_searchActivity;
import com.syrerio.findlife.NearbySellerAdapter;
import com.syrerio.goodsclass.GoodsClassMainActivity;
import com.syrerio.util.Utils;
import com.syrerio.webview.shop.HtmlConfig;
import com.syrerio.webview.shop.HtmlParamsUtil;

import java.util.ArrayList;

public class XiangLinFragment extends Fragment implements View.OnClickListener, ViewPager.OnPageChangeListener {

	private ImageView findlife_seach;
	private ImageView find_medical_search;
	/**
	 * 扫医疗图标
	 */
	private ImageView find_medical_saoyisao;

	private TextView yaopin_tv;
	private TextView xianglinsearch_zhaoyisheng;
	private TextView xianglin_life;
	// 动画
	private LinearLayout annimaView;
	Fragment home0;
	Fragment home2;
	Fragment findlife;
	private ViewPager mPager;// 页卡内容
	private ArrayList<Fragment> fragmentsList; // Tab页面列表
	/**
	 * Index of the highlighted tab: 0 medicine, 1 doctor, 2 life. It starts at 0 to match the
	 * pager's first item, and the select methods read it to choose the animation or to return
	 * early.
	 */
	private int where = 0;
	private ImageView allowance;
	int pagenow = 0;
	private ImageView back_Allowance;
	/**
	 * Last parsed rebate-info response; the string and id fields below are copied out of it and
	 * read later when a popup is filled or an intent is built.
	 */
	private JSONObject mObject;
	private TextView textView_go;
	private String idCard;
	private String name;
	private String effectdate;
	private String effectivedate;
	/**
	 * Only assigned for a status 2 response, so after any other status it keeps whatever an
	 * earlier status 2 reply set.
	 */
	private int rap_id;
	private TextView allowancesucess_name;
	private TextView allowancesucess_idcard;
	private TextView allowancesucess_effective;
	private ImageView allowancesucess_back;

	public class RunUpdateReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {

		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		View v = inflater.inflate(R.layout.fragment_xianglin_home, null);

		// android4.4高度处理，设置从状态栏下开始
		if (Build.VERSION.SDK_INT > Build.VERSION_CODES.JELLY_BEAN_MR2) {// 判断是否为android4.4系统
			v.findViewById(R.id.apptitlebar).setVisibility(View.VISIBLE);;
		} else {
			v.findViewById(R.id.apptitlebar).setVisibility(View.GONE);;
		}
		// Wires the three tab labels and builds the pager before the header icons are looked up.
		InitViewPager(v);
        allowance = (ImageView) v.findViewById(R.id.allowance);
        allowance.setOnClickListener(this);
        find_medical_search = (ImageView) v.findViewById(R.id.find_medical_search);
        find_medical_search.setOnClickListener(this);
        find_medical_saoyisao = (ImageView) v.findViewById(R.id.find_medical_saoyisao);
        find_medical_saoyisao.setOnClickListener(this);
		findlife_seach = (ImageView) v.findViewById(R.id.findlife_seach);
		findlife_seach.setOnClickListener(this);

		return v;
	}
	
	/**
	 * The request carries the stored account, password and user id as query parameters, and
	 * Utils.getSignedUrl signs the assembled URL before it is sent.
	 */
	private void  getData(final View v){
		HtmlParamsUtil hpu = new HtmlParamsUtil(getActivity());
		String url0 = HtmlConfig.LOCALHOST_CLIENT_API+"/clientApiGetRebateApplyInfo?Html_Acc="+hpu.getHtml_Acc()+"&Html_Pass="+hpu.getHtml_Pass()+"&user_id="+hpu.getUserId();
		String url = Utils.getSignedUrl(url0);
		HttpUtils mUtils = new HttpUtils();
		// An expiry of 0 turns off the response cache, so each tap on the allowance icon asks the
		// server for the current status.
		mUtils.configCurrentHttpCacheExpiry(0);
		mUtils.send(HttpRequest.HttpMethod.GET, url, new RequestCallBack<String>() {

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				mObject = JSON.parseObject(responseInfo.result);
				// Nothing is shown unless the fragment is still attached and the reply's response
				// field equals success; onFailure is empty, so a failed request leaves the screen
				// unchanged.
				if (getActivity() != null && "success".equals(mObject.getString("response"))){
				int status = mObject.getInteger("status");
				name= mObject.getString("name");
				idCard=mObject.getString("idcard");
				effectdate=mObject.getString("effectdate");
				effectivedate=mObject.getString("effectivedate");
				// Only the status 2 branch later forwards rap_id, so it is read just in that case.
				if (status==2){
					rap_id=mObject.getIntValue("rap_id");
				}
				// v is the tapped allowance icon, passed on so the popup can be anchored to its
				// window.
				inItPopupwindows(v, status);
				}
			}

			@Override
			public void onFailure(HttpException error, String msg) {
			}

		});
	}
	
	/**
	 * Status 3 and 2 both show allowance_layout with a back and a go button; go opens
	 * AllowanceAgreement, adding rap_id only for 2. Status 1 opens AllowanceResult with no popup,
	 * so the window is not dimmed and the icon stays clickable. Status 0 shows allowance_layout0
	 * filled with the saved name, id card and validity date. Any other status does nothing.
	 */
	private void inItPopupwindows(View v,int status) {
		switch (status) {
		case 3:
				View	popupView = getActivity().getLayoutInflater().inflate(R.layout.allowance_layout, null);
				final PopupWindow mPopupWindow3 = new PopupWindow(popupView,
						ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
	        	setPopWindow(v,mPopupWindow3);
	        	mPopupWindow3.setFocusable(true);
				mPopupWindow3.setTouchable(true);
				mPopupWindow3.setOutsideTouchable(false);
				// Giving the popup a background drawable lets the back key dismiss it on older
				// platform versions.
				mPopupWindow3.setBackgroundDrawable(new BitmapDrawable());
				back_Allowance = (ImageView) popupView.findViewById(R.id.back_allowance);
				textView_go = (TextView) popupView.findViewById(R.id.textView_go);
				// Dismissal is the one place where the icon becomes clickable again and the window
				// alpha goes back to 1, so every way of closing the popup passes through here.
				mPopupWindow3.setOnDismissListener(new PopupWindow.OnDismissListener() {
					
					@Override
					public void onDismiss() {
						
						allowance.setClickable(true);
						WindowManager.LayoutParams lp = getActivity().getWindow().getAttributes();
						lp.alpha = 1f;
						getActivity().getWindow().setAttributes(lp);
					}
				});
				back_Allowance.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View view) {
						mPopupWindow3.dismiss();
					}
				});
				textView_go.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View view) {
						// Dismisses first so the dim and the disabled icon are restored before the
						// agreement screen opens.
						mPopupWindow3.dismiss();
						Intent intent = new Intent(getActivity(), AllowanceAgreement.class);
						startActivity(intent);
					}
				});
			break;
		case 2:
				 View	popupView1 = getActivity().getLayoutInflater().inflate(R.layout.allowance_layout, null);
				 final PopupWindow mPopupWindow2 = new PopupWindow(popupView1,
						ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
				
				setPopWindow(v,mPopupWindow2);
				mPopupWindow2.setFocusable(true);
				mPopupWindow2.setTouchable(true);
				mPopupWindow2.setOutsideTouchable(false);
				mPopupWindow2.setBackgroundDrawable(new BitmapDrawable());
				back_Allowance = (ImageView) popupView1.findViewById(R.id.back_allowance);
				textView_go = (TextView) popupView1.findViewById(R.id.textView_go);
				mPopupWindow2.setOnDismissListener(new PopupWindow.OnDismissListener() {
					
					@Override
					public void onDismiss() {
						
						allowance.setClickable(true);
						WindowManager.LayoutParams lp = getActivity().getWindow().getAttributes();
						lp.alpha = 1f;
						getActivity().getWindow().setAttributes(lp);
					}
				});
				back_Allowance.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View view) {
						mPopupWindow2.dismiss();
					}
				});
				textView_go.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View view) {
						mPopupWindow2.dismiss();
						Intent intent = new Intent(getActivity(), AllowanceAgreement.class);
						// Forwards the id saved from the status 2 response handled just before.
						intent.putExtra("rap_id", rap_id);
						startActivity(intent);
					}
				});
			break;
		case 1:
				Intent intent = new Intent(getActivity(), AllowanceResult.class);
				startActivity(intent);
			break;
		case 0:// 成功返回
				 View	popupView0 = getActivity().getLayoutInflater().inflate(R.layout.allowance_layout0, null);
				 final	PopupWindow mPopupWindow0 = new PopupWindow(popupView0,
								ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
				setPopWindow(v,mPopupWindow0);
				mPopupWindow0.setFocusable(true);
				mPopupWindow0.setTouchable(true);
				mPopupWindow0.setOutsideTouchable(false);
				allowancesucess_name = (TextView) popupView0.findViewById(R.id.allowancesucess_name);
				allowancesucess_idcard = (TextView) popupView0.findViewById(R.id.allowancesucess_idcard);
				allowancesucess_effective = (TextView) popupView0.findViewById(R.id.allowancesucess_effective);
				allowancesucess_back = (ImageView) popupView0.findViewById(R.id.allowancesucess_back);
				allowancesucess_name.setText("申请人："+name);
				// A null or empty id card shows only the label; the equals check runs on the
				// literal, so a null idCard cannot throw there.
				if (!"".equals(idCard)&&idCard!=null){
				allowancesucess_idcard.setText("身份证："+idCard);
				}else{
					allowancesucess_idcard.setText("身份证：");
				}
				allowancesucess_effective.setText("有效期："+effectivedate);
				mPopupWindow0.setOnDismissListener(new PopupWindow.OnDismissListener() {
					
					@Override
					public void onDismiss() {
						
						allowance.setClickable(true);
						WindowManager.LayoutParams lp = getActivity().getWindow().getAttributes();
						lp.alpha = 1f;
						getActivity().getWindow().setAttributes(lp);
					}
				});
				allowancesucess_back.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View view) {
						mPopupWindow0.dismiss();
					}
				});
			break;

		default:
			break;
		}
		
	}

	/**
	 * A null popup leaves everything unchanged. Otherwise the allowance icon is disabled so no
	 * second request starts while the popup is up, the host window is dimmed to half alpha, and
	 * the popup is centered on v's window.
	 */
	private void setPopWindow(View v,PopupWindow p){
		if (p != null) {
			allowance.setClickable(false);
			WindowManager.LayoutParams lp = getActivity().getWindow().getAttributes();
			lp.alpha = 0.5f;
			getActivity().getWindow().setAttributes(lp);
			p.showAtLocation(v, Gravity.CENTER, 0, 0);
		}
	}
	@Override
	public void onClick(View v) {
		// A tab-label tap calls its select method directly and then moves the pager; the
		// onPageSelected that follows repeats the select call, which returns at once because where
		// already matches.
		switch (v.getId()) {

		case R.id.find_medical_search:
			onSearchMedicine();
			break;

		case R.id.find_medical_saoyisao:
			onScanMedicine();
			break;
		case R.id.findlife_seach:
			Intent intent3 = new Intent(getActivity(),FindLife_searchActivity.class);
			startActivity(intent3);
			break;
		case R.id.xianglinsearch_yaopin:
			selectMedical();
			pagenow = 0;
			mPager.setCurrentItem(0);

			break;
		case R.id.xianglinsearch_zhaoyisheng:
			selectDocter();
			pagenow = 1;
			mPager.setCurrentItem(1);
			break;
		case R.id.xianglin_life:
			selectLife();
			pagenow = 2;
			mPager.setCurrentItem(2);
			break;
		case R.id.allowance:
			// v is the allowance icon, which later serves as the popup anchor.
			getData(v);
			break;
		default:
			break;
		}
	}

	// 初始化ViewPager
	private void InitViewPager(View v) {
		// Page order medicine, doctor, life fixes indexes 0, 1 and 2, which onClick and
		// onPageSelected both rely on.
		yaopin_tv = (TextView) v.findViewById(R.id.xianglinsearch_yaopin);
		xianglinsearch_zhaoyisheng = (TextView) v.findViewById(R.id.xianglinsearch_zhaoyisheng);
		xianglin_life = (TextView) v.findViewById(R.id.xianglin_life);
		annimaView = (LinearLayout) v.findViewById(R.id.xianglinsearch_animation_view);
		yaopin_tv.setOnClickListener(this);
		xianglin_life.setOnClickListener(this);

		xianglinsearch_zhaoyisheng.setOnClickListener(this);
		mPager = (ViewPager) v.findViewById(R.id.vPagerXL);
		fragmentsList = new ArrayList<Fragment>();
		home0 = new FindMedicineFragment();
		home2 = new FindDoctorFragment();
		findlife = new FindLifeFragment();

		fragmentsList.add(home0);
		fragmentsList.add(home2);
		fragmentsList.add(findlife);
		// Pages are nested fragments, so they are managed by the child fragment manager.
		mPager.setAdapter(new MyFragmentPagerAdapter(getChildFragmentManager(), fragmentsList));
		// A limit of 3 exceeds the two neighbours any page has, so none of the three pages is
		// dropped while swiping.
		mPager.setOffscreenPageLimit(3);
		mPager.setOnPageChangeListener(this);
		mPager.setCurrentItem(0);
	}

	@Override
	public void onPageScrollStateChanged(int state) {
		// Every scroll callback clears the static repaint flag shared with NearbySellerAdapter, as
		// do the select methods.
		NearbySellerAdapter.isRepaint = false;
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		NearbySellerAdapter.isRepaint = false;
	}

	@Override
	public void onPageSelected(int page) {
		pagenow = page;
		// Any page other than 0 or 1 is treated as the life page.
		if (page == 0) {
			selectMedical();
		} else if (page == 1) {
			selectDocter();
		} else {
			selectLife();
		}
	}

	 /**
	 * ★滑动选择“药品”
	 */
	private void selectMedical() {
		// Returns early when medicine is already selected, so the animation is not replayed.
		// Coming from doctor (where 1) plays move21, and from life plays move31. Both branches
		// whiten the medicine label and show the medicine search and scan icons.
		NearbySellerAdapter.isRepaint = false;

		if (where == 0) {
			return;
		} else if (where == 1) {// 在找医生
			annimaView.startAnimation(AnimationUtils.loadAnimation(getActivity(), R.anim.home_title_move21));
			where = 0;
			// 变色做在其中
			yaopin_tv.setTextColor(Color.WHITE);
			xianglinsearch_zhaoyisheng.setTextColor(getResources().getColor(R.color.search_activity_green));
			xianglin_life.setTextColor(getResources().getColor(R.color.search_activity_green));
			findlife_seach.setVisibility(View.GONE);
			find_medical_search.setVisibility(View.VISIBLE);
			find_medical_saoyisao.setVisibility(View.VISIBLE);
		} else {
			annimaView.startAnimation(AnimationUtils.loadAnimation(getActivity(), R.anim.home_title_move31));
			where = 0;
			yaopin_tv.setTextColor(Color.WHITE);
			xianglinsearch_zhaoyisheng.setTextColor(getResources().getColor(R.color.search_activity_green));
			xianglin_life.setTextColor(getResources().getColor(R.color.search_activity_green));
			findlife_seach.setVisibility(View.GONE);
			find_medical_search.setVisibility(View.VISIBLE);
			find_medical_saoyisao.setVisibility(View.VISIBLE);
		}
	}

	 /**
	 * ★滑动选择“医生”
	 */
	private void selectDocter() {
		// From medicine (where 0) plays move12, and from life plays move32. The doctor page hides
		// all three header icons.
		NearbySellerAdapter.isRepaint = false;
		if (where == 1) {
			return;
		} else if (where == 0) {// 当前在探医药
			annimaView.startAnimation(AnimationUtils.loadAnimation(getActivity(), R.anim.home_title_move12));
			where = 1;
			// 变色做在其中
			xianglinsearch_zhaoyisheng.setTextColor(Color.WHITE);
			yaopin_tv.setTextColor(getResources().getColor(R.color.search_activity_green));
			xianglin_life.setTextColor(getResources().getColor(R.color.search_activity_green));
			findlife_seach.setVisibility(View.GONE);
			find_medical_search.setVisibility(View.GONE);
			find_medical_saoyisao.setVisibility(View.GONE);
		} else {
			annimaView.startAnimation(AnimationUtils.loadAnimation(getActivity(), R.anim.home_title_move32));
			where = 1;
			xianglinsearch_zhaoyisheng.setTextColor(Color.WHITE);
			yaopin_tv.setTextColor(getResources().getColor(R.color.search_activity_green));
			xianglin_life.setTextColor(getResources().getColor(R.color.search_activity_green));
			findlife_seach.setVisibility(View.GONE);
			find_medical_search.setVisibility(View.GONE);
			find_medical_saoyisao.setVisibility(View.GONE);
		}
	}

	 /**
	 * ★滑动选择“生活”
	 */
	private void selectLife() {
		// From medicine (where 0) plays move13, and from doctor plays move23. Only the life search
		// icon stays visible.
		NearbySellerAdapter.isRepaint = false;

		if (where == 2) {
			return;
		} else if (where == 0) {// 当前在“药品”
			annimaView.startAnimation(AnimationUtils.loadAnimation(getActivity(), R.anim.home_title_move13));
			where = 2;
			xianglin_life.setTextColor(Color.WHITE);
			xianglinsearch_zhaoyisheng.setTextColor(getResources().getColor(R.color.search_activity_green));
			yaopin_tv.setTextColor(getResources().getColor(R.color.search_activity_green));
			find_medical_search.setVisibility(View.GONE);
			find_medical_saoyisao.setVisibility(View.GONE);
			findlife_seach.setVisibility(View.VISIBLE);
		} else {
			annimaView.startAnimation(AnimationUtils.loadAnimation(getActivity(), R.anim.home_title_move23));
			where = 2;

			xianglin_life.setTextColor(Color.WHITE);
			xianglinsearch_zhaoyisheng.setTextColor(getResources().getColor(R.color.search_activity_green));
			yaopin_tv.setTextColor(getResources().getColor(R.color.search_activity_green));
			find_medical_search.setVisibility(View.GONE);
			find_medical_saoyisao.setVisibility(View.GONE);
			findlife_seach.setVisibility(View.VISIBLE);
		}
	}

	// 点击搜索按钮，跳转到商品分类页面进行搜索
	private void onSearchMedicine() {

		// Shop details are read from the medicine page instance; a static shopid of 0 means no
		// shop has been loaded, so a poor-network toast is shown and no screen opens.
		String linlinaccount = ((FindMedicineFragment) home0).linlinaccount;
		String shop_user_name = ((FindMedicineFragment) home0).shop_user_name;
		int empl_user_id = ((FindMedicineFragment) home0).empl_user_id;
		if (FindMedicineFragment.shopid == 0) {
			Toast.makeText(getActivity(), "网络不给力", Toast.LENGTH_SHORT).show();
			return;
		}
		String keywords = "";
		Intent intent1 = new Intent(getActivity(), GoodsClassMainActivity.class);
		intent1.putExtra("shopid", FindMedicineFragment.shopid);
		intent1.putExtra("Linlinaccount", linlinaccount);
		intent1.putExtra("toname", shop_user_name);
		intent1.putExtra("empl_user_id", empl_user_id);
		// An empty keyword and the comeform marker are passed along with the shop fields to the
		// goods class screen.
		intent1.putExtra("keywords", keywords);
		intent1.putExtra("comeform", "FindMedicineFragment");
		startActivity(intent1);

	}

	// 点击扫一扫按钮，跳转到扫描界面进行扫描操作
	private void onScanMedicine() {
		Intent intent2 = new Intent(getActivity(), MipcaActivityCapture.class);// 进行扫描操作，扫描出商品信息之后跳转到商品明细页
		// Fixed flag values are passed to the capture screen alongside the scan request.
		intent2.putExtra("flag", 2);
		intent2.putExtra("activityFlag", 3);
		startActivity(intent2);
	}

}
