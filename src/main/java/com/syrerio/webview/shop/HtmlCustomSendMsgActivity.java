/*
 * Opens the caller's url in a ProgressWebView under a custom title bar, with a text button that
 * calls the page's editMsg function. The back button and the back key both step through web
 * history first, then leave.
 */
package com.syrerio.webview.shop;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.syrerio.R;
import com.syrerio.customcontrol.AndroidBug_softInput;
import com.syrerio.util.JSInterfaceSO;
import com.syrerio.util.Utils;

@SuppressLint({ "SetJavaScriptEnabled" })
public class HtmlCustomSendMsgActivity extends Activity {
	ProgressWebView wv;
	private TextView customsendmsg_backview;
	private TextView webview_customsendmsg_action1;
	String url;// 网页

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.webview_customsendmsg);
		AndroidBug_softInput.assistActivity(this);
		// 设置状态栏颜色
		Utils.setStatusBar(this);
		// 低版本隐藏标题栏
		if (Build.VERSION.SDK_INT > Build.VERSION_CODES.JELLY_BEAN_MR2) {
			// The bar is shown only on API levels above 18.
			findViewById(R.id.apptitlebar).setVisibility(View.VISIBLE);
		} else {
			findViewById(R.id.apptitlebar).setVisibility(View.GONE);
		}
		// 获取Web H5
		Intent intent = this.getIntent();
		// With no url extra this is null, and the load below requests an address ending in "null".
		url = intent.getStringExtra("url");

		// 标题栏左边返回和右边按钮
		customsendmsg_backview = (TextView) findViewById(R.id.webview_customsendmsg_back);
		// The listener reads wv at click time, after onCreate has assigned it below.
		customsendmsg_backview.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				// 回到上一个界面
				if (wv.canGoBack()) {
					wv.goBack();
				} else {
					finish();
				}
			}
		});

		// 将本地方法加入到白名单中
		wv = (ProgressWebView) findViewById(R.id.webview_customsendmsg_wv);
		wv.addJavascriptInterface(new JSInterfaceSO(this), "JSInterfaceSO");
		HtmlParamsUtil htmlParamsUtil = new HtmlParamsUtil(this);
		// 初始化 HTML,Url 参数
		WebViewInit.init(wv, htmlParamsUtil);
		// 加载 Url 地址
		WebViewInit.loadurl(wv, HtmlConfig.LOCALHOST_ACTION + url);
		
		webview_customsendmsg_action1 = (TextView) findViewById(R.id.webview_customsendmsg_action1);
		webview_customsendmsg_action1.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View arg0) {
				// Posting queues the call on the UI thread; loading a javascript: URL runs editMsg
				// in the current page rather than navigating away.
				wv.post(new Runnable() {
					@Override
					public void run() {
						wv.loadUrl("javascript:editMsg()");
					}
				});
			}
		});
	}


	// 重写返回键
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean flag = true;
		// Back with history steps back and is consumed; otherwise the default handling runs and
		// its result is returned.
		if ((keyCode == KeyEvent.KEYCODE_BACK) && wv.canGoBack()) {
			wv.goBack();
		} else {
			flag = super.onKeyDown(keyCode, event);
		}
		return flag;
	}

}
