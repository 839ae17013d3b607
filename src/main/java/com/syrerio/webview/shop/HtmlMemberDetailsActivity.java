/*
 * Shows the member-details page in a ProgressWebView, loading the "url" extra under
 * HtmlConfig.LOCALHOST_ACTION after WebViewInit has configured the view. The on-screen back button
 * and the hardware back key both step back through the web history first. When the history is
 * empty, the button finishes the screen, while the key falls through to the default handling.
 */
package com.syrerio.webview.shop;

import android.annotation.SuppressLint;
import android.app.Activity;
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

/**
 * 成员详情页面，加载网页传入的url（JSInterfaceSO.employeeLookInfo）
 */
@SuppressLint("SetJavaScriptEnabled")
public class HtmlMemberDetailsActivity extends Activity {
	ProgressWebView wv;
	private TextView webview_member_role_looktitle;
	private TextView memberdetails_backview;
	private String url;

	@Override
	@SuppressLint("JavascriptInterface")
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		setContentView(R.layout.webview_member_role_look);
		Utils.setStatusBar(this);
		if (Build.VERSION.SDK_INT > Build.VERSION_CODES.JELLY_BEAN_MR2) {
			findViewById(R.id.apptitlebar).setVisibility(View.VISIBLE);
		} else {
			findViewById(R.id.apptitlebar).setVisibility(View.GONE);
		}
		Intent intent = getIntent();
		url = intent.getStringExtra("url");

		//页面标题
		webview_member_role_looktitle = (TextView) findViewById(R.id.webview_member_role_looktitle);
		webview_member_role_looktitle.setText("成员详情");

		//返回按钮
		memberdetails_backview = (TextView) findViewById(R.id.webview_member_role_lookback);
		memberdetails_backview.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// With no page to return to, the button closes the screen instead.
				if (wv.canGoBack()) {
					wv.goBack();
				} else {
					finish();
				}
			}
		});

		wv = (ProgressWebView) findViewById(R.id.webview_member_role_look);
		// The bridge is added before the first load because injected objects only appear in pages
		// loaded afterwards.
		wv.addJavascriptInterface(new JSInterfaceSO(this), "JSInterfaceSO");
		HtmlParamsUtil htmlParamsUtil = new HtmlParamsUtil(this);
		WebViewInit.init(wv, htmlParamsUtil);
		WebViewInit.loadurl(wv, HtmlConfig.LOCALHOST_ACTION + url);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// webview上的后退
		if ((keyCode == KeyEvent.KEYCODE_BACK) && wv.canGoBack()) {
			wv.goBack();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
}
