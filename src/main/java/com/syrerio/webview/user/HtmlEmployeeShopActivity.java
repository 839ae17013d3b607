/*
 * Shows the employee management web page in the shared webview_myshop layout. The first menu
 * button triggers the page's menubtnClick() script and the second button is hidden. Setup matches
 * the associated-shop screen: JSInterfaceSO is exposed, WebViewInit settings are applied, and
 * HtmlConfig.LOCALHOST_ACTION plus the intent's "url" extra is loaded. The page reloads on every
 * resume. A receiver held from onCreate to onDestroy finishes the activity on a
 * "HtmlMyShopActivity.finish" broadcast.
 */
package com.syrerio.webview.user;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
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

/**
 * 店员管理
 * */
@SuppressLint("SetJavaScriptEnabled")
public class HtmlEmployeeShopActivity extends Activity {
	private TextView webview_myshop_title;// 标题
	private TextView myshop_backview;// 返回操作
	private TextView myshop_actionview;// 菜单按钮
	private TextView webview_myshop_action1;
	/**
	 * Set in the constructor to this instance.
	 */
	public Context context;
	// WebView
	private ProgressWebView wv;

	public HtmlEmployeeShopActivity() {
		context = this;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.webview_myshop);
		Utils.setStatusBar(this);
		// The title bar is visible only on API 19 and up and hidden on JELLY_BEAN_MR2 and below.
		if (android.os.Build.VERSION.SDK_INT > android.os.Build.VERSION_CODES.JELLY_BEAN_MR2) {
			findViewById(R.id.apptitlebar).setVisibility(View.VISIBLE);
		} else {
			findViewById(R.id.apptitlebar).setVisibility(View.GONE);
		}

		webview_myshop_title = (TextView) findViewById(R.id.webview_myshop_title);
		webview_myshop_title.setText("店员管理");

		myshop_backview = (TextView) findViewById(R.id.webview_myshop_back);
		myshop_backview.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// 返回WebView的上一页面
				if (wv.canGoBack()) {
					wv.goBack();
				} else {
					finish();
				}
			}
		});

		webview_myshop_action1 = (TextView) findViewById(R.id.webview_myshop_action1);
		webview_myshop_action1.setVisibility(View.GONE);
		myshop_actionview = (TextView) findViewById(R.id.webview_myshop_action);
		myshop_actionview.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// Posting defers the script call to the UI-thread queue. wv is read when the click
				// happens, after onCreate has assigned it.
				wv.post(new Runnable() {
					@Override
					public void run() {
						wv.loadUrl("javascript:menubtnClick()");
					}
				});
			}
		});

		wv = (ProgressWebView) findViewById(R.id.webview_myshop);
		// JS插入
		wv.addJavascriptInterface(new JSInterfaceSO(HtmlEmployeeShopActivity.this), "JSInterfaceSO");

		HtmlParamsUtil htmlParamsUtil = new HtmlParamsUtil(this);
		WebViewInit.init(wv, htmlParamsUtil);

		Intent intent = getIntent();
		String url = intent.getStringExtra("url");

		WebViewInit.loadurl(wv, HtmlConfig.LOCALHOST_ACTION + url);

		// HtmlEmployeeMenuActivity registers for the same action, so a single broadcast closes
		// whichever of the two screens are open.
		finishActivityReceiver = new FinishActivityReceiver();
		IntentFilter filter = new IntentFilter();
		filter.addAction("HtmlMyShopActivity.finish");
		registerReceiver(finishActivityReceiver, filter);
	}

	/**
	 * The field is created in onCreate and unregistered in onDestroy. Keep that pairing, because
	 * unregistering a receiver that was never registered throws.
	 */
	private FinishActivityReceiver finishActivityReceiver;

	private class FinishActivityReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			finish();
		}

	}

	// 重写onKeyDown当物理键盘按下的时候执行的方法
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean flag = false;
		// Back with history steps the page back and consumes the key. Any other case, including
		// back with no history, goes to the default Activity handling.
		if (keyCode == KeyEvent.KEYCODE_BACK && wv.canGoBack()) {
			// 返回WebView的上一页面
			wv.goBack();
			flag = true;// 点击一次返回WebView的上一页面
		} else {
			flag = super.onKeyDown(keyCode, event);
		}
		return flag;
	}

	protected void onDestroy() {
		unregisterReceiver(finishActivityReceiver);
		super.onDestroy();
	}

	@Override
	protected void onResume() {
		// This also runs on the first resume right after onCreate, so the page requested there is
		// requested once more. On later resumes it refreshes the page content after the user
		// returns from another screen.
		wv.reload();
		super.onResume();
	}

}
