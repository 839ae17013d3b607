/*
 * Lets the user choose a verification route: bank card, phone, or manual appeal. It reads phone
 * number, origin, status and a switch status from the launching intent and hides routes based on
 * the switch status. A choice logs a StatService event and starts the matching activity with the
 * same four extras, plus from2 naming this screen. The screen then finishes so Back does not
 * return to it.
 */
package com.syrerio.authentication;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.baidu.mobstat.StatService;
import com.syrerio.R;
import com.syrerio.util.Utils;

public class NewRealNameActivity extends Activity implements View.OnClickListener{
	
	private Button back,goToRealName;
	private TextView phoneRealName,peopleApply;
	private String phonenumber,from,status,switchStatus;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_new_real_name);
		StatService.start(this);
		setTitleBar();
		initViews();
	}
	
	private void initViews(){
		getsIntents();
		back = (Button)findViewById(R.id.button_back);//返回
		goToRealName = (Button)findViewById(R.id.goto_real_name);//邦卡认证
		phoneRealName = (TextView)findViewById(R.id.phone_real_name);//手机认证
		peopleApply = (TextView)findViewById(R.id.people_ss_real_name);//人工申诉
		
		back.setOnClickListener(this);
		goToRealName.setOnClickListener(this);
		phoneRealName.setOnClickListener(this);
		peopleApply.setOnClickListener(this);
		setTxtUnderLine(phoneRealName);//手机认证
		
		// switchstatus must be supplied by the launcher because equals is called on it. "4" leaves
		// only the appeal route, "5" hides phone, "6" hides bank card, and any other value shows
		// both.
		if(switchStatus.equals("4")){
			goToRealName.setVisibility(View.GONE);
			phoneRealName.setVisibility(View.GONE);
		}else if(switchStatus.equals("5")){
			phoneRealName.setVisibility(View.GONE);
		}else if(switchStatus.equals("6")){
			goToRealName.setVisibility(View.GONE);
		}else{
			goToRealName.setVisibility(View.VISIBLE);
			phoneRealName.setVisibility(View.VISIBLE);
		}
	}
	private void getsIntents() {
		phonenumber = getIntent().getStringExtra("phonenumber");
		from = getIntent().getStringExtra("from");
		status = getIntent().getStringExtra("status");
		switchStatus = getIntent().getStringExtra("switchstatus");
	}
	
	@Override
	public void onClick(View view) {
		// Every branch forwards phonenumber, switchstatus, from and status unchanged, so the next
		// screen sees the same context.
		Intent intent;
		switch(view.getId()){
		case R.id.button_back:
			finish();
			break;
		case R.id.goto_real_name://邦卡认证
			StatService.onEvent(this, "bank", "银行卡认证");
			intent = new Intent(NewRealNameActivity.this,NewRealNameInputActivity.class);
			intent.putExtra("phonenumber", phonenumber);
			intent.putExtra("switchstatus", switchStatus);
			intent.putExtra("from", from);
			intent.putExtra("from2", "NewRealNameActivity");
			intent.putExtra("status", status);
			startActivity(intent);
			finish();
			break;
		case R.id.phone_real_name://手机认证
			StatService.onEvent(this, "phone", "手机认证");
			intent = new Intent(NewRealNameActivity.this,RealnameoneActivity.class);
			intent.putExtra("phonenumber", phonenumber);
			intent.putExtra("switchstatus", switchStatus);
			intent.putExtra("from", from);
			intent.putExtra("from2", "NewRealNameActivity");
			intent.putExtra("status", status);
			startActivity(intent);
			finish();
			break;
		case R.id.people_ss_real_name://人工申诉
			StatService.onEvent(this, "artificial", "身份证认证");
			intent = new Intent(NewRealNameActivity.this,PeopleApplyActivity.class);
			intent.putExtra("phonenumber", phonenumber);
			intent.putExtra("switchstatus", switchStatus);
			intent.putExtra("from", from);
			intent.putExtra("from2", "NewRealNameActivity");
			intent.putExtra("status", status);
			startActivity(intent);
			finish();
			break;
		}
	}
	/**
	 * 设置下划线
	 */
	private void setTxtUnderLine(TextView textView){
		// setFlags replaces all existing paint flags with underline alone, so anti-aliasing has to
		// be turned back on separately.
		textView.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);//下划线
		textView.getPaint().setAntiAlias(true);// 抗锯齿
	}
	/**
	 * 设置标题栏
	 */
	private void setTitleBar() {
		Utils.setStatusBar(this);
		// The title bar is shown only above API 18 (JELLY_BEAN_MR2) and hidden on older versions.
		if (Build.VERSION.SDK_INT > Build.VERSION_CODES.JELLY_BEAN_MR2) {
			findViewById(R.id.apptitlebar).setVisibility(View.VISIBLE);
		} else {
			findViewById(R.id.apptitlebar).setVisibility(View.GONE);
		}
	}
}
