/*
 * Shows a WebView page whose path arrives in the starting Intent's "url" extra, appended to
 * HtmlConfig.LOCALHOST_ACTION. The flow matches HtmlClientGoodsBuyActivity: onCreate sets the
 * layout and title bar, hooks the back text, adds the JSInterfaceSO bridge, runs WebViewInit.init
 * with HtmlParamsUtil, then loads. Back presses go to the previous WebView page while one exists
 * and otherwise finish the activity.
 */
package com.syrerio.webview.user;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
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

/**
 * 选择商品规格
 */
@SuppressLint("SetJavaScriptEnabled")
public class HtmlClientGoodsStandardActivity extends Activity {

	private TextView client_goodsstandard_backview;
	ProgressWebView wv;
	/**
	 * Holds the raw "url" extra; a missing extra leaves it null, and the load URL then ends in the
	 * text "null".
	 */
	String url;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.webview_client_goodsstandard);

		Utils.setStatusBar(HtmlClientGoodsStandardActivity.this);
		if (android.os.Build.VERSION.SDK_INT > android.os.Build.VERSION_CODES.JELLY_BEAN_MR2) {
			findViewById(R.id.apptitlebar).setVisibility(View.VISIBLE);
		} else {
			findViewById(R.id.apptitlebar).setVisibility(View.GONE);
		}

		Intent intent = getIntent();
		url = intent.getStringExtra("url");
		this.client_goodsstandard_backview = (TextView) findViewById(R.id.webview_client_goodsstandard_back);
		this.client_goodsstandard_backview.setOnClickListener(new View.OnClickListener() {
					public void onClick(View v) {
						// wv is looked up at click time; onCreate has assigned it below by then,
						// because clicks only arrive after onCreate returns.
						if (wv.canGoBack()) {
							wv.goBack();
						} else {
							finish();
						}
					}
				});

		this.wv = (ProgressWebView) findViewById(R.id.webview_client_goodsstandard_wv);

		// Added before the load, since injected objects appear to page JavaScript only from the
		// next page load on.
		this.wv.addJavascriptInterface(
				new JSInterfaceSO(this), "JSInterfaceSO");

		HtmlParamsUtil params = new HtmlParamsUtil(HtmlClientGoodsStandardActivity.this);
		WebViewInit.init(wv, params);
		
		WebViewInit.loadurl(wv, HtmlConfig.LOCALHOST_ACTION+url);
	}

	/**
	 * 重写按键盘back按钮,页面后退
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// wv must be set for this check; onCreate always assigns it before any key event can reach
		// the activity.
		if ((keyCode == KeyEvent.KEYCODE_BACK) && wv.canGoBack()) {
			wv.goBack(); // goBack()表示返回webView的上一页面
			return true;
		} else if (keyCode == KeyEvent.KEYCODE_BACK) {
			// The event is consumed after finish(), so super.onKeyDown never sees this back press.
			finish();
			return true;
		}

		return super.onKeyDown(keyCode, event);
	}

}
