/*
 * Shows the list of shops developed through the user's channel in a WebView. onCreate exposes
 * JSInterfaceSO to the page, runs WebViewInit.init, and loads HtmlConfig.LOCALHOST_ACTION plus the
 * url extra. The back button and the back key both finish the activity. A static context points at
 * the latest instance, and onDestroy clears it if it still refers to this one.
 */
package com.syrerio.webview.channel;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.syrerio.R;
import com.syrerio.util.JSInterfaceSO;
import com.syrerio.util.Utils;
import com.syrerio.webview.shop.HtmlConfig;
import com.syrerio.webview.shop.HtmlParamsUtil;
import com.syrerio.webview.shop.ProgressWebView;
import com.syrerio.webview.shop.WebViewInit;

/**
 * 
 * 邻邻：我的渠道中分享开发，查看邻邻已开发网店界面
 */
@SuppressLint("SetJavaScriptEnabled")
public class HtmlChannelRelationActivity extends Activity {
	// 页面—邻邻已授权商家列表
	private String url;
	private TextView channel_relation_backview;
	/**
	 * The constructor sets it, so it tracks the most recently created instance. onDestroy clears
	 * it only while it still refers to this one.
	 */
	public static Context mContext = null;
	public HtmlChannelRelationActivity() {
		mContext = this;
	}
	ProgressWebView wv;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 去除title
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.webview_channel_relation);
		Utils.setStatusBar(this);
		// JELLY_BEAN_MR2 is API 18, so the title bar view shows only on API 19 and later.
		if(android.os.Build.VERSION.SDK_INT > android.os.Build.VERSION_CODES.JELLY_BEAN_MR2) {
			findViewById(R.id.apptitlebar).setVisibility(View.VISIBLE);
		}else {
			findViewById(R.id.apptitlebar).setVisibility(View.GONE);
		}
		//获得url
		Intent intent = getIntent();
		url = intent.getStringExtra("url");
		//监听
		channel_relation_backview = (TextView) findViewById(R.id.webview_channel_relation_back);
		channel_relation_backview.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Finishes in either branch, so page history is not walked back.
				if(wv.canGoBack()){
					finish();
				}else{
					finish();
				}
			}
		});
		//webview
		wv = (ProgressWebView) findViewById(R.id.webview_channel_relation_wv);
		// Registered before the page loads, so scripts on the first page can already see the
		// JSInterfaceSO object.
		wv.addJavascriptInterface(new JSInterfaceSO(HtmlChannelRelationActivity.this),
				"JSInterfaceSO");
		//获得参数
		final HtmlParamsUtil htmlParamsUtil=new HtmlParamsUtil(HtmlChannelRelationActivity.this);
		WebViewInit.init(wv,htmlParamsUtil);
		WebViewInit.loadurl(wv, HtmlConfig.LOCALHOST_ACTION+url);
	}
	//重写onKeyDown，当浏览网页时，返回不退出程序，按返回键时会结束当前activity
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back always finishes and is consumed; other keys use the default handling.
		if (keyCode == KeyEvent.KEYCODE_BACK && wv.canGoBack()) {
			finish();
			return true;
		}else if (keyCode == KeyEvent.KEYCODE_BACK) {// 按返回键会结束当前activity
			finish();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
	@Override
	protected void onDestroy() {
		if (mContext == this) {
			mContext = null;
		}
		super.onDestroy();
	}
}
