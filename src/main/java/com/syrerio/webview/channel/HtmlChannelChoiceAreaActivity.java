/*
 * Shows a web page and lets other code pass two ids back into it through the static
 * areaOrCateDataBack. The WebView and a context live in static fields shared by all instances.
 * onCreate and onResume point them at this instance, and onDestroy clears them only when they
 * still belong to it, so callbacks target the current screen. The header text follows the title
 * each loaded page reports.
 */
package com.syrerio.webview.channel;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.syrerio.R;
import com.syrerio.util.JSInterfaceSO;
import com.syrerio.util.Utils;
import com.syrerio.webview.shop.HtmlConfig;
import com.syrerio.webview.shop.HtmlParamsUtil;
import com.syrerio.webview.shop.ProgressWebView;
import com.syrerio.webview.shop.WebViewInit;

@SuppressLint("SetJavaScriptEnabled")
public class HtmlChannelChoiceAreaActivity extends Activity {

	private String url;
	/**
	 * Static so areaOrCateDataBack can reach the view without holding an activity reference.
	 */
	static ProgressWebView wv;
	private TextView channel_product_title;
	private ImageView channel_product_backview;
	public static Context mContext;
	private ImageView webview_channel_product_action1;

	public HtmlChannelChoiceAreaActivity() {
		super();
		// Set at construction and again in onResume, so it follows whichever instance was most
		// recently resumed.
		mContext = this;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// 去除标题栏
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.webview_channel_product);
		Utils.setStatusBar(this);
		// The app title bar is shown only above API 18 and hidden on API 18 and below.
		if(Build.VERSION.SDK_INT>Build.VERSION_CODES.JELLY_BEAN_MR2){
			findViewById(R.id.apptitlebar).setVisibility(View.VISIBLE);
		}else{
			findViewById(R.id.apptitlebar).setVisibility(View.GONE);
		}
		Intent intent = getIntent();
		url = intent.getStringExtra("url");

		channel_product_title = (TextView) findViewById(R.id.webview_channel_product_title);
		webview_channel_product_action1 = (ImageView) findViewById(R.id.webview_channel_product_action1);
		channel_product_backview = (ImageView) findViewById(R.id.webview_channel_product_back);
		channel_product_backview.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Either branch finishes, so the control always closes this screen.
				if (wv.canGoBack()) {
					finish();
				} else {
					finish();// 退出网页
				}
			}
		});
		wv = (ProgressWebView) findViewById(R.id.webview_channel_product_wv);
		// 加入js接口
		wv.addJavascriptInterface(new JSInterfaceSO(this), "JSInterfaceSO");
		HtmlParamsUtil htmlParamsUtil = new HtmlParamsUtil(
				HtmlChannelChoiceAreaActivity.this);
		WebViewInit.init(wv, htmlParamsUtil);
		WebViewInit.loadurl(wv, HtmlConfig.LOCALHOST_ACTION + url);

		// Replaces any chrome client set earlier on this view; each page title received becomes
		// the header text, overriding what was shown before.
		wv.setWebChromeClient(new WebChromeClient() {
			@Override
			public void onReceivedTitle(WebView view, String title) {
				super.onReceivedTitle(view, title);
				channel_product_title.setText(title);
			}
		});
		
		// The action icon in this layout is hidden on this screen.
		webview_channel_product_action1.setVisibility(View.GONE);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if ((keyCode == KeyEvent.KEYCODE_BACK) && wv.canGoBack()) {
			finish();
			return true;
		} else if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onResume() {
		super.onResume();
		mContext = this;
		// Re-points the static view at this instance whenever it returns to the foreground.
		wv = (ProgressWebView) findViewById(R.id.webview_channel_product_wv);
	}

	@Override
	protected void onDestroy() {
		// Only a view owned by this instance is cleared, so a newer instance keeps its reference.
		if (wv != null && wv.getContext() == this) {
			wv = null;
		}
		if (mContext == this) {
			mContext = null;
		}
		super.onDestroy();
	}
	
	public static void areaOrCateDataBack(final int current_do_id,final int area_or_cate_id) {
		// The local copy keeps the posted Runnable working even if onDestroy clears the static
		// field first. With no view, the ids are dropped.
		final ProgressWebView view = wv;
		if (view == null) {
			return;
		}
		// Posting runs loadUrl on the view's thread, so callers need not be on the UI thread; ids
		// 3 and 12 produce javascript:areaOrCateDataBackPage(3,12).
		view.post(new Runnable() {
			@Override
			public void run() {
				view.loadUrl("javascript:areaOrCateDataBackPage(" + current_do_id
						+ "," + area_or_cate_id + ")");
			}
		});
	}

}
