/*
 * Shows a screen where a user enters a new password twice for the account whose userId arrives in
 * the launching intent. onClick checks the two fields and stores a double MD5 hash in pass, and
 * getResetPassword then sends it with userId in a signed GET. When the server reports success, the
 * saved login preferences are cleared and LoginActivity opens. Otherwise the submit button is
 * re-enabled for another try.
 */
package com.syrerio.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.syrerio.R;
import com.syrerio.customcontrol.MyProgressDialog;
import com.syrerio.erweima.HttpConnectUtil;
import com.syrerio.util.Md5Utils;
import com.syrerio.util.PreferenceUtils;
import com.syrerio.util.T;
import com.syrerio.util.Utils;
import com.syrerio.webview.shop.HtmlConfig;

public class PasswordResetActivity extends Activity implements View.OnClickListener{

	private Button submitbut;
	private EditText shurumima_et, zaicishuru_et;
	/**
	 * zaicishuru holds the confirmation text. pass holds its double hash, written in onClick and
	 * read by getResetPassword.
	 */
	private String zaicishuru, pass;
	private ImageView searchuser_back;
	/**
	 * A new dialog is created for each request, and every branch of the response callback
	 * dismisses it.
	 */
	private MyProgressDialog myprogress;
	/**
	 * Read from the "userId" intent extra. If the extra is absent, string concatenation puts the
	 * literal text "null" into the request.
	 */
	private String userId;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.passwordreset);
		Utils.setStatusBar(this);
		// The title bar is shown only on API levels above 18.
		if (Build.VERSION.SDK_INT > Build.VERSION_CODES.JELLY_BEAN_MR2) {
			findViewById(R.id.apptitlebar).setVisibility(View.VISIBLE);
		}else {
			findViewById(R.id.apptitlebar).setVisibility(View.GONE);
		}
		shurumima_et = (EditText) findViewById(R.id.shurumima_et);
		zaicishuru_et = (EditText) findViewById(R.id.zaicishuru_et);
		searchuser_back = (ImageView) findViewById(R.id.searchuser_back);
		submitbut = (Button) findViewById(R.id.submitbut);
		submitbut.setOnClickListener(this);
		searchuser_back.setOnClickListener(this);
		Intent intent = getIntent();
		userId = intent.getStringExtra("userId");

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Returning false without calling super skips Activity's default back handling, so the
		// hardware back key does not close this screen. The back image is the way out.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			return false;
		} else
			return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.searchuser_back:
			Intent intent = new Intent();
			intent.setClass(PasswordResetActivity.this, LoginActivity.class);
			startActivity(intent);
			this.finish();
			break;
		case R.id.submitbut:
			// Disabling the button first blocks repeated requests from repeated taps. Each failing
			// validation branch below enables it again.
			submitbut.setEnabled(false);
			String shurumima;
			shurumima = shurumima_et.getText().toString();
			zaicishuru = zaicishuru_et.getText().toString();
			pass = Md5Utils.MD5(Md5Utils.MD5(zaicishuru));
			if (!zaicishuru.equals("") && zaicishuru != null
					&& !shurumima.equals("") && shurumima != null) {
				// Both entries need at least 6 characters, so "abc123" passes and "abc12" shows
				// the length toast.
				if (shurumima.length() >= 6&& zaicishuru.length()>=6) {
					if (shurumima.equals(zaicishuru)) {
						getResetPassword();
					} else {
						Toast.makeText(PasswordResetActivity.this,
								"新密码两次输入不一致", Toast.LENGTH_SHORT).show();
						submitbut.setEnabled(true);
					}
				} else {
					Toast.makeText(PasswordResetActivity.this, "密码长度不能小于6位",
							Toast.LENGTH_SHORT).show();
					submitbut.setEnabled(true);
				}
			} else {
				Toast.makeText(PasswordResetActivity.this, "提交内容不能有空",
						Toast.LENGTH_SHORT).show();
				submitbut.setEnabled(true);
			}
			break;
		default:
			break;
		}
	}

	private void getResetPassword(){
		myprogress = new MyProgressDialog(this);
		myprogress.show();
		StringBuffer stb = new StringBuffer(
				HtmlConfig.LOCALHOST_CLIENT_API + "/clientApiForgetPassword?");
		// The URL becomes base + "/clientApiForgetPassword?newPass=<hash>&user_id=<id>", with no
		// encoding, and Utils.getSignedUrl then rewrites it.
		stb.append("newPass=" + pass);
		stb.append("&user_id=" + userId);
		HttpConnectUtil mHttpConnectUtil = new HttpConnectUtil();
		String url = stb.toString();
		url = Utils.getSignedUrl(url);
		mHttpConnectUtil.asyncConnect(url, HttpConnectUtil.HttpMethod.GET);
		// The callback parses the body as JSON and treats a "response" of "success" as done. In
		// any other case it shows the server's "msg". A parse failure or a null body lands in the
		// catch and shows the generic retry toast.
		HttpConnectUtil.HttpConnectInterface mHttpConnectInterface = new HttpConnectUtil.HttpConnectInterface() {
			@Override
			public void execute(String result) {
				try {
					JSONObject mJson = JSON.parseObject(result);
					if ("success".equals(mJson.getString("response"))) {
						// The button stays disabled because the screen is about to finish.
						submitbut.setEnabled(false);
						myprogress.dismiss();
						T.showLong(PasswordResetActivity.this, "找回成功，请重新登录");
						// The saved "account", "password" and "password2" entries are set to null
						// before LoginActivity is opened.
						PreferenceUtils.setPrefString(PasswordResetActivity.this,"account",null);
						PreferenceUtils.setPrefString(PasswordResetActivity.this,"password",null);
						PreferenceUtils.setPrefString(PasswordResetActivity.this,"password2",null);
						Intent intent = new Intent();
						intent.setClass(PasswordResetActivity.this, LoginActivity.class);
						startActivity(intent);
						PasswordResetActivity.this.finish();
					} else {
						submitbut.setEnabled(true);
						myprogress.dismiss();
						Toast.makeText(PasswordResetActivity.this, mJson.getString("msg"), Toast.LENGTH_SHORT).show();
					}
				} catch (Exception e) {
					submitbut.setEnabled(true);
					myprogress.dismiss();
					Toast.makeText(PasswordResetActivity.this, "网络异常，请稍后重试", Toast.LENGTH_SHORT).show();
				}
			}
		};
		mHttpConnectUtil.setmHttpConnectInterface(mHttpConnectInterface);
	}
}
