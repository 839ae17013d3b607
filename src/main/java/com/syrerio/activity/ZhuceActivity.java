/*
 * Runs the phone-number registration screen, which shows the agreement link, a phone field and an
 * optional password field. Tapping register checks that the phone number has 11 characters and
 * opens a confirmation dialog. Confirming sends a signed GET request to the server's phone check
 * while a progress dialog blocks the screen. On a "success" response it clears the saved password
 * preferences and passes username, phone, password and the returned session id to
 * YanzhenphoneActivity. The static mContext lets other code close this screen through onfinish().
 */
package com.syrerio.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.text.style.UnderlineSpan;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.syrerio.R;
import com.syrerio.customcontrol.LijizhuceDialog;
import com.syrerio.customcontrol.MyProgressDialog;
import com.syrerio.util.PreferenceUtils;
import com.syrerio.util.T;
import com.syrerio.util.Utils;
import com.syrerio.webview.BaseWebViewActivity;
import com.syrerio.webview.BaseWebViewActivityHelper;
import com.syrerio.webview.shop.HtmlConfig;

/**
 * 注册
 */
public class ZhuceActivity extends Activity implements OnClickListener {
	/**
	 * Shown by the confirm button in the dialog and dismissed in both HTTP callbacks; it is not
	 * cancelable, so the user waits for the check to finish.
	 */
	private MyProgressDialog mDialog;
	private EditText mUsername;
	private EditText mPassword;
	private EditText mPhone;
	private ImageView mHeadportrait;
	private String username;
	private String password;
	private String phonenumb;
	private Button zhuceBtn;
	private LijizhuceDialog zhucedialog;
	/**
	 * Static handle set by the constructor so onfinish() can close this screen from elsewhere;
	 * onDestroy clears it only when it still points at this instance.
	 */
	static Context mContext;
	private ImageView regist_back;
	private TextView linlinxieyi_tv;
	public ZhuceActivity() {
		mContext = this;
	}
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.register);
		Utils.setStatusBar(this);
		// The custom title bar is shown only above API 18 (JELLY_BEAN_MR2) and hidden on older
		// versions.
		if (Build.VERSION.SDK_INT>Build.VERSION_CODES.JELLY_BEAN_MR2) {
			findViewById(R.id.apptitlebar).setVisibility(View.VISIBLE);
		}
		else
		{
			findViewById(R.id.apptitlebar).setVisibility(View.GONE);
		}
		mDialog = new MyProgressDialog(this);
		mDialog.setCancelable(false);
		 zhuceBtn=(Button) findViewById(R.id.zhuceBtn);
		 mUsername=(EditText) findViewById(R.id.usernameid);
		 mPhone=(EditText) findViewById(R.id.phonenumbid);
		 regist_back=(ImageView) findViewById(R.id.regist_back);
		 mPassword=(EditText) findViewById(R.id.passwordid);
		 mHeadportrait=(ImageView) findViewById(R.id.Headportrait);
		 linlinxieyi_tv=(TextView) findViewById(R.id.linlinxieyi_tv);
		 SpannableStringBuilder style=new SpannableStringBuilder("点击上面的“注册”按钮，就表示你同意《邻邻软件许可及服务器协议》");  
		
		 
		// 设置文字的前景色，19表示开始的位置，31表示结束的位置

		style.setSpan(new ForegroundColorSpan(Color.BLUE),19,31,Spanned.SPAN_EXCLUSIVE_INCLUSIVE); 
		// The span range 19 to 31 covers the agreement title inside the 《 》 marks and leaves the
		// closing mark unstyled.
		style.setSpan(new UnderlineSpan(),19,31,Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);//下划线样式
		linlinxieyi_tv.setText(style);
		 zhuceBtn.setOnClickListener(this);
		 regist_back.setOnClickListener(this);
		 mHeadportrait.setOnClickListener(this);
		 linlinxieyi_tv.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.regist_back:
			onBackPressed();
			break;
		case R.id.zhuceBtn:
			// Disabled to stop repeated taps; every path that does not move on to the next screen
			// turns it back on.
			zhuceBtn.setEnabled(false);
			phonenumb = mPhone.getText().toString();
			// The phone number doubles as the username.
			username = phonenumb;
			password = mPassword.getText().toString();
			// Only the length is checked, so any 11 characters pass this test.
			if(phonenumb.length()==11)
			{
				zhucedialog=new LijizhuceDialog(ZhuceActivity.this, new LijizhuceDialog.LijizhuceDialogListener() {
					
					@Override
					public void onClick(View view) {
						//提交事件
						switch (view.getId()) {
							case R.id.exitBtnlj:
								zhucedialog.dismiss();
								zhuceBtn.setEnabled(true);
								break;
							case R.id.confirmBtnlj:
								if("".equals(password.trim())||password==null)
								{
									// An empty password defaults to the last six characters of the
									// phone, for example 13800138000 gives "138000".
									password=phonenumb.substring(phonenumb.length()-6, phonenumb.length());
								}
								// The request runs asynchronously, so the progress dialog is shown
								// after it starts and is dismissed in its callbacks.
								getVerifyPhone();
								zhucedialog.dismiss();
								mDialog.show();
								break;

							default:
								break;
						}
					}
				});
				zhucedialog.show();
				// This local TextView hides the field of the same name; it is looked up after
				// show() so the dialog's views exist, and this.phonenumb below refers to the
				// field.
				TextView phonenumb=(TextView) zhucedialog.findViewById(R.id.phonenumb);
				zhucedialog.setCanceledOnTouchOutside(false);
				zhucedialog.setCancelable(false);
				phonenumb.setText(this.phonenumb);
			}
			else
			{
				T.showLong(ZhuceActivity.this, "请输入11位手机号码");
				zhuceBtn.setEnabled(true);
			}
			
			break;
		case R.id.linlinxieyi_tv:
			Intent intent=new Intent(ZhuceActivity.this,BaseWebViewActivity.class);
			// The relative page path and title are packed into the intent for the shared web view
			// screen.
			intent=BaseWebViewActivityHelper.setUrlAndTitle("/linlLinLicense.html", "邻邻许可协议",intent);
			startActivity(intent);
			break;

		default:
			break;
		}

	}

	//校验手机号
	public void getVerifyPhone() {
		HttpUtils http = new HttpUtils();
		// Setting both cache expiries to zero makes every phone check go to the server instead of
		// reusing a cached reply.
		http.configCurrentHttpCacheExpiry(0);
		http.configDefaultHttpCacheExpiry(0);
		String url= HtmlConfig.LOCALHOST_CLIENT_API+"/clientApicheckPhone"+"?phoneNum="+phonenumb;
		// The URL gets its signature added before it is sent.
		url = Utils.getSignedUrl(url);
		http.send(HttpRequest.HttpMethod.GET,
				url,
				new RequestCallBack<String>() {
					@Override
					public void onFailure(HttpException error, String msg) {
						mDialog.dismiss();
						zhuceBtn.setEnabled(true);
						T.showLong(ZhuceActivity.this, "网络连接失败，请重试");
					}
					@Override
					public void onSuccess(ResponseInfo<String> result) {
						mDialog.dismiss();
						try {
							JSONObject mJson = JSON.parseObject(result.result);
							if("success".equals(mJson.getString("response")))
							{
								// The button stays disabled because the flow moves on to
								// YanzhenphoneActivity.
								zhuceBtn.setEnabled(false);
								// Both stored password entries are cleared so no earlier saved
								// value remains once the new account is set up.
								PreferenceUtils.setPrefString(ZhuceActivity.this, "password", null);
								PreferenceUtils.setPrefString(ZhuceActivity.this, "password2", null);
								// 获取sessionid
								String sessionid=mJson.getString("sessionid");
								
								Intent intent=new Intent(ZhuceActivity.this,YanzhenphoneActivity.class);
								intent.putExtra("username",username);
								intent.putExtra("phonenumb", phonenumb);
								intent.putExtra("password", password);
								intent.putExtra("sessionid", sessionid);
								ZhuceActivity.this.startActivity(intent);
							}
							else
							{
								zhuceBtn.setEnabled(true);
								// On any response other than "success", the server's msg text is
								// shown to the user.
								Toast.makeText(ZhuceActivity.this, mJson.getString("msg"), Toast.LENGTH_SHORT).show();
							}
						} catch (Exception e) {
							// 解析失败时恢复按钮并提示
							zhuceBtn.setEnabled(true);
							T.showLong(ZhuceActivity.this, "数据解析失败，请重试");
						}
					}
				});
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The check matters when another instance has already replaced the static reference, so
		// destroying this one leaves that reference alone.
		if (mContext == this) {
			mContext = null;
		}
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key finishes the screen, and the method still returns false for every key.
		if(keyCode==event.KEYCODE_BACK)
		{
			finish();
		}
		return false;
	}
	/**
	 * Closes whichever instance is held in mContext; it does nothing after that instance has been
	 * destroyed.
	 */
	public static void onfinish()
	{
		if(mContext!=null)
		{
			((Activity)mContext).finish();
		}
	}
}
