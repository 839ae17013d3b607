/*
 * Add or edit form for a medicine product, built on BaseProductActivity, which supplies the shared
 * views, photo list, isModify flag and submission flow used here. In add mode the user types or
 * scans a barcode and verifies it. A signed GET request then fetches the medicine, fills the name,
 * photos and parameter JSON, and locks the barcode and name; a cancel icon undoes all of that.
 * Tapping the parameter text opens MedicalCanShuActivity, and its JSON result is kept in
 * mProductParamsStr. On submit, checkInput adds a barcode check and getEntity stamps
 * medicine-specific fields onto the base entity.
 */
package com.syrerio.addgoods.medicalGoods;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.syrerio.R;
import com.syrerio.addgoods.BaseProductActivity;
import com.syrerio.addgoods.medicalEntity.MedicalCanshuEntity;
import com.syrerio.addgoods.medicalEntity.MedicalEntity;
import com.syrerio.addgoods.universal.UniversalGoodsEntity;
import com.syrerio.erweima.MipcaActivityCapture;
import com.syrerio.ui.view.BounceScrollView;
import com.syrerio.ui.view.NoScrollGridView;
import com.syrerio.ui.view.RightBtnSyreRioTitleBar;
import com.syrerio.util.Utils;
import com.syrerio.webview.shop.HtmlConfig;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;

public class MedicalGoodsActivity extends BaseProductActivity {
	private ImageView yanZhengIv;
	private ImageView yanZhengIvCancel;
	private EditText tiaomaEt;

	@Override
	protected void bindId() {
		// Binds the inherited view fields plus the three barcode views; initView and onLoadData
		// dereference them, so every id must exist in activity_medical_goods.
		mTitleBar = (RightBtnSyreRioTitleBar) findViewById(R.id.title_bar);
		mBounceScrollView = (BounceScrollView) findViewById(R.id.medical_goods_bsl);
		mEnsureBtn = (Button) findViewById(R.id.medical_goods_sure_goods_btn);
		
		yanZhengIv = (ImageView) findViewById(R.id.medical_goods_yanzheng);
		yanZhengIvCancel = (ImageView) findViewById(R.id.medical_goods_yanzheng_cancel);
		
		mProductTypeTV = (TextView) findViewById(R.id.medical_type_tv);
		tiaomaEt = (EditText) findViewById(R.id.medical_goods_goods_tiaoma);
		mProductNameET = (EditText) findViewById(R.id.medical_goods_name);
		mProductParamsTV = (TextView) findViewById(R.id.medical_goods_canshu);
		
		ck1 = (CheckBox) findViewById(R.id.medical_goods_pay_online_ck);
		ck2 = (CheckBox) findViewById(R.id.medical_goods_pay_arrived_ck);
		
		mChooseTypeTV = (TextView) findViewById(R.id.medical_goods_goods_fenlei);
		mChooseGradeTV = (TextView) findViewById(R.id.medical_goods_dengji);
		
		mProductInStockET = (EditText) findViewById(R.id.medical_goods_kucun);
		mProductPrizeET = (EditText) findViewById(R.id.medical_goods_prize);
		
		mRecommendedSt = (Switch) findViewById(R.id.medical_goods_dianzhangtuijie_switch);
		mMemberSt = (Switch) findViewById(R.id.medical_goods_huiyuankejian_switch);
		
		mProductImgTV = (TextView) findViewById(R.id.medical_goods_goods_photo_number);
		mPhotoGV = (NoScrollGridView) findViewById(R.id.medical_goods_noscrollgridView);
		
	}

	@Override
	protected void initView() {
		super.initView();
		((RightBtnSyreRioTitleBar)mTitleBar).setOnBtnClickListener(new RightBtnSyreRioTitleBar.OnBtnClickListener() {
			@Override
			public void onRightBtnClick() {
				//跳到二维码扫描界面
				Intent i = new Intent(MedicalGoodsActivity.this,MipcaActivityCapture.class);
				// Starts the scanner; the barcode it returns arrives in onActivityResult under
				// REQUEST_CODE_TIAOMA.
				i.putExtra("flag", 2);
				i.putExtra("activityFlag", 2);
				startActivityForResult(i, REQUEST_CODE_TIAOMA);
			}
			
			@Override
			public void onBackClick() {
				showExitDialog();
			}
		});
		// The cancel icon only appears after a successful lookup; the verify icon and the scan
		// button show only when adding.
		yanZhengIvCancel.setVisibility(View.GONE);
		if (! isModify) {
			yanZhengIv.setVisibility(View.VISIBLE);
			((RightBtnSyreRioTitleBar)mTitleBar).setRightBtnVisibility(View.VISIBLE);
		}else {
			yanZhengIv.setVisibility(View.GONE);
			((RightBtnSyreRioTitleBar)mTitleBar).setRightBtnVisibility(View.GONE);
		}
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState, R.layout.activity_medical_goods,1);
	}
	
	@Override
	protected void onLoadData() {
		super.onLoadData();
		// The name is always locked for a loaded product. The parameter label is set only when
		// isEmpty returns false, meaning the stored parameters are not empty.
		mProductNameET.setEnabled(false);
		
		mProductParamsStr = entity.getParam_json();
		if (!TextUtils.isEmpty(mProductParamsStr)) {
			boolean hasData = MedicalCanshuEntity.isEmpty(JSONObject.parseObject(mProductParamsStr,MedicalCanshuEntity.class));
			if (!hasData) {
				mProductParamsTV.setText("已设置商品参数");
			}
		}
		
		// A stored barcode is shown and locked so it cannot be changed while editing.
		if (! TextUtils.isEmpty(entity.getProduct_barcode())) {
			tiaomaEt.setText(entity.getProduct_barcode());
			tiaomaEt.setEnabled(false);
		}
	}
	
	/**
	 * Passed to MedicalCanShuActivity as its editable flag: false after a successful lookup, true
	 * after failure or cancel.
	 */
	private boolean goodsCanshuClickAble = true;
	private MedicalEntity medicalEntity;
	/**
	 * Looks up the typed barcode on the server. The barcode is URL-encoded, so "69 01" becomes
	 * "69+01"; UTF-8 is always supported, so the catch never runs in practice. The URL also
	 * carries the shop id and the Html_Acc and Html_Pass values, and it is signed before an
	 * asynchronous GET.
	 */
	private void complteDataByTiaoMa() {
		String bar_code = tiaomaEt.getText().toString();
		try {
			bar_code = URLEncoder.encode(bar_code, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			throw new IllegalStateException(e);
		}
		String urlString = HtmlConfig.LOCALHOST_CLIENT_API + "/clientApigetMedicalByBarCode?id=" + shopId + "&Html_Acc="
				+ mHtmlParamsUtil.getHtml_Acc() + "&Html_Pass=" + mHtmlParamsUtil.getHtml_Pass() + "&bar_code=" + bar_code + "&shop_id=" + shopId;
		urlString = Utils.getSignedUrl(urlString);
		mHttpUtils.send(HttpRequest.HttpMethod.GET, urlString, new RequestCallBack<String>() {
			@Override
			public void onFailure(HttpException arg0, String arg1) {
				mMyProgressDialog.dismiss();
				goodsCanshuClickAble = true;
			}

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				mMyProgressDialog.dismiss();
				// An empty body yields null here; the toast reports it and the parameters stay
				// editable.
				medicalEntity = JSONObject.parseObject(responseInfo.result,MedicalEntity.class);
				if (medicalEntity == null) {
					Toast.makeText(MedicalGoodsActivity.this, "entity is null", Toast.LENGTH_SHORT).show();
					goodsCanshuClickAble = true;
					return;
				}
				if (medicalEntity.getResponse().equals("success")) {
					goodsCanshuClickAble = false;
					//请求成功就隐藏验证按钮
					yanZhengIv.setVisibility(View.GONE);
					//设置商品名称
					mProductNameET.setText(medicalEntity.getMedicine().getName());
					//设置商品图片
					String images = medicalEntity.getMedicine().getImage();
					// Each server image name becomes a full URL inserted at index i, ahead of the
					// add_photo_tag sentinel, so the tag stays last: for "a.jpg,b.jpg" the list
					// goes [tag], [a, tag], [a, b, tag].
					String imageArr[] = images.split(",");
					imagePathList = new ArrayList<String>();
					goodsPhotoList.clear();
					goodsPhotoList.add("add_photo_tag");
					for (int i = 0; i < imageArr.length; i++) {
						goodsPhotoList.add(i,HtmlConfig.LOCALHOST_IMAGE + imageArr[i]);
						imagePathList.add(i,HtmlConfig.LOCALHOST_IMAGE + imageArr[i]);
					}
					mMyAdapter.notifyDataSetChanged();
					// Size 21 means 20 photos plus the sentinel, which is the limit, so the
					// sentinel is dropped. Otherwise the label counts size minus the sentinel; for
					// example, 3 entries show 2/20.
					if (goodsPhotoList.size() == 21) {
						mProductImgTV.setText("商品图片(20/20)");
						if (goodsPhotoList.get(20).equals("add_photo_tag")) {
							goodsPhotoList.remove("add_photo_tag");
						}
					}else {
						mProductImgTV.setText("商品图片("+(goodsPhotoList.size() - 1)+"/20)");
					}
					
					if (isModify) {//如果是修改界面的请求
						mProductParamsTV.setText("已设置参数,不可修改");
					}
					// Server parameters replace anything the user entered, and
					// MedicalCanShuActivity will show them read-only.
					mProductParamsStr = JSONObject.toJSONString(medicalEntity.getMedicine().getProduct_medicine_params());
					//隐藏验证按钮,显示取消验证按钮
					yanZhengIv.setVisibility(View.GONE);
					yanZhengIvCancel.setVisibility(View.VISIBLE);
					
					tiaomaEt.setEnabled(false);
					mProductNameET.setEnabled(false);
					goodsCanshuClickAble = false;
					mProductParamsTV.setText("此商品参数不能修改");
					
					// Undoes the lookup. Clearing medicalEntity makes getEntity send medicineId 0,
					// the barcode and name become editable again, and the parameters reset to an
					// empty string. The photo list shrinks to the sentinel alone, so the label
					// reads 0/20.
					yanZhengIvCancel.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							//重置请求到的数据为null
							medicalEntity = null;
							//条码编辑框
							tiaomaEt.setText("");
							//产品名称
							mProductNameET.setText("");
							//商品参数
							mProductParamsTV.setText("");
							mProductNameET.setEnabled(true);
							//商品参数可点击
							goodsCanshuClickAble = true;
							tiaomaEt.setEnabled(true);
							//商品参数重置
							mProductParamsStr = "";
							//显示验证按钮,隐藏取消验证按钮
							yanZhengIv.setVisibility(View.VISIBLE);
							yanZhengIvCancel.setVisibility(View.GONE);
							//删掉商品图片
							goodsPhotoList.clear();
							goodsPhotoList.add("add_photo_tag");
							mMyAdapter.notifyDataSetChanged();
							if (goodsPhotoList.size() == 21) {
								mProductImgTV.setText("商品图片(20/20)");
								if (goodsPhotoList.get(20).equals("add_photo_tag")) {
									goodsPhotoList.remove("add_photo_tag");
								}
							}else {
								mProductImgTV.setText("商品图片("+(goodsPhotoList.size() - 1)+"/20)");
							}
							
						}
					});
				}else {
					// A non-success response shows the server message and keeps the parameters
					// editable.
					goodsCanshuClickAble = true;
					Toast.makeText(MedicalGoodsActivity.this, medicalEntity.getMsg(), Toast.LENGTH_SHORT).show();
				}
			}
		});
		// Shown after the request is queued; both callbacks dismiss it.
		mMyProgressDialog.show();
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.medical_goods_sure_goods_btn:
			onPush();
			break;
		case R.id.medical_type_tv:
			showMedicalDengjiDialog("请选择条码商品类型");
			break;
		case R.id.medical_goods_yanzheng://验证
			String barcode = tiaomaEt.getText().toString();
			// An empty barcode only warns; no request is made.
			if (TextUtils.isEmpty(barcode)) {
				Toast.makeText(this, "请输入条码", Toast.LENGTH_SHORT).show();
			}else {
				complteDataByTiaoMa();
			}
			break;
		case R.id.medical_goods_canshu:
			// When adding, the current JSON and editable flag are always passed. When editing,
			// both extras are passed only if JSON exists, which forces read-only. With no JSON the
			// form opens blank and editable, because the flag defaults to true.
			if (! isModify) {
				Intent intent = new Intent(this,MedicalCanShuActivity.class);
				intent.putExtra(MedicalCanShuActivity.JSON_PARAM_KEY, mProductParamsStr);
				intent.putExtra(MedicalCanShuActivity.EDITTEXT_CLICKABLE, goodsCanshuClickAble);
				startActivityForResult(intent, MedicalCanShuActivity.REQUEST_CODE);
			}else {//编辑界面的药品参数
				
				Intent intent = new Intent(this,MedicalCanShuActivity.class);
				if (! TextUtils.isEmpty(mProductParamsStr)) {
					intent.putExtra(MedicalCanShuActivity.JSON_PARAM_KEY, mProductParamsStr);
					intent.putExtra(MedicalCanShuActivity.EDITTEXT_CLICKABLE, false);
				}
				startActivityForResult(intent, MedicalCanShuActivity.REQUEST_CODE);
			}
			break;
		}
	}
	@Override
	protected boolean checkInput() {
		boolean res = false;
		// The base checks run first; the barcode is required only once they pass.
		if (super.checkInput()) {
			if (TextUtils.isEmpty(tiaomaEt.getText().toString())) {
				Toast.makeText(this, "条码不能为空", Toast.LENGTH_SHORT).show();
			}else {
				res = true;
			}
		}
		return res;
	}
	@Override
	protected UniversalGoodsEntity getEntity() {
		UniversalGoodsEntity universalGoodsEntity = super.getEntity();
		// Fixed values mark the product as a medicine with no member discount. medicineId stays 0
		// unless a lookup succeeded and was not cancelled; edit mode also carries over the stored
		// old image path.
		universalGoodsEntity.setProduct_type(1);
		universalGoodsEntity.setMedicineId(0);
		universalGoodsEntity.setProduct_is_member_discount(0);
		String tiaomaString = tiaomaEt.getText().toString();
		universalGoodsEntity.setProduct_barcode(tiaomaString);
		universalGoodsEntity.setType(1);
		if (medicalEntity != null && medicalEntity.getMedicine() != null) {
			universalGoodsEntity.setMedicineId(medicalEntity.getMedicine().getId());
		}
		if (isModify) {
			universalGoodsEntity.setOld_image_path(entity.getOld_image_path());
		}
		return universalGoodsEntity;
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Stores the returned JSON. When isEmpty returns true the label goes back to the prompt;
		// otherwise it says the parameters are set. A cancelled parameter screen fails the
		// result-code check and changes nothing.
		if (requestCode == MedicalCanShuActivity.REQUEST_CODE && resultCode == MedicalCanShuActivity.RESULT_CODE) {
			if (data != null) {
				mProductParamsStr = data.getStringExtra(MedicalCanShuActivity.JSON_PARAM_KEY);
				MedicalCanshuEntity medicalCanshuEntity = JSONObject.parseObject(mProductParamsStr,MedicalCanshuEntity.class);
				boolean hasData = MedicalCanshuEntity.isEmpty(medicalCanshuEntity);
				if (hasData) {
					mProductParamsTV.setText("输入商品名称或由条码自动获取");
				}else {
					mProductParamsTV.setText("已设置药品参数");
				}
			}
		}else if (requestCode == REQUEST_CODE_TIAOMA && resultCode == RESULT_CODE_TIAOMA) {
			// A scanned barcode fills the field, and performClick on the verify icon starts the
			// lookup, the same as tapping it.
			String tiaoma = data.getStringExtra(SAO_MIAO_TIAO_MA_KEY);
			if (! TextUtils.isEmpty(tiaoma)) {
				tiaomaEt.setText(tiaoma);
				yanZhengIv.performClick();
			}
		}
	}
}
