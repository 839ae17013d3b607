/*
 * First step of password recovery: the next button asks the server to send a code to the user's
 * phone. getHttpUrl builds a signed GET URL from the user id and credentials and registers a reply
 * callback. On "success", the callback passes the returned phoneNum and sessionid to
 * FindpasswordZFYanzhenphoneActivity and finishes this screen. In every other case it shows a
 * toast and enables the button again, so only one request runs at a time.
 */
package com.syrerio.forgetpassword;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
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
import com.syrerio.erweima.HttpConnectUtil;
import com.syrerio.util.Utils;
import com.syrerio.webview.shop.HtmlConfig;
import com.syrerio.webview.shop.HtmlParamsUtil;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class FindpasswordZFActivity extends Activity implements View.OnClickListener {

	private Button findnextbut;
	private TextView quexiaouser_back;
	private static String phonenum2;
	private static String phonenum;
	private LijizhuceDialog Lijidialog;
	private EditText Phoneornumb_et;
	private static int flag;
	private HttpConnectUtil mHttpConnectUtil;
	private static String phoneCode;
	private static String userId;
	private HtmlParamsUtil htmlutil;
	private static String response;
	Context mContext;

	public FindpasswordZFActivity() {
		mContext = this;
	}

	/**
	 * 判断手机号码是否合理
	 * 
	 * @param mobiles
	 */
	public static boolean isMobileNO(String mobiles) {
		// The pattern is compiled on every call, and matches() requires the whole string to fit.
		// For example, "13812345678" passes but the ten-character "1381234567" fails; a null
		// argument makes Pattern.matcher throw NullPointerException.
		Pattern p = Pattern
				.compile("^((1[0-9])|(1[^4,\\D])|(1[0,1-9]))\\d{9}$");
		Matcher m = p.matcher(mobiles);
		return m.matches();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fasongyanzhenmadaoshouji_layout);
		Utils.setStatusBar(this);
		if (android.os.Build.VERSION.SDK_INT > android.os.Build.VERSION_CODES.JELLY_BEAN_MR2) {
			findViewById(R.id.apptitlebar).setVisibility(View.VISIBLE);
		} else {
			findViewById(R.id.apptitlebar).setVisibility(View.GONE);
		}
		findnextbut = (Button) findViewById(R.id.fasongyanzhenmanext_but);
		quexiaouser_back = (TextView) findViewById(R.id.fasongquexiaouser_back);
		htmlutil = new HtmlParamsUtil(this);
		findnextbut.setOnClickListener(this);
		quexiaouser_back.setOnClickListener(this);
		mHttpConnectUtil = new HttpConnectUtil();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.fasongquexiaouser_back:
			finish();
			break;
		case R.id.fasongyanzhenmanext_but:
			// The button is disabled before sending and is enabled again only on the failure
			// paths, since success finishes the activity.
			findnextbut.setEnabled(false);
			getHttpUrl();
			break;
		default:
			break;
		}
	}

	public void getHttpUrl() {
		StringBuilder b = new StringBuilder(HtmlConfig.LOCALHOST_CLIENT_API);
		b.append("/clientApisendCodeToUserPhone?").append("userId=")
				.append(htmlutil.getUserId()).append("&Html_Acc=")
				.append(htmlutil.getHtml_Acc()).append("&Html_Pass=")
				.append(htmlutil.getHtml_Pass());
		String url3 = b.toString();
		String urldelete = Utils.getSignedUrl(url3);
		// The GET starts before the callback is installed on the same HttpConnectUtil instance.
		mHttpConnectUtil.asyncConnect(urldelete, HttpConnectUtil.HttpMethod.GET);
		HttpConnectUtil.HttpConnectInterface mHttpConnectInterface = new HttpConnectUtil.HttpConnectInterface() {

			@Override
			public void execute(String result) {
				if (result != null && !"".equals(result)) {
					JSONObject json = JSON.parseObject(result);
					// This local response hides the static field of the same name; the static
					// field is not written here.
					String response = json.getString("response");
					if ("success".equals(response)) {
						// fastjson's getString returns null for a missing key, and any such null
						// is put into the Intent extras unchanged.
						String phoneNum = json.getString("phoneNum");
						String sessionid = json.getString("sessionid");
						Intent intent1 = new Intent(
								FindpasswordZFActivity.this,
								FindpasswordZFYanzhenphoneActivity.class);
						intent1.putExtra("phoneNum", phoneNum);
						intent1.putExtra("sessionid", sessionid);
						startActivity(intent1);
						// Finishing here means Back from the code-check screen does not return to
						// this one.
						finish();
					} else {
						Toast.makeText(FindpasswordZFActivity.this, "网络不给力",
								Toast.LENGTH_SHORT).show();
						findnextbut.setEnabled(true);
					}

				} else {
					Toast.makeText(FindpasswordZFActivity.this, "网络不给力",
							Toast.LENGTH_SHORT).show();
					findnextbut.setEnabled(true);
				}
			}
		};
		mHttpConnectUtil.setmHttpConnectInterface(mHttpConnectInterface);
	}
}
