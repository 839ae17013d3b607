/*
 * Shows one goods-detail page in a ProgressWebView and lets native controls drive it. onCreate
 * wires the back label and three action icons to the web view and registers a JSInterfaceSO
 * bridge. It then sets the view up through WebViewInit and loads LOCALHOST_ACTION plus the
 * intent's "url" extra, but only when the result keeps the base's scheme and authority. Back
 * presses walk the page history before leaving, and every resume reloads the page.
 */
package com.syrerio.webview.shop;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.syrerio.R;
import com.syrerio.util.JSInterfaceSO;
import com.syrerio.util.Utils;

@SuppressLint("SetJavaScriptEnabled")
public class HtmlGoodsDetailsActivity extends Activity {

	private TextView goodsdetails_backview;
	
	private ImageView webview_goodsdetails_action1,webview_goodsdetails_action2,webview_goodsdetails_action3;
	ProgressWebView wv;

	String url="";
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.webview_goodsdetails);
		Utils.setStatusBar(this);
		// The title bar is shown only above API 18 (JELLY_BEAN_MR2); on 18 and below it is hidden.
		if(Build.VERSION.SDK_INT>Build.VERSION_CODES.JELLY_BEAN_MR2){
			findViewById(R.id.apptitlebar).setVisibility(View.VISIBLE);
		}else{
			findViewById(R.id.apptitlebar).setVisibility(View.GONE);
		}
		url=getIntent().getStringExtra("url");
		goodsdetails_backview=(TextView) findViewById(R.id.webview_goodsdetails_back);
		// wv is assigned further down in onCreate; this listener reads it only when clicked, by
		// which time it is set.
		goodsdetails_backview.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {

				if (wv.canGoBack()) {
					wv.goBack();
				} else {
					finish();
				}
			}
		});
		
		
		webview_goodsdetails_action1=(ImageView) findViewById(R.id.webview_goodsdetails_action1);
		webview_goodsdetails_action1.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// Each action icon calls a function the page itself must define, by loading a
				// javascript: URL into the current page.
				wv.loadUrl("javascript:inventory_adjust()");
			}
		});
		webview_goodsdetails_action2=(ImageView) findViewById(R.id.webview_goodsdetails_action2);
		webview_goodsdetails_action2.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				wv.loadUrl("javascript:deleteProductClick()");
				 
			}
		});
		webview_goodsdetails_action3=(ImageView) findViewById(R.id.webview_goodsdetails_action3);
		webview_goodsdetails_action3.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				wv.loadUrl("javascript:updateProductClick()");
			}

		});
		
		 wv = (ProgressWebView) findViewById(R.id.webview_goodsdetails);
		
		 wv.addJavascriptInterface(new JSInterfaceSO(this), "JSInterfaceSO");
		
		HtmlParamsUtil htmlParamsUtil = new HtmlParamsUtil(this);
		WebViewInit.init(wv, htmlParamsUtil);
		String target = HtmlConfig.LOCALHOST_ACTION + url;
		if (isActionUrl(target)) {
			WebViewInit.loadurl(wv, target);
		}

	}

	/**
	 * Compares only the scheme and encoded authority (user info, host, port) of the target with
	 * the base; path and query are not checked.
	 */
	private static boolean isActionUrl(String target) {
		Uri base = Uri.parse(HtmlConfig.LOCALHOST_ACTION);
		Uri uri = Uri.parse(target);
		return TextUtils.equals(base.getScheme(), uri.getScheme())
				&& TextUtils.equals(base.getEncodedAuthority(), uri.getEncodedAuthority());
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean flag_back = false;
		// Back first steps back in web history; only when there is none does the key go to the
		// default Activity handling.
		if (keyCode == KeyEvent.KEYCODE_BACK && wv.canGoBack()) {
			wv.goBack();
			flag_back = true;

		} else {
			flag_back = super.onKeyDown(keyCode, event);
		}
		return flag_back;
	}

	@Override
	protected void onResume() {
		// Runs on every resume, including the first one after onCreate, so returning from another
		// screen refreshes the page.
		wv.reload();
		super.onResume();
	}
}
