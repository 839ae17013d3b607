/*
 * Shows a web page from HtmlConfig.LOCALHOST_ACTION plus the "url" extra in a ProgressWebView that
 * WebViewInit sets up with an HtmlParamsUtil. JSInterfaceSO is exposed to the page. The title-bar
 * back and the hardware back both step through web history first and finish the activity once none
 * is left.
 */
package com.syrerio.webview.addgoods;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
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

@SuppressLint("SetJavaScriptEnabled")
public class HtmlGoodsWayActivity extends Activity {
	private TextView webview_goods_way_back;
	ProgressWebView wv;
	private String url = "";
	public Context mContext;
	public HtmlGoodsWayActivity() {
		mContext = this;
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.webview_goodsway);
		Utils.setStatusBar(this);
		if(android.os.Build.VERSION.SDK_INT > android.os.Build.VERSION_CODES.JELLY_BEAN_MR2){
			findViewById(R.id.apptitlebar).setVisibility(View.VISIBLE);
		}else{
			findViewById(R.id.apptitlebar).setVisibility(View.GONE);
		}
		url = this.getIntent().getStringExtra("url");
		webview_goods_way_back = (TextView) findViewById(R.id.webview_goods_way_back);
		webview_goods_way_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(wv.canGoBack()){
					wv.goBack();
				}else{
					finish();
				}
			}
		});
		wv = (ProgressWebView) findViewById(R.id.webview_goods_way_wv);
		// The interface is added before WebViewInit.init and the load, so the page's scripts can
		// call it on first run.
		wv.addJavascriptInterface(new JSInterfaceSO(this), "JSInterfaceSO");
		HtmlParamsUtil htmlParamsUtil = new HtmlParamsUtil(this);
		WebViewInit.init(wv,htmlParamsUtil);
		WebViewInit.loadurl(wv, HtmlConfig.LOCALHOST_ACTION + url);
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back is consumed in both branches; every other key falls through to the default
		// handling.
		if ((keyCode == KeyEvent.KEYCODE_BACK) && wv.canGoBack()) {
			wv.goBack();
		} else if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
		} else {
			return super.onKeyDown(keyCode, event);
		}
		return true;
	}
	
}
