/*
 * Displays the /htmlIntegralShow WebView page for the signed-in user in the
 * webview_user_jinqifanli layout, following the same steps as the other integral pages. onCreate
 * builds the frameless window, picks title bar visibility by API level, hooks the back image,
 * binds JSInterfaceSO, initialises the view from HtmlParamsUtil and loads the page with the id and
 * credentials. Both back paths unwind WebView history first. After that, the image finishes the
 * activity and the hardware key calls WebViewInit.ConfirmExit.
 */
package com.syrerio.webview.user;

import android.annotation.SuppressLint;
import android.app.Activity;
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

/**
 * 近期返利
 */
@SuppressLint("SetJavaScriptEnabled")
public class HtmlJinQiFanLiActivity extends Activity {

	private ImageView webview_user_bonus_back;
	ProgressWebView wv;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// The layout must provide apptitlebar, webview_user_bonus_back and webview_user_bonus_wv;
		// they are cast and used below without null checks.
		setContentView(R.layout.webview_user_jinqifanli);

		Utils.setStatusBar(HtmlJinQiFanLiActivity.this);
		if (android.os.Build.VERSION.SDK_INT > android.os.Build.VERSION_CODES.JELLY_BEAN_MR2) {
			findViewById(R.id.apptitlebar).setVisibility(View.VISIBLE);
		} else {
			findViewById(R.id.apptitlebar).setVisibility(View.GONE);
		}

		this.webview_user_bonus_back = (ImageView) findViewById(R.id.webview_user_bonus_back);
		this.webview_user_bonus_back
				.setOnClickListener(new View.OnClickListener() {
					public void onClick(View v) {
						// wv is fetched when clicked, after onCreate has assigned it below.
						if (wv.canGoBack()) {
							wv.goBack();
						} else {
							finish();
						}
					}
				});

		this.wv = (ProgressWebView) findViewById(R.id.webview_user_bonus_wv);
		// Registered before loading, because injected objects reach page JavaScript only on a
		// later page load.
		this.wv.addJavascriptInterface(new JSInterfaceSO(this),
				"JSInterfaceSO");

		HtmlParamsUtil params = new HtmlParamsUtil(HtmlJinQiFanLiActivity.this);
		
		WebViewInit.init(wv, params);
		// Example: user id 5 yields LOCALHOST_ACTION +
		// "/htmlIntegralShow?id=5&Html_Acc=…&Html_Pass=…&user_id=5".
		WebViewInit.loadurl(this.wv, HtmlConfig.LOCALHOST_ACTION + "/htmlIntegralShow"
				+ "?id=" + params.getUserId() + "&Html_Acc="
				+ params.getHtml_Acc() + "&Html_Pass=" + params.getHtml_Pass()
				+ "&user_id=" + params.getUserId());
	}

	/**
	 * 重写按键盘back按钮,页面后退
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// A back press first tries WebView history; both back branches return true so the
		// activity's own back handling never runs.
		if ((keyCode == KeyEvent.KEYCODE_BACK) && wv.canGoBack()) {
			wv.goBack(); // goBack()表示返回webView的上一页面
			return true;
		} else if (keyCode == KeyEvent.KEYCODE_BACK) {
			WebViewInit.ConfirmExit(HtmlJinQiFanLiActivity.this);
			return true;
		}

		return super.onKeyDown(keyCode, event);
	}

}
