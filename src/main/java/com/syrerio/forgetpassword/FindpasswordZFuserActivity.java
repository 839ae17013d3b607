/*
 * First step of resetting the payment password: the user types the login password, and its
 * double-MD5 hash is compared with the Html_Pass held by HtmlParamsUtil. Only on a match does a
 * centred SendSMSDialog appear. Confirming calls getHttpUrl, which asks the server to text a code
 * to the user's phone. On "success" it opens FindpasswordZFYanzhenphoneActivity with the returned
 * phone number and session id, then closes this screen.
 */
package com.syrerio.forgetpassword;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.syrerio.R;
import com.syrerio.customcontrol.LijizhuceDialog;
import com.syrerio.electronicwallet.SendSMSDialog;
import com.syrerio.erweima.HttpConnectUtil;
import com.syrerio.util.Md5Utils;
import com.syrerio.util.Utils;
import com.syrerio.webview.shop.HtmlConfig;
import com.syrerio.webview.shop.HtmlParamsUtil;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

//忘记支付密码-先验证登录密码
public class FindpasswordZFuserActivity extends Activity implements View.OnClickListener{
	private Button findnextbut;
	private TextView quexiaouser_back;
	private EditText Phoneornumb_et;
	private LijizhuceDialog Lijidialog;
	static Context mContext;
	public FindpasswordZFuserActivity() {
		mContext=this;
	}
	/**
	 * Accepts 11-digit strings that start with 1, because matches() requires the whole string to
	 * fit. For example, "13812345678" matches, but the ten-digit "1381234567" does not.
	 */
	public static boolean isMobileNO(String mobiles) {//判断手机号
		Pattern p = Pattern
				.compile("^((1[0-9])|(1[^4,\\D])|(1[0,1-9]))\\d{9}$");
		Matcher m = p.matcher(mobiles);
		return m.matches();
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.findpassworduser);
		Utils.setStatusBar(this);
		if (Build.VERSION.SDK_INT > Build.VERSION_CODES.JELLY_BEAN_MR2) {
			findViewById(R.id.apptitlebar).setVisibility(View.VISIBLE);
		} else {
			findViewById(R.id.apptitlebar).setVisibility(View.GONE);
		}

		Phoneornumb_et=(EditText) findViewById(R.id.Phoneornumb_etuser);
		findnextbut=(Button) findViewById(R.id.findnextbutuser);
		quexiaouser_back=(TextView) findViewById(R.id.quexiaouser_backuser);
		mHttpConnectUtil=new HttpConnectUtil();
		findnextbut.setOnClickListener(this);
		quexiaouser_back.setOnClickListener(this);
		hpu=new HtmlParamsUtil(this);
	}

	@Override
	protected void onDestroy() {
		// Clears the static context only if it still points at this instance, so a newer
		// instance's value is kept.
		if (mContext == this) {
			mContext = null;
		}
		super.onDestroy();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.quexiaouser_backuser://取消，返回
			finish();
			break;
		case R.id.findnextbutuser://校验登录密码
			// Disabled while the password is checked, and both outcomes below re-enable it.
			findnextbut.setEnabled(false);
			if(Phoneornumb_et.getText()==null||"".equals(Phoneornumb_et.getText().toString())){
				Toast.makeText(this, "请输入登录密码",Toast.LENGTH_SHORT).show();
				findnextbut.setEnabled(true);
			}else{
				String pas1=Phoneornumb_et.getText().toString();
				// The entered password is hashed twice with MD5 so it can be compared with
				// Html_Pass in the same form.
				String password=Md5Utils.MD5(Md5Utils.MD5(pas1));
				if(password.equals(hpu.getHtml_Pass())){
					ssd=new SendSMSDialog(FindpasswordZFuserActivity.this, new SendSMSDialog.SendSMSDialogListener() {
						
						@Override
						public void onClick(View v) {
							switch (v.getId()) {
							case R.id.ssdexitBtn:
								ssd.dismiss();
								break;
							case R.id.ssdconfirmBtn://发送验证码到手机上
								// Stays disabled while the request is pending. The callback
								// re-enables it on any failure, and success closes the screen.
								ssdconfirmBtn.setEnabled(false);
								getHttpUrl();
								ssd.dismiss();
								
								break;

							default:
								break;
							}
						}
					});
					Window win = ssd.getWindow();
					win.getAttributes().gravity = Gravity.CENTER;//中间显示
					ssd.show();
					findnextbut.setEnabled(true);
					// Looked up after show() and kept in a field so that getHttpUrl's callback can
					// re-enable it.
					ssdconfirmBtn=(Button) ssd.findViewById(R.id.ssdconfirmBtn);
					// Touching outside the dialog does not dismiss it.
					ssd.setCanceledOnTouchOutside(false);
				}else{
					Toast.makeText(this, "密码不正确", Toast.LENGTH_SHORT).show();
					findnextbut.setEnabled(true);
				}
				
				

			}
			break;
		default:
			break;
		}
	}
	Button ssdconfirmBtn;//获取验证码按钮，getHttpUrl()中用到所以外声明
	private SendSMSDialog ssd;
	private static int flag;
	
	private static String response;

	private static String phonenum2;
	private static String phonenum;
	private static String userId;
	private HttpConnectUtil mHttpConnectUtil;
	private static String phoneCode;
	/**
	 * Builds a signed GET from the user's id and credentials. The callback is set after
	 * asyncConnect is called.
	 */
	public void getHttpUrl(){//获取请求网址  异步
		String urldelete=HtmlConfig.LOCALHOST_CLIENT_API + "/clientApisendCodeToUserPhone?userId="
				+ hpu.getUserId() + "&Html_Acc="
				+ hpu.getHtml_Acc() + "&Html_Pass="
				+ hpu.getHtml_Pass();
		 final String url3 = Utils.getSignedUrl(urldelete);
		 mHttpConnectUtil.asyncConnect(url3, HttpConnectUtil.HttpMethod.GET);
  		HttpConnectUtil.HttpConnectInterface mHttpConnectInterface = new HttpConnectUtil.HttpConnectInterface() {
	  			@Override
	  			public void execute(String result) {
	  				if(result!=null&&!"".equals(result)){
	  					JSONObject json = JSON.parseObject(result);
	  					String response = json.getString("response");
	  					if("success".equals(response)){
	  						String phoneNum=json.getString("phoneNum");
	  						String sessionid=json.getString("sessionid");
	  						Intent intent=new Intent(FindpasswordZFuserActivity.this,FindpasswordZFYanzhenphoneActivity.class);
	  						intent.putExtra("phoneNum", phoneNum);
	  						intent.putExtra("sessionid", sessionid);
	  						startActivity(intent);
	  						finish();
	  						
	  					}else{
	  						// A failed send shows the server's msg field.
	  						Toast.makeText(FindpasswordZFuserActivity.this, json.getString("msg"), Toast.LENGTH_SHORT).show();
	  						ssdconfirmBtn.setEnabled(true);
	  					}
	  				}else{
	  					Toast.makeText(FindpasswordZFuserActivity.this, "网络不给力", Toast.LENGTH_SHORT).show();
	  					ssdconfirmBtn.setEnabled(true);
	  				}
	  			}
	  		};
	  		mHttpConnectUtil.setmHttpConnectInterface(mHttpConnectInterface);
	}
	
	HtmlParamsUtil hpu;//用于获取用户的id
}
