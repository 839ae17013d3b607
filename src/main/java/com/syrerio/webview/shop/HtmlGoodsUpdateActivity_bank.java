/*
 * Shows a goods-editing web page and asks before leaving it. onCreate enables JavaScript, exposes
 * JSInterfaceSO and htmlParamsUtil to the page, and loads the "url" extra under
 * HtmlConfig.LOCALHOST_ACTION. The back key and the static notUpdate share the static mContext.
 * The constructor points it at the newest instance, and onDestroy clears it only while it still
 * points at this one. notUpdate posts a confirm dialog whose yes button finishes that activity.
 */
package com.syrerio.webview.shop;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.syrerio.R;
import com.syrerio.util.JSInterfaceSO;
import com.syrerio.util.Utils;

/**
 * 商品编辑网页（加载传入的url），返回时询问是否放弃编辑
 */
@SuppressLint("SetJavaScriptEnabled")
public class HtmlGoodsUpdateActivity_bank extends Activity {

	private static Context mContext;
	private WebView wv;
	private String url;

	public HtmlGoodsUpdateActivity_bank() {
		super();
		// Stored statically so that notUpdate, which has no instance, can reach the current
		// screen.
		mContext = this;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.webview_goods_add);
		Utils.setStatusBar(this);
		// The title bar is shown only above API 18 (JELLY_BEAN_MR2) and hidden on 18 and below.
		if (Build.VERSION.SDK_INT > Build.VERSION_CODES.JELLY_BEAN_MR2) {
			findViewById(R.id.apptitlebar).setVisibility(View.VISIBLE);
		} else {
			findViewById(R.id.apptitlebar).setVisibility(View.GONE);
		}
		// The extra is a path appended to LOCALHOST_ACTION, not a full address.
		url = getIntent().getStringExtra("url");
		wv = (WebView) findViewById(R.id.webview_goods_add_wv);
		HtmlParamsUtil htmlParamsUtil = new HtmlParamsUtil(this);
		wv.getSettings().setJavaScriptEnabled(true);
		wv.addJavascriptInterface(new JSInterfaceSO(this), "JSInterfaceSO");
		wv.addJavascriptInterface(htmlParamsUtil, "htmlParamsUtil");
		// A plain WebViewClient keeps link navigation inside this WebView.
		wv.setWebViewClient(new WebViewClient());
		wv.loadUrl(HtmlConfig.LOCALHOST_ACTION + url);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back never steps through the page history and never closes directly; it always opens the
		// confirm dialog, and returning true consumes the key.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			notUpdate();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onDestroy() {
		// The reference is cleared only if no newer instance has replaced it, so destroying an
		// older screen does not cut off the live one.
		if (mContext == this) {
			mContext = null;
		}
		super.onDestroy();
	}

	/**
	 * 选择是否放弃编辑（网页通过 JSInterfaceSO.notUpdate 调用）
	 */
	public static void notUpdate() {
		final Activity activity = (Activity) mContext;
		// Dialogs must be created on the UI thread; runOnUiThread runs the block at once when
		// already there and posts it otherwise.
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				AlertDialog.Builder ad = new AlertDialog.Builder(activity);
				ad.setTitle("放弃编辑");
				ad.setMessage("是否放弃商品编辑?");
				ad.setPositiveButton("是", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						activity.finish();
					}
				});
				// A null listener just dismisses the dialog, and editing goes on.
				ad.setNegativeButton("否", null);
				ad.show();
			}
		});
	}
}
