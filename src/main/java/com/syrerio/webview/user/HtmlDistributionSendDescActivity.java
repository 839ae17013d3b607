/*
 * Shows one web page in a ProgressWebView with its own back button. The page address is
 * HtmlConfig.LOCALHOST_ACTION followed by the "url" extra of the launching intent. onCreate
 * exposes JSInterfaceSO to page scripts, applies WebViewInit settings and then loads the page. The
 * on-screen back button and the hardware back key both step back through WebView history first,
 * and finish the activity only when no history is left.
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
import com.syrerio.webview.shop.FlushData;
import com.syrerio.webview.shop.HtmlConfig;
import com.syrerio.webview.shop.HtmlParamsUtil;
import com.syrerio.webview.shop.ProgressWebView;
import com.syrerio.webview.shop.WebViewInit;

@SuppressLint("SetJavaScriptEnabled")
public class HtmlDistributionSendDescActivity extends Activity {
	private TextView webview_user_distribution_send_desc_back;// 返回操作
	private Context mContext = this;

	private String url;

	// WebView
	ProgressWebView wv;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.webview_user_distribution_send_desc);
		Utils.setStatusBar(this);
		// The title bar is shown only on API levels above JELLY_BEAN_MR2, which is 19 and up, and
		// is hidden on 18 and below.
		if (android.os.Build.VERSION.SDK_INT > android.os.Build.VERSION_CODES.JELLY_BEAN_MR2) {
			findViewById(R.id.apptitlebar).setVisibility(View.VISIBLE);
		} else {
			findViewById(R.id.apptitlebar).setVisibility(View.GONE);
		}

		Intent intent = getIntent();
		// If the extra is missing, url is null, and the string concatenation at the load step then
		// appends the text "null" to the base address.
		url = intent.getStringExtra("url");

		// WebView
		wv = (ProgressWebView) findViewById(R.id.webview_user_distribution_send_desc_wv);
		// JS插入
		wv.addJavascriptInterface(new JSInterfaceSO(HtmlDistributionSendDescActivity.this), "JSInterfaceSO");

		HtmlParamsUtil htmlParamsUtil = new HtmlParamsUtil(this);
		WebViewInit.init(wv, htmlParamsUtil);

		webview_user_distribution_send_desc_back = (TextView) findViewById(R.id.webview_user_distribution_send_desc_back);
		webview_user_distribution_send_desc_back.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				if (wv.canGoBack()) {
					wv.goBack();
				} else {
					finish();
				}
				// This runs after either branch, so the flush flag becomes 1 whether the page
				// stepped back or the activity is finishing.
				FlushData.setFlushFlag(1);
			}

		});

		WebViewInit.loadurl(wv, HtmlConfig.LOCALHOST_ACTION + url);
	}

	// 重写onKeyDown当物理键盘按下的时候执行的方法
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean flag = false;
		// Only the back key is consumed here. Every other key goes to the default Activity
		// handling.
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
