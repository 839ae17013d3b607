/*
 * Shows the electronic wallet bill web page with its own title bar. It loads
 * HtmlConfig.LOCALHOST_ACTION plus the intent's "url" extra after exposing JSInterfaceSO and
 * applying WebViewInit settings. The action button asks the page to run its screening() function.
 * The title-bar back button closes the activity, while the hardware back key steps back through
 * WebView history before finishing.
 */
package com.syrerio.webview.user;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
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
public class HtmlElectronicPurseBillActivity extends Activity {
	/**
	 * Set in the constructor to this instance.
	 */
	public Context mContext;
	TextView xiugaimima_tv, wangjimima_tv;
	View view;

	private TextView webview_electronicpurse_bill_back;// 返回操作
	private TextView webview_electronicpurse_bill_action;// 菜单操作
	// WebView
	ProgressWebView wv;
	String url = "";

	public HtmlElectronicPurseBillActivity() {
		mContext = this;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.webview_electronicpurse_bill);
		Utils.setStatusBar(this);
		// The title bar is visible only on API 19 and up, which is above JELLY_BEAN_MR2, and is
		// hidden on lower levels.
		if (android.os.Build.VERSION.SDK_INT > android.os.Build.VERSION_CODES.JELLY_BEAN_MR2) {
			findViewById(R.id.apptitlebar).setVisibility(View.VISIBLE);
		} else {
			findViewById(R.id.apptitlebar).setVisibility(View.GONE);
		}

		Intent intent = getIntent();
		url = intent.getStringExtra("url");

		webview_electronicpurse_bill_back = (TextView) findViewById(R.id.webview_electronicpurse_bill_back);
		webview_electronicpurse_bill_action = (TextView) findViewById(R.id.webview_electronicpurse_bill_action);
		webview_electronicpurse_bill_back.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// Both branches finish, so this button leaves the screen even when the WebView has
				// history, unlike the hardware back key below.
				if (wv.canGoBack()) {
					finish();
				} else {
					finish();
				}
			}
		});
		webview_electronicpurse_bill_action.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// Posting puts the script call on the WebView's UI-thread queue, so it runs after
				// the click returns. The listener reads wv at click time, and onCreate has
				// assigned it by then.
				wv.post(new Runnable() {
					@Override
					public void run() {
						wv.loadUrl("javascript:screening()");
					}
				});
			}
		});
		// WebView
		wv = (ProgressWebView) findViewById(R.id.webview_electronicpurse_bill_wv);
		// JS插入
		wv.addJavascriptInterface(new JSInterfaceSO(HtmlElectronicPurseBillActivity.this), "JSInterfaceSO");

		HtmlParamsUtil htmlParamsUtil = new HtmlParamsUtil(this);
		WebViewInit.init(wv, htmlParamsUtil);
		
		WebViewInit.loadurl(wv, HtmlConfig.LOCALHOST_ACTION + url);
	}
	// 重写onKeyDown当物理键盘按下的时候执行的方法
		public boolean onKeyDown(int keyCode, KeyEvent event) {
			boolean flag = false;
			// Back with history steps the page back and consumes the key. Back without history
			// finishes the activity. Other keys use the default handling.
			if (keyCode == KeyEvent.KEYCODE_BACK && wv.canGoBack()) {
				// 返回WebView的上一页面
				wv.goBack();
				flag = true;// 点击一次返回WebView的上一页面
			} else if (keyCode == KeyEvent.KEYCODE_BACK) {
				// 返回到主界面
				finish();
				flag = true;
			} else {
				flag = super.onKeyDown(keyCode, event);
			}
			return flag;
		}

}
