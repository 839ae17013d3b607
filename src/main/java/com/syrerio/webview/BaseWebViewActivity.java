/*
 * Shows a web page under a title bar, driven by three intent extras: the title, the start URL and
 * a reload flag. onCreate inflates the layout, finds the web view, then reads the extras,
 * registers a script bridge, configures the view and loads the URL. Back steps through web history
 * before closing the screen, and resume reloads the page when the flag is set.
 */
package com.syrerio.webview;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.syrerio.R;
import com.syrerio.activity.BaseTitleBarActivity;
import com.syrerio.util.JSInterfaceSO;
import com.syrerio.webview.shop.HtmlParamsUtil;
import com.syrerio.webview.shop.ProgressWebView;
import com.syrerio.webview.shop.WebViewInit;

/**
 * 基于 webview的 activity
 */
public class BaseWebViewActivity extends BaseTitleBarActivity {

	public static final String URL = "url";
	public static final String TITLE = "title";
	public static final String IS_RELOAD = "reload";

	protected HtmlParamsUtil mHtmlParamsUtil;
	protected ProgressWebView mProgressWebView;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_base_html);
		// bindId must run before initView, because initView uses the web view that bindId finds.
		bindId();
		initView();
	}

	private void bindId() {
		mProgressWebView = (ProgressWebView) findViewById(R.id.webview);
	}

	private boolean isReload = false;

	private void initView() {
		Intent in = getIntent();
		isReload = in.getBooleanExtra(IS_RELOAD, false);
		// Appending an empty string turns a missing title into the text "null" instead of passing
		// null.
		setTitleText(in.getStringExtra(TITLE) + "");
		// The bridge is registered before the first load, so the page can reach it by the name
		// "JSInterfaceSO".
		mProgressWebView.addJavascriptInterface(new JSInterfaceSO(this), "JSInterfaceSO");
		mHtmlParamsUtil = new HtmlParamsUtil(this);
		WebViewInit.init(mProgressWebView, mHtmlParamsUtil);
		String url = in.getStringExtra(URL);
		if (!TextUtils.isEmpty(url)) {
			// With a null or empty URL nothing is loaded, and the view stays blank.
			WebViewInit.loadurl(mProgressWebView, url);
		}
	}

	@Override
	protected void onBack() {

		if (mProgressWebView.canGoBack()) {
			mProgressWebView.goBack();// 返回前一个页面
		} else {
			finish();
		}
	}

	@Override
	protected void onResume() {
		// onResume also follows the first onCreate, so with the flag set a freshly loaded page is
		// reloaded once.
		if (isReload) {
			mProgressWebView.reload();
		}
		super.onResume();
	}

}
