/*
 * Shows a product list page under a title bar whose right button reads a fixed label and toggles
 * the page's filter panel. onCreate loads HtmlConfig.LOCALHOST_ACTION plus the relative "url"
 * extra, and each right-button tap alternately runs the page's choice() and cancleChoice()
 * scripts.
 */
package com.syrerio.webview.mall;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;

import com.syrerio.R;
import com.syrerio.activity.BaseRightBtnTitleBarActivity;
import com.syrerio.util.JSInterfaceSO;
import com.syrerio.webview.shop.HtmlConfig;
import com.syrerio.webview.shop.HtmlParamsUtil;
import com.syrerio.webview.shop.ProgressWebView;
import com.syrerio.webview.shop.WebViewInit;

@SuppressLint("SetJavaScriptEnabled")
public class HtmlMallListActivity extends BaseRightBtnTitleBarActivity {
	ProgressWebView wv;
	private String url, title;
	private int type;
	/**
	 * Toggle state for type 1: 0 means the next tap opens the filter, 1 means it closes it.
	 */
	private int searchFlag1=0;
	/**
	 * Same toggle as searchFlag1, kept separately for type 2.
	 */
	private int searchFlag2=0;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_base_html);
		Intent intent = getIntent();
		title = intent.getStringExtra("title");
		url = intent.getStringExtra("url");
		// Read with getIntExtra and defaults to 1 when no int extra is present.
		type = intent.getIntExtra("type", 1);
		wv = (ProgressWebView) findViewById(R.id.webview);
		wv.addJavascriptInterface(new JSInterfaceSO(HtmlMallListActivity.this),
				"JSInterfaceSO");
		HtmlParamsUtil htmlparamsutil = new HtmlParamsUtil(this);
		WebViewInit.init(wv, htmlparamsutil);
		setTitleText(title);
		setRightTvText("筛选");
		// The extra is expected without the host; the prefix is added here.
		WebViewInit.loadurl(wv, HtmlConfig.LOCALHOST_ACTION + url);
	}

	@Override
	protected void onBack() {
		if (wv.canGoBack()) {
			wv.goBack();
		} else {
			finish();
		}
	}
	
	@Override
	protected void onRightBtnClick() {
		if (type == 1) {
			// Posted to the WebView's message queue, so the script runs on the UI thread after
			// pending view work.
			wv.post(new Runnable() {
				@Override
				public void run() {
					if(searchFlag1==0){
						// A javascript: URL runs the page's choice() function without navigating
						// away.
						wv.loadUrl("javascript:choice()");
						searchFlag1=1;
					}else{
						// For example, starting from 0, the first tap calls choice() and sets 1,
						// and the second calls cancleChoice() and resets to 0.
						wv.loadUrl("javascript:cancleChoice()");
						searchFlag1=0;
					}	
				}
			});
		} else if(type==2) {
			wv.post(new Runnable() {
				@Override
				public void run() {
					if(searchFlag2==0){
						wv.loadUrl("javascript:choice()");
						searchFlag2=1;
					}else{
						wv.loadUrl("javascript:cancleChoice()");
						searchFlag2=0;
					}	
				}
			});
		}
	}

}
