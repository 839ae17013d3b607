/*
 * Runs the first step of password recovery: the user enters an account number or a phone number
 * and the server is asked to send a phone code. Input shorter than 11 characters is looked up as
 * an account (flag 1); longer input is treated as a phone number (flag 2) and must pass isMobileNO
 * first. Requests go through xUtils HttpUtils as signed GETs. On success the returned values are
 * stored in static fields and passed to durangActivity, which opens the phone verification screen
 * and closes the login screen and this one.
 */
package com.syrerio.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.syrerio.R;
import com.syrerio.erweima.HttpConnectUtil;
import com.syrerio.util.ExecuteOne;
import com.syrerio.util.NetUtil;
import com.syrerio.util.Utils;
import com.syrerio.webview.shop.HtmlConfig;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class FindpasswordActivity extends Activity implements View.OnClickListener{
	private EditText Phoneornumb_et;
	private Button findnextbut;
	private ImageView quexiaouser_back;
	private static String phonenum2;
	private static String phonenum; 
	Context mContext;
	private HttpConnectUtil mHttpConnectUtil;
	private static String response;
	private  static String phoneCode;
	private static String userId;
	/**
	 * Static, so it keeps the last lookup mode; durangActivity reads it to pass the mode on to the
	 * next screen.
	 */
	private static int flag;
	public FindpasswordActivity() {
		// mContext is set to this activity in the constructor and used for toasts, the intent and
		// finish.
		mContext=this;
	}
	/*判断手机号格式*/
	 public static boolean isMobileNO(String mobiles) {  
		 // Because matches() anchors the whole string and the first alternative allows any second
		 // digit, this accepts any 11-digit string starting with 1, e.g. "13800000000" passes
		 // while "23800000000" or a 12-digit number fails.
		 String telRegex = "^((1[0-9])|(1[^4,\\D])|(1[0,1-9]))\\d{9}$";
		 Pattern p = Pattern.compile(telRegex);
         Matcher m = p.matcher(mobiles);  
         return m.matches();
	 }  
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The title feature has to be requested before setContentView adds the layout.
		requestWindowFeature(Window.FEATURE_NO_TITLE);//去掉标题栏
		super.onCreate(savedInstanceState);
		setContentView(R.layout.findpassword);
		Utils.setStatusBar(this);
		if (Build.VERSION.SDK_INT > Build.VERSION_CODES.JELLY_BEAN_MR2) {
			this.findViewById(R.id.apptitlebar).setVisibility(View.VISIBLE);
		} else {
			this.findViewById(R.id.apptitlebar).setVisibility(View.GONE);
		}
		Phoneornumb_et=(EditText) findViewById(R.id.Phoneornumb_et);
		findnextbut=(Button) findViewById(R.id.findnextbut);
		quexiaouser_back=(ImageView) findViewById(R.id.quexiaouser_back);
		findnextbut.setOnClickListener(this);
		quexiaouser_back.setOnClickListener(this);
		// 网络
		mHttpConnectUtil = new HttpConnectUtil();	
		
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.quexiaouser_back:
			finish();
			break;
		case R.id.findnextbut:
			// When ExecuteOne.isFastClick2() returns true the tap is ignored.
			if (!ExecuteOne.isFastClick2()) {
				// A network state of 0 only shows the toast, and no request is sent.
				if(0==NetUtil.getNetworkState(FindpasswordActivity.this)){
					/*网络不给力*/
					Toast.makeText(mContext, "网络不给力", Toast.LENGTH_LONG).show();				
			  }else{
				  phonenum =Phoneornumb_et.getText().toString().trim();
			/*判断邻邻号或者手机号的字符长度*/
					if(phonenum.length()==0){
						Toast.makeText(this, "邻邻号或手机号不能为空", Toast.LENGTH_SHORT).show();	
					}else{
						// Example: "12345" (length 5) gives flag 1; "13800000000" (length 11)
						// gives flag 2, as does any longer input, which then fails isMobileNO.
						if(phonenum.length()<11){
							flag = 1;
						}else {
							flag = 2;
						}
					  if(flag==1){
						/*邻邻*/
									
						String url=HtmlConfig.LOCALHOST_CLIENT_API+"/clientApigetPhoneCodeForget?flag="+flag+"&keyword="+Uri.encode(phonenum);		
						url = Utils.getSignedUrl(url);
						HttpUtils httpUtils = new HttpUtils();
					    httpUtils.send(HttpRequest.HttpMethod.GET, url, new RequestCallBack<String>() {
							@Override
							public void onSuccess(ResponseInfo<String> arg0) {
								JSONObject json=JSON.parseObject(arg0.result);
								// On success phoneCode, userId and phonenum2 are saved into the
								// static fields before the hand-off.
								if (json.getString("response").equals("success")){
							        response=json.getString("response");
									phoneCode=json.getString("phoneCode");
									userId=json.getString("userId");
									phonenum2=json.getString("phonenum");									
									durangActivity(json,phoneCode,userId,phonenum,phonenum2);
								}else{
									Toast.makeText(FindpasswordActivity.this, json.getString("msg"), Toast.LENGTH_SHORT).show();
								}
							}
							
							@Override
							public void onFailure(HttpException arg0, String arg1) {
								// Every transport failure shows this same toast whatever the
								// cause.
								Toast.makeText(FindpasswordActivity.this, "输入字符非法", Toast.LENGTH_SHORT).show();
							}
						});
						
					  }else{
							if(isMobileNO(phonenum)){
								String url=HtmlConfig.LOCALHOST_CLIENT_API+"/clientApigetPhoneCodeForget?flag="+flag+"&keyword="+phonenum;		
								url = Utils.getSignedUrl(url);
								HttpUtils httpUtils = new HttpUtils();
							    httpUtils.send(HttpRequest.HttpMethod.GET, url, new RequestCallBack<String>() {
									@Override
									public void onSuccess(ResponseInfo<String> arg0) {
										JSONObject json=JSON.parseObject(arg0.result);
										if (json.getString("response").equals("success")){
									        response=json.getString("response");
											phoneCode=json.getString("phoneCode");
											phonenum2=json.getString("phonenum");
											userId=json.getString("userId");
											durangActivity(json,phoneCode,userId,phonenum,phonenum2);
										}else{
											Toast.makeText(FindpasswordActivity.this, json.getString("msg"), Toast.LENGTH_SHORT).show();
										}
									}
									
									@Override
									public void onFailure(HttpException arg0, String arg1) {
										Toast.makeText(FindpasswordActivity.this, "输入字符非法", Toast.LENGTH_SHORT).show();
									}
								});
							}else{
								Toast.makeText(this, "请输入正确的手机号码", Toast.LENGTH_SHORT).show();	
							}
					  }
		
				

					}
			  }
			  
				
			}
			break;
		default:
			break;
		}
	
	}
	/**
	 * Checks the response again and forwards both the user's input (phonenumb) and the server's
	 * number (phonenumb2), together with userId, flag and phoneCode, to the verification screen.
	 */
	public void durangActivity(JSONObject json,String phoneCode,String userId,String phonenum,String phonenum2){
		if("success".equals(json.getString("response"))){//获取验证码成功
			Intent intent = new Intent(mContext, FindpasswordYanzhenphoneActivity.class);
			intent.putExtra("userId", userId);
			intent.putExtra("flag", flag);
			intent.putExtra("phonenumb", phonenum);
			intent.putExtra("phonenumb2", phonenum2);
			intent.putExtra("phoneCode", phoneCode);
			mContext.startActivity(intent);
			LoginActivity.onfinish();//关闭登录的一个栈			
			((Activity) mContext).finish();
		}else{
			Log.v("json", json.toJSONString());
			Toast.makeText(mContext, json.getString("msg"), Toast.LENGTH_SHORT).show();
		}
	}

}
