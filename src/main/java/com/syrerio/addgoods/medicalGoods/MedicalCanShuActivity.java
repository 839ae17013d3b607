/*
 * Edits a medicine's sixteen parameter fields and hands them back as JSON. onCreate binds the text
 * fields, may disable all of them, then fills them from a JSON string in the launching Intent. The
 * confirm button reads every field into a MedicalCanshuEntity, serializes it with fastjson and
 * returns it under the same extra key with RESULT_CODE; the back button just closes.
 * MedicalGoodsActivity launches this screen with REQUEST_CODE and reads that result.
 */
package com.syrerio.addgoods.medicalGoods;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.alibaba.fastjson.JSON;
import com.syrerio.R;
import com.syrerio.addgoods.medicalEntity.MedicalCanshuEntity;

public class MedicalCanShuActivity extends Activity implements View.OnClickListener{
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_medical_canshu);
		name = (EditText) findViewById(R.id.medical_name);
		chengfen = (EditText) findViewById(R.id.medical_chengfen);
		xingZhuang = (EditText) findViewById(R.id.medical_xingzhuang);
		gongnengzhuzhi = (EditText) findViewById(R.id.medical_zhuzhigongneng);
		guige = (EditText) findViewById(R.id.medical_guige);
		yongfayongliang = (EditText) findViewById(R.id.medical_yongfayongliang);
		jinji = (EditText) findViewById(R.id.medical_jingji);
		zhuyishixiang = (EditText) findViewById(R.id.medical_nzhuyishixiang);
		yaowuxianghuzuoyong = (EditText) findViewById(R.id.medical_yaowuxianghuzuoyong);
		yaolizuoyong = (EditText) findViewById(R.id.medical_yaolizuoyong);
		zhucang = (EditText) findViewById(R.id.medical_nchuchang);
		baozhuang = (EditText) findViewById(R.id.medical_baozhuang);
		youxiaoqi = (EditText) findViewById(R.id.medical_nyouxiaoqi);
		pizhunzihao = (EditText) findViewById(R.id.medical_pizhunzihao);
		pizhuanwenhao = (EditText) findViewById(R.id.medical_pizhunwenhao);
		buliangfanying = (EditText) findViewById(R.id.medical_buliangfanying);

		// Defaults to true, so a caller that omits the extra gets editable fields; only an
		// explicit false disables all sixteen.
		boolean clickAble = getIntent().getBooleanExtra(EDITTEXT_CLICKABLE, true);
		if (!clickAble) {
			name.setEnabled(false);
			chengfen.setEnabled(false);
			xingZhuang.setEnabled(false);
			gongnengzhuzhi.setEnabled(false);
			guige.setEnabled(false);
			yongfayongliang.setEnabled(false);
			buliangfanying.setEnabled(false);
			jinji.setEnabled(false);
			zhuyishixiang.setEnabled(false);
			yaowuxianghuzuoyong.setEnabled(false);
			yaolizuoyong.setEnabled(false);
			zhucang.setEnabled(false);
			baozhuang.setEnabled(false);
			youxiaoqi.setEnabled(false);
			pizhunzihao.setEnabled(false);
			pizhuanwenhao.setEnabled(false);
		}

		String goodsCanshuJsonString = getIntent().getStringExtra(JSON_PARAM_KEY);
		// Null or empty JSON skips parsing and leaves every field blank, as when a product has no
		// parameters yet.
		if (! TextUtils.isEmpty(goodsCanshuJsonString)) {
			initData(goodsCanshuJsonString);
		}
	}

	/**
	 * Each field gets one entity property. pizhuanwenhao receives the manufacturer value, and
	 * setEntityData writes it back to the same property, so a load-then-confirm round trip keeps
	 * every value in its place. A null parse result leaves the fields unchanged.
	 */
	private void initData(String goodsCanshuJsonString) {
		MedicalCanshuEntity entity = JSON.parseObject(goodsCanshuJsonString,MedicalCanshuEntity.class);
		if (entity != null) {
			name.setText(entity.getName());
			chengfen.setText(entity.getComposition());
			xingZhuang.setText(entity.getCharacters());
			gongnengzhuzhi.setText(entity.getIndications());
			guige.setText(entity.getSpecification());
			yongfayongliang.setText(entity.getDosage());
			buliangfanying.setText(entity.getAdverse());
			jinji.setText(entity.getAvoid());
			zhuyishixiang.setText(entity.getPrecautions());
			yaowuxianghuzuoyong.setText(entity.getDrug_interactions());
			yaolizuoyong.setText(entity.getPharmacological_effects());
			zhucang.setText(entity.getStore());
			baozhuang.setText(entity.getPack());
			youxiaoqi.setText(entity.getValidity());
			pizhunzihao.setText(entity.getApproval_number());
			pizhuanwenhao.setText(entity.getManufacturer());
		}
	}

	/**
	 * Assigned in onCreate before initData or any click can reach them.
	 */
	private EditText name;
	private EditText chengfen;
	private EditText xingZhuang;
	private EditText gongnengzhuzhi;

	private EditText guige;
	private EditText yongfayongliang;
	private EditText buliangfanying;
	private EditText jinji;
	private EditText zhuyishixiang;
	private EditText yaowuxianghuzuoyong;
	private EditText yaolizuoyong;
	private EditText zhucang;
	private EditText baozhuang;
	private EditText youxiaoqi;
	private EditText pizhunzihao;
	private EditText pizhuanwenhao;


	/**
	 * Reads text, not null, from every field, so an untouched field is stored as an empty string
	 * in the JSON.
	 */
	private void setEntityData() {
		MedicalCanshuEntity entity = new MedicalCanshuEntity();
		entity.setName(name.getText().toString());
		entity.setComposition(chengfen.getText().toString());
		entity.setCharacters(xingZhuang.getText().toString());
		entity.setIndications(gongnengzhuzhi.getText().toString());
		entity.setSpecification(guige.getText().toString());
		entity.setDosage(yongfayongliang.getText().toString());
		entity.setAdverse(buliangfanying.getText().toString());
		entity.setAvoid(jinji.getText().toString());
		entity.setPrecautions(zhuyishixiang.getText().toString());
		entity.setDrug_interactions(yaowuxianghuzuoyong.getText().toString());
		entity.setPharmacological_effects(yaolizuoyong.getText().toString());
		entity.setStore(zhucang.getText().toString());
		entity.setPack(baozhuang.getText().toString());
		entity.setValidity(youxiaoqi.getText().toString());
		entity.setApproval_number(pizhunzihao.getText().toString());
		entity.setManufacturer(pizhuanwenhao.getText().toString());

		String json = JSON.toJSONString(entity);
		Intent intent = new Intent();
		intent.putExtra(JSON_PARAM_KEY,json);
		// MedicalGoodsActivity compares against this custom RESULT_CODE, not RESULT_OK, so the two
		// must stay in step.
		setResult(RESULT_CODE,intent);
		finish();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.medical_canshu_back_btn:
			// Finishing without setResult gives the caller RESULT_CANCELED, so its stored
			// parameter JSON stays as it was.
			finish();
			break;
		case R.id.medical_canshu_sure_btn:
			setEntityData();
			break;

		default:
			break;
		}
	}

	/**
	 * These request and result codes and extra keys are the contract with MedicalGoodsActivity,
	 * which uses them to launch this screen and to match and read its result.
	 */
	public static final int REQUEST_CODE = 153125234;
	public static final int RESULT_CODE = 34512355;
	public static final String JSON_PARAM_KEY = "agsdgsdgd";

	public static final String EDITTEXT_CLICKABLE = "asdasdagdgfhgfjhfgh";
}
