/*
 * Specializes BaseProductActivity for health goods. bindId hands the base class this layout's
 * widgets, and onLoadData restores the parameter JSON, the medicine id and the member-discount
 * switch from the loaded entity. getEntity writes those back onto the entity the base class
 * builds. Parameters are edited in HealthCanshuActivity, started with REQUEST_CODE_TAKE_CANSHU. A
 * catalogue item returned under REQUEST_CODE_FIND_GODDS fills in the name, parameters, medicine id
 * and photos. mProductParamsStr and medicalId carry state between these steps.
 */
package com.syrerio.addgoods.healthGoods;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Switch;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.syrerio.R;
import com.syrerio.addgoods.BaseProductActivity;
import com.syrerio.addgoods.universal.UniversalGoodsEntity;
import com.syrerio.ui.view.BounceScrollView;
import com.syrerio.ui.view.SyreRioTitleBar;
import com.syrerio.ui.view.NoScrollGridView;
import com.syrerio.webview.shop.HtmlConfig;

/**
 * 类描述： 新添加商品界面
 * 
 * 类名： HealthGoodsActivity
 */
public class HealthGoodsActivity extends BaseProductActivity {

	// 添加产品和修改产品都可以使用此类

	public static final int REQUEST_CODE_FIND_GODDS = 132523;

	/**
	 * Each result code is paired with a request code; onActivityResult acts only when both values
	 * of a pair match.
	 */
	public static final int RESULT_CODE_FIND_GOODS = 1353334;

	public static final int REQUEST_CODE_TAKE_CANSHU = 3223523;

	public static final int RESULT_CODE_TAKE_CANSHU = 32533234;

	private HealthCanshuItemEntity healthCanshuItemEntity;

	private Switch mDiscountSt;

	/**
	 * Remains 0 until onLoadData or a catalogue pick supplies an id, and is sent as the entity's
	 * medicine id.
	 */
	private int medicalId = 0;

	@Override
	protected void bindId() {
		mEnsureBtn = (Button) findViewById(R.id.health_goods_sure_goods_btn);
		mTitleBar = (SyreRioTitleBar) findViewById(R.id.title_bar);
		mBounceScrollView = (BounceScrollView) findViewById(R.id.health_goods_bsl);
		mProductTypeTV = (TextView) findViewById(R.id.health_type_tv);
		mChooseTypeTV = (TextView) findViewById(R.id.health_goods_goods_fenlei);
		mChooseGradeTV = (TextView) findViewById(R.id.health_goods_dengji);
		mProductNameET = (EditText) findViewById(R.id.health_goods_name);
		mProductInStockET = (EditText) findViewById(R.id.health_goods_kucun);
		mProductPrizeET = (EditText) findViewById(R.id.health_goods_prize);
		mProductParamsTV = (TextView) findViewById(R.id.health_goods_canshu);
		ck1 = (CheckBox) findViewById(R.id.health_goods_pay_online_ck);
		ck2 = (CheckBox) findViewById(R.id.health_goods_pay_arrived_ck);
		mRecommendedSt = (Switch) findViewById(R.id.health_goods_dianzhangtuijie_switch);
		mDiscountSt = (Switch) findViewById(R.id.health_goods_huiyuanzhekou_switch);
		mMemberSt = (Switch) findViewById(R.id.health_goods_huiyuankejian_switch);
		mProductImgTV = (TextView) findViewById(R.id.health_goods_goods_photo_number);
		mPhotoGV = (NoScrollGridView) findViewById(R.id.health_goods_noscrollgridView);
	}

	@Override
	protected void initView() {
		super.initView();
		mTitleBar.setOnBackClickListener(new SyreRioTitleBar.OnBackClickListener() {
			@Override
			public void onClick() {
				showExitDialog();
			}
		});
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState, R.layout.activity_health_goods,
				2);
	}

	@Override
	protected void onLoadData() {
		super.onLoadData();
		mProductParamsStr = entity.getParam_json();
		if (!TextUtils.isEmpty(mProductParamsStr)) {
			// The label is set only when isEmpty returns false; a null or empty string skips the
			// check altogether.
			boolean hasData = Product_healthcare_params.isEmpty(mProductParamsStr);
			if (!hasData) {
				mProductParamsTV.setText("已设置商品参数");
			}
		}
		medicalId = entity.getMedicineId();
		// 0 leaves the switch off, and any other value turns it on; getEntity maps the switch back
		// to 1 or 0.
		if (entity.getProduct_is_member_discount() == 0) {
			mDiscountSt.setChecked(false);
		} else {
			mDiscountSt.setChecked(true);
		}
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.health_goods_sure_goods_btn:
			onPush();
			break;
		case R.id.health_type_tv:
			showMedicalDengjiDialog("请选择无码商品类型");
			break;
		case R.id.health_goods_canshu:
			// Passing the current JSON opens the edit screen pre-filled; a null value makes that
			// screen start blank through its TextUtils.isEmpty check.
			Intent i = new Intent(this, HealthCanshuActivity.class);

			// 把本地保存的json传递到商品参数界面
			i.putExtra("canShuJsonString", mProductParamsStr);
			startActivityForResult(i, REQUEST_CODE_TAKE_CANSHU);
			break;
		default:
			break;
		}
	}

	@Override
	protected UniversalGoodsEntity getEntity() {
		UniversalGoodsEntity universalGoodsEntity = super.getEntity();
		// Barcode and type are fixed here whatever the form holds, so these values always override
		// anything the base class set.
		universalGoodsEntity.setProduct_type(2);
		universalGoodsEntity.setMedicineId(medicalId);
		if (mDiscountSt.isChecked()) {
			universalGoodsEntity.setProduct_is_member_discount(1);
		} else {
			universalGoodsEntity.setProduct_is_member_discount(0);
		}
		universalGoodsEntity.setProduct_barcode("");
		universalGoodsEntity.setType(2);
		// When editing, the old image path from the loaded entity is carried over along with the
		// medicine id.
		if (isModify) {
			// 修改商品
			universalGoodsEntity.setMedicineId(medicalId);
			universalGoodsEntity.setOld_image_path(entity.getOld_image_path());
		}
		return universalGoodsEntity;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		if ((requestCode == REQUEST_CODE_TAKE_CANSHU)
				&& (resultCode == RESULT_CODE_TAKE_CANSHU)) {
			// Parameters are replaced only when isEmpty returns false, so an all-blank result
			// keeps whatever was set before.
			String json = data.getStringExtra("jsonstring");
			boolean hasData = Product_healthcare_params.isEmpty(json);
			if (!hasData) {
				mProductParamsTV.setText("已设置参数");
				mProductParamsStr = json;
			}
			Log.i("ZLQ", json);
		} else if ((requestCode == REQUEST_CODE_FIND_GODDS)
				&& (resultCode == RESULT_CODE_FIND_GOODS)) { // 无码商品选择
			String json = data.getStringExtra("jsonstring");
			healthCanshuItemEntity = JSONObject.parseObject(json, HealthCanshuItemEntity.class);
			// A null parse result ends handling before any form field is touched.
			if (healthCanshuItemEntity == null) {
				return;
			}
			mProductParamsStr = JSONObject.toJSONString(healthCanshuItemEntity
					.getProduct_healthcare_params());
			boolean hasData = Product_healthcare_params.isEmpty(mProductParamsStr);
			if (!hasData) {
				mProductParamsTV.setText("已设置参数");
			}
			medicalId = healthCanshuItemEntity.getId();
			Log.i("ZLQ", "medicalId:" + medicalId);
			mProductNameET.setText(healthCanshuItemEntity.getName());
			// Image paths are comma-separated. Each is inserted at index i, so the picked images
			// go ahead of existing entries in order: "a.jpg,b.jpg" with [add_photo_tag] becomes
			// [base+a.jpg, base+b.jpg, add_photo_tag].
			String[] images = healthCanshuItemEntity.getImage().split(",");
			for (int i = 0; i < images.length; i++) {
				goodsPhotoList.add(i, HtmlConfig.LOCALHOST_IMAGE + images[i]);
			}
			mMyAdapter.notifyDataSetChanged();
			// A size of 21 means 20 photos plus one extra entry, so the label shows 20/20 and
			// index 20 is removed if it is the add-photo placeholder. Any other size shows size
			// minus one, e.g. 3 photos plus the placeholder show (3/20).
			if (goodsPhotoList.size() == 21) {
				mProductImgTV.setText("商品图片(" + 20 + "/" + 20 + ")");
				if (goodsPhotoList.get(20).equals("add_photo_tag")) { // 为了判断是不是addimage
					goodsPhotoList.remove("add_photo_tag");
				}
			} else {
				mProductImgTV.setText("商品图片("
						+ (goodsPhotoList.size() - 1) + "/" + 20 + ")");
			}
			Log.i("ZLQ", json);
		}
	}
}
