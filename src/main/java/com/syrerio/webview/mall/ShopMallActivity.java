/*
 * Shows a full-screen mall page in a WebView with a close icon and a refresh icon. onCreate makes
 * the status bar translucent on KitKat and later, reads the "info" and "sign" extras, then binds
 * the views and configures the WebView before loading an address built from those extras. Back
 * steps through web history and closes the screen only when none is left, and StatService brackets
 * each visible period with page start and end events.
 */
package com.syrerio.webview.mall;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import com.baidu.mobstat.StatService;
import com.syrerio.R;
import com.syrerio.util.JSInterfaceSO;
import com.syrerio.util.Utils;
import com.syrerio.webview.shop.HtmlParamsUtil;
import com.syrerio.webview.shop.ProgressWebView;
import com.syrerio.webview.shop.WebViewInit;

/**
 * 邻邻商城的WebView控制类
 */
public class ShopMallActivity extends Activity implements View.OnClickListener{
	//返回和刷新
	private ImageView finish,more;
	//商城整体WebView
	private ProgressWebView webView;
	//商城首页
	private String info;
	private String sign;
	private String url;
	private HtmlParamsUtil htmlParamsUtil;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// On API 19 and later the status bar is translucent, so content can be drawn under it.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			Window window = getWindow();
			window.setFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS, WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
		}
		setContentView(R.layout.activity_shop_mall);
		Utils.setStatusBar(this);
		if(Build.VERSION.SDK_INT>Build.VERSION_CODES.JELLY_BEAN_MR2){
			findViewById(R.id.apptitlebar).setVisibility(View.VISIBLE);
		}else{
			findViewById(R.id.apptitlebar).setVisibility(View.GONE);
		}
		StatService.start(this);
		Intent intent = getIntent();
		info = intent.getStringExtra("info");
		sign = intent.getStringExtra("sign");
		// bindView must run before initView, because initView uses the views it looks up.
		bindView();
		initView();
	}

	private void bindView() {
		finish = (ImageView) findViewById(R.id.shop_mall_finish_iv);
		more = (ImageView) findViewById(R.id.shop_mall_more_iv);
		webView = (ProgressWebView) findViewById(R.id.shop_mall_web_pv);
	}

	private void initView() {
		finish.setOnClickListener(this);
		more.setOnClickListener(this);
		// DOM storage is enabled before WebViewInit.init and before the page is loaded.
		webView.getSettings().setDomStorageEnabled(true);
		webView.addJavascriptInterface(new JSInterfaceSO(ShopMallActivity.this),
				"JSInterfaceSO");
		htmlParamsUtil = new HtmlParamsUtil(this);
		WebViewInit.init(webView, htmlParamsUtil);
		// Absent extras appear as the text "null" in the query.
		url = "http://m.shop.example/?info="+ info +"&sign="+sign;
		WebViewInit.loadurl(webView, url);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.shop_mall_finish_iv : {
				finish();
				break;
			}
			case R.id.shop_mall_more_iv : {
				// The refresh icon reloads the current page and keeps web history.
				webView.reload();
				break;
			}
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean handled = false;
		// Only the first event of a held back key is acted on; repeated events go to the
		// superclass.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			if (webView.canGoBack()) {
				webView.goBack();
			} else {
				finish();
			}
			// Marked handled in both branches so the default back behaviour does not also run.
			handled = true;
		} else {
			handled = super.onKeyDown(keyCode, event);
		}
		return handled;
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Must match the label in onPause so StatService pairs the start and end of the page view.
		StatService.onPageStart(this, "邻邻商城");
	}

	@Override
	protected void onPause() {
		super.onPause();
		StatService.onPageEnd(this, "邻邻商城");
	}
}
