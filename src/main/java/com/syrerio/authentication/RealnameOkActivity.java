/*
 * Displays a confirmed real-name result: onCreate reads the name and ID-card extras, shows or
 * hides the title bar by platform level, and puts both values into their text views, while the
 * back button closes the screen.
 */
package com.syrerio.authentication;

import android.app.Activity;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.syrerio.R;
import com.syrerio.util.Utils;
import com.syrerio.webview.shop.HtmlParamsUtil;

public class RealnameOkActivity extends Activity implements View.OnClickListener{

	private Button back;//返回键
	private String name;//姓名
	private String IDcard;//身份证
	private TextView textRealName;//认证姓名
	private TextView textRealCard;//认证身份证号
	private HtmlParamsUtil htmlutil;//参数工具类,获取网址
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.realnameok_layout);
		
		getIntsents();
		//系统版本19及以上显示标题栏
		setTitleBar();
		initViews();
		getInformation();
	}
	
	/**
	 * The extras are stored exactly as the caller passed them, with no checks.
	 */
	private void getIntsents(){
		
		name = getIntent().getStringExtra("name");
		IDcard = getIntent().getStringExtra("idcard");
		
	}
	
	private void initViews(){
		
		textRealName = (TextView) findViewById(R.id.text_real_name);
		textRealCard = (TextView) findViewById(R.id.text_real_card);
		back = (Button) findViewById(R.id.button_back);
		
		back.setOnClickListener(this);
		
		textRealName.setText(name);
		textRealCard.setText(IDcard);
	}
	
	private void getInformation(){
		
		htmlutil = new HtmlParamsUtil(RealnameOkActivity.this);
		
	}


	@Override
	public void onClick(View v) {
		
		switch (v.getId()) {
		
		case R.id.button_back:
			
			finish();
			
			break;

		default:
			
			break;
		}
		
	}
	
	//设置导航栏
	private void setTitleBar() {
		Utils.setStatusBar(this);
		// JELLY_BEAN_MR2 is API 18, so the bar is visible from API 19 up, matching the comment in
		// onCreate.
		if(Build.VERSION.SDK_INT > Build.VERSION_CODES.JELLY_BEAN_MR2){
			findViewById(R.id.apptitlebar).setVisibility(View.VISIBLE);
			
		}else{
			findViewById(R.id.apptitlebar).setVisibility(View.GONE);
			
		}
		
	}
	
	
}
