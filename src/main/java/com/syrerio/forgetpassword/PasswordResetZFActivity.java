/*
 * Final step: the user enters the new payment password twice, and the entries are checked for
 * emptiness, equality and format. Only then is the double-MD5 hash of the second entry sent with
 * the user id in a signed GET. The callback closes the screen on "success". Otherwise it shows the
 * server's msg or a retry toast and re-enables the submit button.
 */
package com.syrerio.forgetpassword;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.syrerio.R;
import com.syrerio.erweima.HttpConnectUtil;
import com.syrerio.util.Md5Utils;
import com.syrerio.util.Utils;
import com.syrerio.webview.shop.HtmlConfig;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

//重设密码
public class PasswordResetZFActivity extends Activity implements View.OnClickListener{

	private EditText shurumima_et;
	private EditText zaicishuru_et;
	private Button submitbut;
	private static String zaicishuru;//重新输入密码
	private static String pass;//MD5加密重新输入密码
	private ImageView searchuser_back;//返回
	private HttpConnectUtil mHttpConnectUtil;//网络请求
	Context mContext;
	public PasswordResetZFActivity() {
		mContext=this;
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.passwordreset);
		Utils.setStatusBar(this);
		if (Build.VERSION.SDK_INT > Build.VERSION_CODES.JELLY_BEAN_MR2) {
			findViewById(R.id.apptitlebar).setVisibility(View.VISIBLE);
		} else {
			findViewById(R.id.apptitlebar).setVisibility(View.GONE);
		}
		shurumima_et=(EditText)findViewById(R.id.shurumima_et);
		zaicishuru_et=(EditText) findViewById(R.id.zaicishuru_et);
		searchuser_back=(ImageView) findViewById(R.id.searchuser_back);
		submitbut=(Button) findViewById(R.id.submitbut);
		submitbut.setOnClickListener(this);
		searchuser_back.setOnClickListener(this);
		// Set by FindpasswordZFYanzhenphoneActivity from htmlutil, and placed into the update URL
		// unchanged.
		userId=getIntent().getStringExtra("userId");
		mHttpConnectUtil=new HttpConnectUtil();
	}
	private String userId;//从上个页面过来
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.searchuser_back:
			finish();
			break;
		case R.id.submitbut:
			// Disabled while validating and while the request is pending. Every failure path
			// re-enables it.
			submitbut.setEnabled(false);
			String shurumima=shurumima_et.getText().toString();
			zaicishuru=zaicishuru_et.getText().toString();
			// Hashed before validation, but the hash is only sent once all the checks below pass.
			pass=Md5Utils.MD5(Md5Utils.MD5(zaicishuru));
			//判断内容是否为空
			if(zaicishuru.equals("")||zaicishuru==null||shurumima.equals("")||shurumima==null){
				Toast.makeText(this, "提交内容不能有空", Toast.LENGTH_SHORT).show();
				submitbut.setEnabled(true);
			}else{
				//判断是否为至少6位的字母或者数字
				Pattern pa=Pattern.compile("^[0-9a-zA-Z]{6,}");//^表示开头(这个符号还表示否定的意思)$表示结尾
				Matcher ma=pa.matcher(zaicishuru);
				// The equality check runs before the format check, so mismatched entries get the
				// mismatch message even if their format is also wrong.
				if(!shurumima.equals(zaicishuru)){
					Toast.makeText(this, "新密码两次输入不一致", Toast.LENGTH_SHORT).show();
					submitbut.setEnabled(true);
				}else{
					if(ma.matches()){
						//发送网络请求，判断是否交易密码修改成功
						String url;
						// The new password is sent only as its double-MD5 hash, the same form
						// FindpasswordZFuserActivity uses when comparing the login password.
						url = HtmlConfig.LOCALHOST_CLIENT_API + "/clientApiupdatePayPassForget?newPass="
						+pass + "&userId="+userId;
						final String url3 = Utils.getSignedUrl(url);
						mHttpConnectUtil.asyncConnect(url3, HttpConnectUtil.HttpMethod.GET);
						HttpConnectUtil.HttpConnectInterface mHttpConnectInterface = new HttpConnectUtil.HttpConnectInterface() {
							@Override
							public void execute(String result) {
								// A null result gets the retry toast. A non-null result is parsed
								// as JSON, and its response field decides the outcome.
								if(result == null){
									Toast.makeText(PasswordResetZFActivity.this, "网络不给力,请重试", Toast.LENGTH_SHORT).show();
									submitbut.setEnabled(true);
								}else{
									JSONObject json = JSON.parseObject(result);
									 response=json.getString("response");
									if("success".equals(response)){
										Toast.makeText(PasswordResetZFActivity.this, "修改成功", Toast.LENGTH_SHORT).show();
										finish();
									}else {
										Toast.makeText(PasswordResetZFActivity.this, json.getString("msg"), Toast.LENGTH_SHORT).show();
										submitbut.setEnabled(true);
									}
								}
							}
						};
						mHttpConnectUtil.setmHttpConnectInterface(mHttpConnectInterface);
					}else{
						Toast.makeText(this, "密码要大于6位,只能为数字或字母", Toast.LENGTH_SHORT).show();
						submitbut.setEnabled(true);
					}
					
				}
			}
			break;
		default:
			break;
		}
	}
	private static String response;
	
}
