/*
 * Hosts a page for editing a receiving address in a ProgressWebView and lets other code push data
 * back into it. onCreate reads the "url" extra, attaches the JSInterfaceSO bridge and the shared
 * WebViewInit settings, then loads the url after the HtmlConfig.LOCALHOST_ACTION prefix. The web
 * view sits in a static field so the static getDataAndBack can reach the current page. Both the
 * header back icon and the hardware back key step back through page history before closing.
 */
package com.syrerio.webview.user;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;

import com.syrerio.R;
import com.syrerio.util.JSInterfaceSO;
import com.syrerio.util.Utils;
import com.syrerio.webview.shop.HtmlConfig;
import com.syrerio.webview.shop.HtmlParamsUtil;
import com.syrerio.webview.shop.ProgressWebView;
import com.syrerio.webview.shop.WebViewInit;

@SuppressLint("SetJavaScriptEnabled")
public class HtmlReceptAddressEditActivity extends Activity{
	
	/**
	 * Static so getDataAndBack can reach it without an instance; it holds the view of the most
	 * recently created instance and is null until onCreate runs.
	 */
	static ProgressWebView wv;
	private ImageView webview_user_receptaddress_edit_back;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.webview_user_receptaddress_edit);
		Utils.setStatusBar(this);
		// JELLY_BEAN_MR2 is API 18, so the title-bar spacer is shown only on API 19 and above.
		if (android.os.Build.VERSION.SDK_INT > android.os.Build.VERSION_CODES.JELLY_BEAN_MR2) {
			findViewById(R.id.apptitlebar).setVisibility(View.VISIBLE);
		} else {
			findViewById(R.id.apptitlebar).setVisibility(View.GONE);
		}
		Intent intent = getIntent();
		String url = intent.getStringExtra("url");
		webview_user_receptaddress_edit_back = (ImageView) findViewById(R.id.webview_user_receptaddress_edit_back);
		webview_user_receptaddress_edit_back.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if (wv.canGoBack()) {
					wv.goBack();
				} else {
					finish();
				}
			}
		});
		wv = (ProgressWebView) findViewById(R.id.webview_user_receptaddress_edit_wv);
		// 用于提供webview与js交互，JSInterface类为提供交互的java类
		wv.addJavascriptInterface(new JSInterfaceSO(this), "JSInterfaceSO");

		HtmlParamsUtil htmlParamsUtil = new HtmlParamsUtil(this);
		WebViewInit.init(wv, htmlParamsUtil);

		WebViewInit.loadurl(wv, HtmlConfig.LOCALHOST_ACTION + url);
	}

	public static void getDataAndBack(final String params) {
		// post runs the load on the view's UI thread, so this may be called from other threads;
		// the escaped params become the single-quoted argument of mapDataBackToPage.
		wv.post(new Runnable() {
			@Override
			public void run() {
				wv.loadUrl("javascript:mapDataBackToPage('" + HtmlReceptAddressAddActivity.escapeJs(params) + "')");
			}
		});
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean flag = true;
		if (keyCode == KeyEvent.KEYCODE_BACK && wv.canGoBack()) {
			wv.goBack();
			return flag;
		} else if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
			return flag;
		}
		return super.onKeyDown(keyCode, event);
	}
}
