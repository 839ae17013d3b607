/*
 * Shows the goods-type choice web page. onCreate sets the title, reads the url extra, registers
 * the JSInterfaceSO bridge before any page loads, and then loads LOCALHOST_ACTION plus that url.
 * Back first steps through WebView history and closes the screen only when no history remains.
 */
package com.syrerio.webview.addgoods;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.syrerio.R;
import com.syrerio.activity.BaseTitleBarActivity;
import com.syrerio.util.JSInterfaceSO;
import com.syrerio.webview.shop.HtmlConfig;
import com.syrerio.webview.shop.HtmlParamsUtil;
import com.syrerio.webview.shop.ProgressWebView;
import com.syrerio.webview.shop.WebViewInit;

@SuppressLint("SetJavaScriptEnabled")
public class HtmlGoodsPinZhongActivity extends BaseTitleBarActivity {
	public Context mContext;
	ProgressWebView wv;
	String url = "";

	

	public HtmlGoodsPinZhongActivity() {
		// Set in the constructor to this instance.
		mContext = this;
	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.webview_goodstypechoice);
		setTitleText("选择您的商品类型");
		mTitleBar.setTitleInLeft(true);
		
		Intent intent = getIntent();
		url = intent.getStringExtra("url");
		wv = (ProgressWebView) findViewById(R.id.webview_goods_typechoice);
		wv.addJavascriptInterface(new JSInterfaceSO(this), "JSInterfaceSO"); // 添加JS接口
		HtmlParamsUtil htmlParamsUtil = new HtmlParamsUtil(this);
		WebViewInit.init(wv, htmlParamsUtil);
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

	
}
