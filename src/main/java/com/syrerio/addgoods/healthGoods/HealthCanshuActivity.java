/*
 * Edits the parameters of a health product. onCreate fills ten EditTexts from a
 * Product_healthcare_params JSON passed as the canShuJsonString extra and keeps its id. The
 * confirm button packs the fields and that id back into a new object and serializes it with
 * fastjson under jsonstring. It then returns it with HealthGoodsActivity.RESULT_CODE_TAKE_CANSHU
 * and finishes. The back button finishes without a result, so the caller receives RESULT_CANCELED
 * and keeps its previous parameters.
 */
package com.syrerio.addgoods.healthGoods;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.alibaba.fastjson.JSON;
import com.syrerio.R;
import com.syrerio.customcontrol.AndroidBug_softInput;
import com.syrerio.ui.view.SyreRioTitleBar;
import com.syrerio.util.Utils;

/**
 * 类描述： 健康用品添加产品参数界面
 * 
 */
public class HealthCanshuActivity extends Activity implements View.OnClickListener {

	private SyreRioTitleBar mTitleBar;
 	private EditText name;
 	private EditText pingpai;
 	/**
 	 * Stays 0 when no JSON is passed; otherwise it is carried through unchanged so the returned
 	 * parameters keep the original record id.
 	 */
 	private int id;
 	private EditText guige;
 	private EditText baozhuang;
 	private EditText baozhiqi;
 	private EditText zhuyishixiang;
 	private EditText chucunfangfa;
 	private EditText pizhunwenhao;
 	private EditText shengchangqiye;
 	private EditText chandi;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_health_goods_canshu);
		AndroidBug_softInput.assistActivity(this);
		Utils.setStatusBar(this);
		// The extra title bar view is shown only on API levels above JELLY_BEAN_MR2, i.e. 19 and
		// later.
		if (Build.VERSION.SDK_INT > Build.VERSION_CODES.JELLY_BEAN_MR2) {
			findViewById(R.id.apptitlebar).setVisibility(View.VISIBLE);
		} else {
			findViewById(R.id.apptitlebar).setVisibility(View.GONE);
		}
		mTitleBar = (SyreRioTitleBar) findViewById(R.id.title_bar);
		mTitleBar.setOnBackClickListener(new SyreRioTitleBar.OnBackClickListener() {
			@Override
			public void onClick() {
				finish();
			}
		});
		
		name=(EditText) findViewById(R.id.health_name);
		pingpai=(EditText) findViewById(R.id.health_pingpai);
		guige=(EditText) findViewById(R.id.health_guige);
		baozhuang=(EditText) findViewById(R.id.health_baozhuang);
		baozhiqi=(EditText) findViewById(R.id.health_baozhiqi);
		zhuyishixiang=(EditText) findViewById(R.id.health_zhuyishixiang);
		chucunfangfa=(EditText) findViewById(R.id.health_chucunfangfa);
		pizhunwenhao=(EditText) findViewById(R.id.health_pizhunwenhao);
		shengchangqiye=(EditText) findViewById(R.id.health_shengchanqiye);
		chandi=(EditText) findViewById(R.id.health_chandi);
		//接收传递过来的实体类字符串Product_healthcare_params并解析
						String canShuJsonString= getIntent().getStringExtra("canShuJsonString");
						//传递过来的可能为空，为空时不填充
						if(!TextUtils.isEmpty(canShuJsonString)){
							// fastjson throws on malformed JSON, and an empty or null extra skips
							// this block, leaving every field blank.
							Product_healthcare_params params=JSON.parseObject(canShuJsonString, Product_healthcare_params.class);
							id=params.getId();
							name.setText(params.getName());
							pingpai.setText(params.getBrand());
							guige.setText(params.getSpecification());
							baozhuang.setText(params.getPack());
							baozhiqi.setText(params.getValidity());
							zhuyishixiang.setText(params.getPrecautions());
							chucunfangfa.setText(params.getStore());
							pizhunwenhao.setText(params.getApproval_number());
							shengchangqiye.setText(params.getManufacturer());
							chandi.setText(params.getProducer());
							
						}
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.health_canshu_sure_btn) {
			// Arguments are positional, so swapping two of the string fields still compiles but
			// stores each text under the other's field.
			Product_healthcare_params product_healthcare_params=new Product_healthcare_params(
					pizhunwenhao.getText().toString(), 
					pingpai.getText().toString(), 
					id, 
					shengchangqiye.getText().toString(),
					name.getText().toString(),
					baozhuang.getText().toString(), 
					zhuyishixiang.getText().toString(), 
					chandi.getText().toString(), 
					guige.getText().toString(), 
					chucunfangfa.getText().toString(),
					baozhiqi.getText().toString()
				);
			String json = JSON.toJSONString(product_healthcare_params);
			Intent intent = new Intent();
			intent.putExtra("jsonstring", json);
			// HealthGoodsActivity accepts this result only when it also matches
			// REQUEST_CODE_TAKE_CANSHU.
			setResult(HealthGoodsActivity.RESULT_CODE_TAKE_CANSHU, intent);
			finish();
		  }
	}
}
