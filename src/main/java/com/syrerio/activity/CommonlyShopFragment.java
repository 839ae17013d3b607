package com.syrerio.activity;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.syrerio.R;
import com.syrerio.customcontrol.MyGridView;
import com.syrerio.customcontrol.RoundImageView;

public class CommonlyShopFragment extends BaseShopFragment {

	public static final String FROM_TAG = "CommonlyShopFragment";

	private RelativeLayout allGood;
	private RelativeLayout sales_promotion;

	@Override
	void bindId(View v) {
		mBackGroundIV = (ImageView) v.findViewById(R.id.commonlyshop_backgroud);
		mSearchET = (EditText) v.findViewById(R.id.commonlyshop_seach_et);
		mRecommendLL = (LinearLayout) v
				.findViewById(R.id.goodslist_visi_llcom);

		mBackIV = (ImageView) v.findViewById(R.id.commonlyshop_back);
		mShareIV = (ImageView) v.findViewById(R.id.commonlyshop_fengxiang);
		mSearchIV = (ImageView) v.findViewById(R.id.commonlyshop_search);

		mFollowRatingBar = (RatingBar) v
				.findViewById(R.id.commonlyshop_ratingbar);

		mLogoIV = (RoundImageView) v.findViewById(R.id.commonlyshop_logo);
		mShopNameTV = (TextView) v.findViewById(R.id.commonlyshop_qiye_name);

		mRebateTV = (TextView) v.findViewById(R.id.commonlyshop_mark1_tv);
		mCertificationTV = (TextView) v.findViewById(R.id.commonlyshop_mark2_tv);
		mDistanceTV = (TextView) v.findViewById(R.id.commonlyshop_juli_tv);

		mAllProductTV = (TextView) v.findViewById(R.id.commonlyshop_allnum_tv);
		mActivityTV = (TextView) v.findViewById(R.id.commonlyshop_activity_tv);

		mFollowLL = (LinearLayout) v.findViewById(R.id.commonlyshop_guanzhu_ll);
		mFollowIV = (ImageView) v.findViewById(R.id.commonlyshop_guanzhu_iv);

		mLocationTV = (TextView) v.findViewById(R.id.commonlyshop_weizhi_tv);
		mLocationRL = (RelativeLayout) v
				.findViewById(R.id.commonlyshop_weizhi_iv);

		mDocumentTV = (TextView) v.findViewById(R.id.commonlyshop_zhengjiannum_tv);

		mRecommendGV = (MyGridView) v.findViewById(R.id.commonlyshop_tuijian_gv);

		mShopDetailTV = (TextView) v.findViewById(R.id.commonlyshop_shopdetail_tv);
		mGoodsClassTV = (TextView) v.findViewById(R.id.commonlyshop_goodsclass_tv);
		mContactTV = (TextView) v.findViewById(R.id.commonlyshop_contact_tv);
		
		allGood = (RelativeLayout) v.findViewById(R.id.all_shangpin);
		sales_promotion = (RelativeLayout) v.findViewById(R.id.sales_promotion);
	}

	@Override
	void initView() {
		super.initView();
		allGood.setOnClickListener(this);
		sales_promotion.setOnClickListener(this);
		mGoodsClassTV.setOnClickListener(this);
		mSearchIV.setOnClickListener(this);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		View v = inflater.inflate(R.layout.commonlyshop_layout, null);
		bindId(v);
		initView();
		loadData();
		return v;
	}

	@Override
	void onDataLoad() {

	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.commonlyshop_search:
			onSearchClick(FROM_TAG);
			break;
		case R.id.all_shangpin:// 全部的商品
			jumpToGoodsClassMainActivity("", CommonlyShopFragment.FROM_TAG,"all");
			break;
		case R.id.sales_promotion:
			jumpToGoodsClassMainActivity("", CommonlyShopFragment.FROM_TAG,"sales_promotion");
			break;
		case R.id.commonlyshop_goodsclass_tv:
			jumpToGoodsClassMainActivity("", CommonlyShopFragment.FROM_TAG);
			break;
		default:
			break;
		}
	}

}
