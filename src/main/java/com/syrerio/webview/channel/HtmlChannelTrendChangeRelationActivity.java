/*
 * Shows the shop authorization management page in a full-screen web activity. onCreate takes a
 * relative "url" extra, fixes the title, configures the ProgressWebView via WebViewInit and
 * HtmlParamsUtil, exposes a JSInterfaceSO bridge, and loads the path under
 * HtmlConfig.LOCALHOST_ACTION.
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
 * Silences lint's warning about JavaScript-enabled WebViews for this class.
 */
@SuppressLint("SetJavaScriptEnabled")
public class HtmlChannelTrendChangeRelationActivity extends Activity {
	private String title;
	private String url;
	public Context mContext;
	ProgressWebView wv;
	private TextView channel_title, channel_backview;

	public HtmlChannelTrendChangeRelationActivity() {
		mContext = this;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Called ahead of setContentView, because a window feature cannot be requested after
		// content is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.webview_channel);
		Utils.setStatusBar(this);
		// Above API 18 the layout's title bar is visible; on API 18 and lower it is removed from
		// layout with GONE.
		if (Build.VERSION.SDK_INT > Build.VERSION_CODES.JELLY_BEAN_MR2) {
			findViewById(R.id.apptitlebar).setVisibility(View.VISIBLE);
		} else {
			findViewById(R.id.apptitlebar).setVisibility(View.GONE);
		}
		Intent intent = getIntent();
		// Missing extras give null here, which then becomes the literal text "null" after the host
		// prefix.
		url = intent.getStringExtra("url");
		title = "店铺授权管理";
		channel_title = (TextView) findViewById(R.id.webview_channel_title);
		channel_title.setText(title);
		
		channel_backview=(TextView)findViewById(R.id.webview_channel_back);
		channel_backview.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Each branch finishes, so the back view closes the activity without stepping back
				// through pages.
				if(wv.canGoBack()){
					HtmlChannelTrendChangeRelationActivity.this.finish();
				}else{
					HtmlChannelTrendChangeRelationActivity.this.finish();
				}
			}
		});

		wv = (ProgressWebView) findViewById(R.id.webview_channel_wv);
		// Added before loadurl so the first loaded page already sees the bridge object.
		wv.addJavascriptInterface(new JSInterfaceSO(this), "JSInterfaceSO");

		HtmlParamsUtil htmlparamsutil = new HtmlParamsUtil(this);
		WebViewInit.init(wv, htmlparamsutil);

		WebViewInit.loadurl(wv, HtmlConfig.LOCALHOST_ACTION + url);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean handled = false;
		// Back with or without web history ends the activity and reports the key as handled; other
		// keys go to the superclass.
		if (keyCode == KeyEvent.KEYCODE_BACK && wv.canGoBack()) {
			this.finish();
			handled = true;
		} else if (keyCode == KeyEvent.KEYCODE_BACK) {
			this.finish();
			handled = true;
		} else {
			handled = super.onKeyDown(keyCode, event);
		}
		return handled;
	}

}
