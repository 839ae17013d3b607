/*
 * Shows a web page from the "url" extra, appended to HtmlConfig.LOCALHOST_ACTION, in a
 * ProgressWebView whose scripts can reach a JSInterfaceSO object. onCreate hides the app title bar
 * on API 18 and below, wires the back control, then initialises and loads the view. Both the back
 * control and the Back key close the screen.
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
import android.widget.TextView;

import com.syrerio.R;
import com.syrerio.util.JSInterfaceSO;
import com.syrerio.util.Utils;
import com.syrerio.webview.shop.HtmlConfig;
import com.syrerio.webview.shop.HtmlParamsUtil;
import com.syrerio.webview.shop.ProgressWebView;
import com.syrerio.webview.shop.WebViewInit;

@SuppressLint("SetJavaScriptEnabled")
public class HtmlChannelChangeChoiceActivity extends Activity {

	private String url;
	ProgressWebView wv;
	private TextView channel_backview;

	public Context mContext;

	public HtmlChannelChangeChoiceActivity() {
		super();
		// Assigned in the constructor, so it refers to this instance from creation on.
		mContext = this;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// 去除标题栏
		super.onCreate(savedInstanceState);
		// Must precede setContentView, or the framework rejects the window feature.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.webview_channel_change_choice);
		Utils.setStatusBar(this);
		if(Build.VERSION.SDK_INT>Build.VERSION_CODES.JELLY_BEAN_MR2){
			findViewById(R.id.apptitlebar).setVisibility(View.VISIBLE);
		}else{
			findViewById(R.id.apptitlebar).setVisibility(View.GONE);
		}
		Intent intent = getIntent();
		url = intent.getStringExtra("url");

		channel_backview = (TextView) findViewById(R.id.webview_channel_change_choice_back);
		channel_backview.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Both branches finish, so the control closes the screen regardless of web
				// history.
				if (wv.canGoBack()) {
					finish();
				} else {
					finish();// 退出网页
				}
			}
		});
		wv = (ProgressWebView) findViewById(R.id.webview_channel_change_choice_wv);
		// 加入js接口
		wv.addJavascriptInterface(new JSInterfaceSO(this), "JSInterfaceSO");
		HtmlParamsUtil htmlParamsUtil = new HtmlParamsUtil(
				HtmlChannelChangeChoiceActivity.this);
		WebViewInit.init(wv, htmlParamsUtil);
		// Loaded after addJavascriptInterface so the injected object is already visible to the
		// first page.
		WebViewInit.loadurl(wv, HtmlConfig.LOCALHOST_ACTION + url);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back is consumed and finishes the activity whether or not the page has history; other
		// keys fall through to the default handling.
		if ((keyCode == KeyEvent.KEYCODE_BACK) && wv.canGoBack()) {
			finish();
			return true;
		} else if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

}
