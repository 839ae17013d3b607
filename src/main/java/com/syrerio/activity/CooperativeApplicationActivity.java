/*
 * Runs the screen where a user applies to cooperate with the shop whose shopId arrives in the
 * launching intent. Each onResume calls getHttpUrlHezuo, which fetches the user's status and
 * either shows the application form with real-name details or replaces the form with the server's
 * message. The user picks a cooperation type from a bottom dialog, writes a description, and
 * submits through SendHttpUrl. Both request methods share one HttpConnectUtil: each starts its
 * async call and then installs its callback on that shared instance. The mark value set from the
 * status response decides which verification screen the verification text opens.
 */
package com.syrerio.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.syrerio.R;
import com.syrerio.authentication.RealnameOkActivity;
import com.syrerio.authentication.RealnameoneActivity;
import com.syrerio.customcontrol.CooperativeDialog;
import com.syrerio.erweima.HttpConnectUtil;
import com.syrerio.util.Utils;
import com.syrerio.webview.shop.HtmlConfig;
import com.syrerio.webview.shop.HtmlParamsUtil;

import java.util.HashMap;

public class CooperativeApplicationActivity extends Activity implements View.OnClickListener{
	private RelativeLayout cooperative_ways_rl,cooperative_renzheng_rl;
	private LinearLayout cooperative_mingpian_ll;
	private TextView cooperative_ID,cooperative_cardname,cooperative_ways,cooperative_action;
	private EditText cooperative_description;
	private ImageView cooperative_fanhui;
	private CooperativeDialog dialog;
	/**
	 * Stays 0 until the dialog sets 1 or 2, and submission is refused while it is 0.
	 */
	private int type = 0;//1 销售代表  2 渠道分销
	private TextView cooperative_renzheng_tv,yihezuoui_tv;//未认证、待审核、审核不通过
	private LinearLayout weihezuoui_ll;//未合作UI
	/**
	 * Starts at 0 and is set only by a successful status response; onClick acts only on 2, 3 and
	 * 4, so 0 and 1 make the verification text do nothing.
	 */
	private int mark;//mark=1 已认证 2 去认证 3 待审核  4 审核不通过
	// 网络请求
	private HttpConnectUtil mHttpConnectUtil;
	private HashMap<String, String> jsonmap;
	/**
	 * The real-name fields are kept as strings from the last status response and parsed to ints
	 * only when building the RealnameOkActivity intent.
	 */
	private String shopId,realNameNum,realName,isRrealName,realNameIsSubmit,realNameStatus;
	HtmlParamsUtil htmlutil;
	private String linlinaccount;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.cooperative_application_layout);
		Utils.setStatusBar(this);
		// The title bar view is shown only above API 18 (JELLY_BEAN_MR2) and removed from layout
		// on older versions.
		if (Build.VERSION.SDK_INT > Build.VERSION_CODES.JELLY_BEAN_MR2) {
			this.findViewById(R.id.apptitlebar).setVisibility(View.VISIBLE);
		} else {
			this.findViewById(R.id.apptitlebar).setVisibility(View.GONE);
		}
		cooperative_ways_rl=(RelativeLayout) findViewById(R.id.cooperative_ways_rl);
		cooperative_renzheng_rl=(RelativeLayout) findViewById(R.id.cooperative_renzheng_rl);
		cooperative_mingpian_ll=(LinearLayout) findViewById(R.id.cooperative_mingpian_ll);
		cooperative_ID=(TextView) findViewById(R.id.cooperative_ID);
		cooperative_cardname=(TextView) findViewById(R.id.cooperative_cardname);
		cooperative_ways=(TextView) findViewById(R.id.cooperative_ways);
		cooperative_action=(TextView) findViewById(R.id.cooperative_action);
		cooperative_description=(EditText) findViewById(R.id.cooperative_description);
		cooperative_fanhui=(ImageView) findViewById(R.id.cooperative_fanhui);
		cooperative_renzheng_tv=(TextView) findViewById(R.id.cooperative_renzheng_tv);
		weihezuoui_ll=(LinearLayout) findViewById(R.id.weihezuoui_ll);
		yihezuoui_tv= (TextView) findViewById(R.id.yihezuoui_tv);
		
		cooperative_fanhui.setOnClickListener(this);
		cooperative_action.setOnClickListener(this);
		cooperative_renzheng_tv.setOnClickListener(this);
		mHttpConnectUtil = new HttpConnectUtil();
		

		htmlutil = new HtmlParamsUtil(CooperativeApplicationActivity.this);
		 // The stored account is sent as linlinacc in the submission payload.
		 linlinaccount =htmlutil.getHtml_Acc();
		// Read once here and reused by both the status query and the submission.
		shopId=getIntent().getStringExtra("shopId");
	
			cooperative_ways_rl.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// A fresh dialog is built on each tap; its listener maps the two option buttons to
				// type 1 or 2 and writes the matching label, and the exit button only dismisses.
				dialog=new CooperativeDialog(CooperativeApplicationActivity.this, new CooperativeDialog.CooperativeDialogListener() {
					//合作方式 1 销售代表  2 渠道分销
					@Override
					public void onClick(View view) {
						switch (view.getId()) {
						case R.id.cooperative_sale:
							type=1;
							cooperative_ways.setText("销售代表");
							dialog.dismiss();
							break;
						case R.id.cooperative_distribution:
							type=2;
							cooperative_ways.setText("渠道分销");
							dialog.dismiss();
							break;
						case R.id.cooperativeexitBtn:
							dialog.dismiss();
							break;
						default:
							break;
						}
					}
				});
				dialog.show();
				// Gravity is applied to the dialog window after show so the dialog sits at the
				// bottom of the screen.
				dialog.getWindow().setGravity(Gravity.BOTTOM);
				//对话框显示在底部
			}
		});
		
	
	}
	@Override
	protected void onResume() {
		super.onResume();
		// Refetching on every resume means that returning from a verification screen updates mark
		// and the visible layout.
		getHttpUrlHezuo();
	}
	/**
	 * Posts the form map and, on a "success" response, shows a toast and closes the screen; any
	 * other response, or an empty body, re-enables the submit button that onClick disabled.
	 */
	public void  SendHttpUrl(String url, HashMap<String, String> map){
		mHttpConnectUtil.asyncConnectJson(url, HttpConnectUtil.HttpMethod.POST, map);
		HttpConnectUtil.HttpConnectInterface mHttpConnectInterface = new HttpConnectUtil.HttpConnectInterface(){
			@Override
			public void execute(String str) {
				// A null or empty body is treated as a network failure rather than parsed.
				if (!(str == null || "".equals(str))){
					JSONObject json=JSON.parseObject(str);
					String response = json.getString("response");
					if("success".equals(response)){
						/*处理成功*/
						Toast.makeText(CooperativeApplicationActivity.this, "提交成功", Toast.LENGTH_SHORT).show();
						finish();
					}else{
						Toast.makeText(CooperativeApplicationActivity.this, json.getString("msg"), Toast.LENGTH_SHORT).show();
						cooperative_action.setEnabled(true);
					}
				}else{
					Toast.makeText(CooperativeApplicationActivity.this, "网络异常", Toast.LENGTH_SHORT).show();
					cooperative_action.setEnabled(true);;
				}
			}
		};
		mHttpConnectUtil.setmHttpConnectInterface(mHttpConnectInterface);
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.cooperative_fanhui:
			finish();
			break;
		case R.id.cooperative_action:
			// Disabled first to block repeated taps; each branch that sends nothing re-enables it,
			// and the request callback re-enables it on failure.
			cooperative_action.setEnabled(false);
			// The check uses the trimmed text, but the untrimmed text is what gets sent.
			if(cooperative_description.getText()!=null&&!"".equals(cooperative_description.getText().toString().trim())){
				if(type==0){
					Toast.makeText(this, "请选择一种合作方式！", Toast.LENGTH_SHORT).show();
					cooperative_action.setEnabled(true);;
				}else{
					// The payload is serialized and sent as the single form field "jsonData".
					JSONObject savejson=new JSONObject();
					savejson.put("type", type);
					savejson.put("linlinacc", linlinaccount);
					savejson.put("shopId", shopId);
					savejson.put("description", cooperative_description.getText().toString());// 提交action
					String url = HtmlConfig.LOCALHOST_CLIENT_API+"/clientApisendEmplRequestSave?userId="+htmlutil.getUserId()+"&Html_Acc="+htmlutil.getHtml_Acc()+"&Html_Pass="+htmlutil.getHtml_Pass();;
					jsonmap = new HashMap<String, String>();
					jsonmap.put("jsonData", savejson.toJSONString());
					// Signing runs on the complete URL, after every query parameter has been
					// appended.
					url=Utils.getSignedUrl(url);
					SendHttpUrl(url, jsonmap);
				}
				
			}else{
				Toast.makeText(this, "您还没有介绍自己哦！", Toast.LENGTH_SHORT).show();
				cooperative_action.setEnabled(true);;
			}
			break;
		case R.id.cooperative_renzheng_tv:
			if(mark==2){//去认证
				Intent intent1=new Intent(this,RealnameoneActivity.class);
				startActivity(intent1);	
			}else if(mark==3||mark==4){//待审核、审核不通过
				Intent intent=new Intent(this,RealnameOkActivity.class);
				intent.putExtra("realname", realName);
				intent.putExtra("IDcard", realNameNum);
				// These parses read the strings stored by the last successful status fetch, so
				// this branch depends on getHttpUrlHezuo having completed.
				intent.putExtra("isRealName", Integer.parseInt(isRrealName));
				intent.putExtra("realNameIsSubmit", Integer.parseInt(realNameIsSubmit));
				intent.putExtra("realNameStatus", Integer.parseInt(realNameStatus));
				startActivity(intent);
			}
			
			break;
		default:
			break;
		}
	}
	
	/**
	 * Sends a signed GET with the account credentials and shopId; a "success" response shows the
	 * form and derives mark, while any other response hides the form and submit button and shows
	 * the server's msg.
	 */
	public void getHttpUrlHezuo(){
			HtmlParamsUtil hpu = new HtmlParamsUtil(this);
			String url = HtmlConfig.LOCALHOST_CLIENT_API+"/clientApisendEmplRequest?userId="+hpu.getUserId()+"&Html_Acc="+hpu.getHtml_Acc()+"&Html_Pass="+hpu.getHtml_Pass()+"&linlinacc="+hpu.getHtml_Acc()+"&shopId="+shopId;
			url=Utils.getSignedUrl(url);
			mHttpConnectUtil.asyncConnect(url, HttpConnectUtil.HttpMethod.GET);
			HttpConnectUtil.HttpConnectInterface mHttpConnectInterface = new HttpConnectUtil.HttpConnectInterface(){
				@Override
				public void execute(String str) {
					if (!(str == null || "".equals(str))){
						JSONObject mJson=JSON.parseObject(str);
						String response = mJson.getString("response");
						if("success".equals(response)){
							/*处理成功*/
							yihezuoui_tv.setVisibility(View.GONE);
				        	weihezuoui_ll.setVisibility(View.VISIBLE);
				        	cooperative_action.setVisibility(View.VISIBLE);
				        	isRrealName=mJson.getString("isRrealName");
							realNameNum=mJson.getString("realNameNum");
							realName=mJson.getString("realName");
							realNameIsSubmit=mJson.getString("realNameIsSubmit");
							realNameStatus=mJson.getString("realNameStatus");
							
							/*声明：
							  mark=1 已认证 2 去认证 3 待审核  4 审核不通过
							 */
							if(Integer.parseInt(isRrealName)==1){//已实名认证
								mark=1;
								cooperative_renzheng_rl.setVisibility(View.GONE);
								cooperative_mingpian_ll.setVisibility(View.VISIBLE);
								cooperative_ID.setText(realNameNum);
								cooperative_cardname.setText(realName);
							}else if(Integer.parseInt(isRrealName)==0){//未实名认证
								cooperative_renzheng_rl.setVisibility(View.VISIBLE);
								cooperative_mingpian_ll.setVisibility(View.GONE);
								if(Integer.parseInt(realNameIsSubmit)==0){//未提交
									mark=2;
								}else if(Integer.parseInt(realNameIsSubmit)==1){//提交
									if(Integer.parseInt(realNameStatus)==0){//待审核
										mark=3;
									}else if(Integer.parseInt(realNameStatus)==2){//审核不通过
										mark=4;
									}
								}
							}
							
							
						}else{
				        	// The message view replaces both the form and the submit button, so no
				        	// application can be sent from this state.
				        	yihezuoui_tv.setVisibility(View.VISIBLE);
				        	weihezuoui_ll.setVisibility(View.GONE);
				        	cooperative_action.setVisibility(View.GONE);
				        	if(mJson.getString("msg")!=null){
				        		yihezuoui_tv.setText(mJson.getString("msg"));
				        	}
						}
					}else{
						Toast.makeText(CooperativeApplicationActivity.this, "网络不给力", Toast.LENGTH_SHORT).show();
					}
				}
			};
			mHttpConnectUtil.setmHttpConnectInterface(mHttpConnectInterface);
	}
}
