/*
 * Shows one developer's shop details in a WebView, loading HtmlConfig.LOCALHOST_ACTION plus the
 * url extra once WebViewInit.init has run. Two title-bar icons call the page functions
 * relationChat and relationshouyi through posted javascript: URLs. The type extra, which defaults
 * to 1, decides whether the chat icon is hidden. Unlike the static context in the product and
 * relation screens, the context field here belongs to each instance.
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
import android.widget.ImageView;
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
 * 邻邻：我的渠道中分享开发，单个开发者网店详情页面
 */
@SuppressLint("SetJavaScriptEnabled")
public class HtmlChannelRelationInfoActivity extends Activity {
	private String url;
	/**
	 * An instance field here, set in the constructor to this object.
	 */
	public Context mContext = null;
	public HtmlChannelRelationInfoActivity() {
		mContext = this;
	}
	private ImageView channel_relation_info_action;
	private ImageView channel_relation_info1_action;
	private TextView channel_relation_info_backview;
	private int type;
	ProgressWebView wv;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 去除title
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.webview_channel_relation_info);
		Utils.setStatusBar(this);
		if(android.os.Build.VERSION.SDK_INT > android.os.Build.VERSION_CODES.JELLY_BEAN_MR2) {
			findViewById(R.id.apptitlebar).setVisibility(View.VISIBLE);
		}else {
			findViewById(R.id.apptitlebar).setVisibility(View.GONE);
		}
		//获得url
		Intent intent = getIntent();
		url = intent.getStringExtra("url");
		// Defaults to 1 when absent, and 1 hides the chat icon below.
		type = intent.getIntExtra("type", 1);

		//webview
		wv = (ProgressWebView) findViewById(R.id.webview_channel_relation_info_wv);
		// Registered before init and the first load, so the page can reach JSInterfaceSO from the
		// start.
		wv.addJavascriptInterface(new JSInterfaceSO(HtmlChannelRelationInfoActivity.this),
				"JSInterfaceSO");
		//获得参数
		final HtmlParamsUtil htmlParamsUtil=new HtmlParamsUtil(HtmlChannelRelationInfoActivity.this);
		//监听
		channel_relation_info_backview = (TextView) findViewById(R.id.webview_channel_relation_info_back);
		channel_relation_info_backview.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Finishes either way, so page history is not walked back.
				if(wv.canGoBack()){
					finish();
				}else{
					finish();
				}
			}
		});
		channel_relation_info_action = (ImageView) findViewById(R.id.webview_channel_relation_info_action);
		channel_relation_info_action.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Posting defers the call to the WebView's thread. The page must define
				// relationChat for the click to have any effect.
				wv.post(new Runnable() {
					@Override
					public void run() {
						wv.loadUrl("javascript:relationChat()");
					}
				});
			}
		});
		if(type == 1) {//从授权产品搜索列表页跳进来，没有渠道开发
			channel_relation_info_action.setVisibility(View.GONE);
		}
		channel_relation_info1_action = (ImageView) findViewById(R.id.webview_channel_relation_info1_action);
		channel_relation_info1_action.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				wv.post(new Runnable() {
					@Override
					public void run() {
						// Calls the page's relationshouyi function. The code here never hides this
						// icon, whatever the type.
						wv.loadUrl("javascript:relationshouyi()");
					}
				});
			}
		});
		// All listeners are attached before the load starts.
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
}
