/*
 * Lets the user choose a report reason for one account. The four reason views set reportType to
 * 1–4, and the close button sets it to 0. Every choice dismisses the dialog. A positive reason is
 * then sent through HeiMingDanDialog.sendLaheiInfo as a type-2 request, and type 2 gets the
 * "reported" toast.
 */
package com.syrerio.customcontrol;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.syrerio.R;

public class HeiMingDanJuBaoDialog extends AlertDialog implements View.OnClickListener{

	private Context context;
	private String tolinlinacc;
	private Button jubaoexitBtn_bt;
	private TextView jubaosaorao_tv,jubaoziliaobuzhenshi_tv,jubaolajiguanggao_tv,jubaoxujia_tv;
	/**
	 * Reset on every handled click, so a cancel never resends the previous reason.
	 */
	private int reportType;//1:骚扰;2:资料不真实;3:垃圾广告;4:虚假
	private MyrenzhengDialog laheiqueding;
	public HeiMingDanJuBaoDialog(Context context,String tolinlinacc) {
		super(context);
		this.context = context;
		this.tolinlinacc=tolinlinacc;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.heimingdanjubaodialog_layout);
		
		jubaoexitBtn_bt = (Button) findViewById(R.id.jubaoexitBtn_bt);
		jubaosaorao_tv = (TextView) findViewById(R.id.jubaosaorao_tv);
		jubaoziliaobuzhenshi_tv = (TextView) findViewById(R.id.jubaoziliaobuzhenshi_tv);
		jubaolajiguanggao_tv = (TextView) findViewById(R.id.jubaolajiguanggao_tv);
		jubaoxujia_tv = (TextView) findViewById(R.id.jubaoxujia_tv);
		jubaosaorao_tv.setOnClickListener(this);
		jubaoziliaobuzhenshi_tv.setOnClickListener(this);
		jubaolajiguanggao_tv.setOnClickListener(this);
		jubaoxujia_tv.setOnClickListener(this);
		jubaoexitBtn_bt.setOnClickListener(this);
		
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.jubaosaorao_tv:
			reportType=1;
			dismiss();
			break;
		case R.id.jubaoziliaobuzhenshi_tv:
			reportType=2;
			dismiss();
			break;
		case R.id.jubaolajiguanggao_tv:
			reportType=3;
			dismiss();
			break;
		case R.id.jubaoxujia_tv:
			reportType=4;
			dismiss();
			break;
		case R.id.jubaoexitBtn_bt:
			reportType=0;
			dismiss();
			break;

		default:
			break;
		}
		// Only reasons 1–4 reach the server, and 0 from the close button sends nothing.
		if(reportType>0){
			HeiMingDanDialog.sendLaheiInfo(2,reportType,tolinlinacc,context);
		}
		
	}

}
