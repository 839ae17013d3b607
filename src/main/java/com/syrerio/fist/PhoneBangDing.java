/*
 * Shows the phone number bound to the current account, masked in the middle, and opens
 * PhoneXiugaiYanzhen to change it. getPhoneNumber sends a signed GET built from the account data
 * in HtmlParamsUtil and fills the text view from the JSON reply. It runs once in onCreate and
 * again whenever an 'updatePhoneBangDingUI' broadcast arrives. The receiver is registered in
 * onCreate and unregistered in onDestroy.
 */
package com.syrerio.fist;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.syrerio.R;
import com.syrerio.erweima.HttpConnectUtil;
import com.syrerio.erweima.HttpConnectUtil.HttpConnectInterface;
import com.syrerio.erweima.HttpConnectUtil.HttpMethod;
import com.syrerio.util.T;
import com.syrerio.util.Utils;
import com.syrerio.webview.shop.HtmlConfig;
import com.syrerio.webview.shop.HtmlParamsUtil;

/**
 * 已绑定手机
 */
public class PhoneBangDing extends Activity {
	private ImageView mPhonebdfanhuiIV;
	private TextView mXiugaiTV;
	private TextView myphonenuber;
	private HtmlParamsUtil htmlutil;
	private String phonenum;
	/**
	 * Registered in onCreate and removed in onDestroy, so it stays live for the whole life of the
	 * activity.
	 */
	RunUpdateReceiver cmdReceiver;

	protected void onCreate(Bundle savedInstanceState) {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_phonebd_layout);
		Utils.setStatusBar(this);
		if (Build.VERSION.SDK_INT > Build.VERSION_CODES.JELLY_BEAN_MR2) {
			findViewById(R.id.apptitlebar).setVisibility(View.VISIBLE);
		} else {
			findViewById(R.id.apptitlebar).setVisibility(View.GONE);
		}
		mPhonebdfanhuiIV = (ImageView) findViewById(R.id.PhonebdfanhuiIV);
		mXiugaiTV = (TextView) findViewById(R.id.XiugaiTV);
		myphonenuber = (TextView) findViewById(R.id.myphonenuber);
		getPhoneNumber();

		IntentFilter filter = new IntentFilter();
		filter.addAction("updatePhoneBangDingUI");
		cmdReceiver = new RunUpdateReceiver();
		registerReceiver(cmdReceiver, filter);

		mPhonebdfanhuiIV.setOnClickListener(new OnClickListener() {

			public void onClick(View v) {
				finish();

			}
		});
		mXiugaiTV.setOnClickListener(new OnClickListener() {

			public void onClick(View v) {
				// phonenum is set only by a successful reply, so taps before one arrives, or after
				// a reply without a number, do nothing.
				if (phonenum != null && !"".equals(phonenum)) {
					Intent intent = new Intent(PhoneBangDing.this,
							PhoneXiugaiYanzhen.class);
					intent.putExtra("PhoneNum", phonenum);
					startActivity(intent);
				}

			}
		});
	}

	/**
	 * Each call builds a new HtmlParamsUtil, so account values are read fresh on every refresh.
	 */
	public void getPhoneNumber() {
		htmlutil = new HtmlParamsUtil(this);
		// Html_Acc is sent twice, the second time as linlinacc.
		String baseUrl = HtmlConfig.LOCALHOST_CLIENT_API
				+ "/clientApigetPhoneNumBySyrerioAcc?userId="
				+ htmlutil.getUserId() + "&Html_Acc="
				+ htmlutil.getHtml_Acc() + "&Html_Pass="
				+ htmlutil.getHtml_Pass() + "&linlinacc="
				+ htmlutil.getHtml_Acc();
		String url = Utils.getSignedUrl(baseUrl);
		HttpConnectUtil mHttpConnectUtil = new HttpConnectUtil();
		mHttpConnectUtil.asyncConnect(url, HttpMethod.GET);
		// The callback is attached after asyncConnect has been called; the reply is handled in
		// execute.
		HttpConnectInterface mHttpConnectInterface = new HttpConnectInterface() {

			public void execute(String result) {
				JSONObject json = null;
				try {
					json = JSON.parseObject(result);
				} catch (Exception e) {
					json = null;
				}
				// A null, empty or non-JSON reply is reported as a network error and leaves the
				// shown number unchanged.
				if (json == null || result == null || "".equals(result)) {
					T.showLong(PhoneBangDing.this, "网络异常");
				} else {
					String response = json.getString("response");
					if ("success".equals(response)) {
						phonenum = json.getString("phonenum");
						if (phonenum != null && !"".equals(phonenum)) {
							// Keeps the first three characters and everything from index 7 on,
							// putting four asterisks between: '13812345678' becomes '138****5678'.
							// Needs at least seven characters or substring throws.
							String s = phonenum.substring(0, 3) + "****"+phonenum.substring(7,phonenum.length());
							myphonenuber.setText(s);
						}
					} else {
						// A non-success reply shows the server's msg and leaves the previous
						// number in place.
						T.showLong(PhoneBangDing.this,
								json.getString("msg"));
					}

				}
			}
		};
		mHttpConnectUtil.setmHttpConnectInterface(mHttpConnectInterface);

	}

	private class RunUpdateReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			getPhoneNumber();

		}

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		unregisterReceiver(cmdReceiver);
	}

}
