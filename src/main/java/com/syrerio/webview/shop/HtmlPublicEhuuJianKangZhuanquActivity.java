/*
 * Shows a page in a ProgressWebView, built from HtmlConfig.LOCALHOST_ACTION plus the "url" extra.
 * The back view steps back through WebView history and finishes once there is none. Taps on the
 * close view alternate between the page's choice() and cancleChoice() functions, with searchFlag1
 * tracking which comes next. A FlushData flag makes onResume reload the page once.
 */
package com.syrerio.webview.shop;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.syrerio.R;
import com.syrerio.util.JSInterfaceSO;
import com.syrerio.util.Utils;

@SuppressLint("SetJavaScriptEnabled")
public class HtmlPublicEhuuJianKangZhuanquActivity extends Activity {

	private TextView webview_ehuushop_common_title;
	private ImageView webview_action_iv;
	private TextView webview_ehuushop_common_close;
	private int flag;
	private ProgressWebView wv;
	HtmlParamsUtil htmlParamsUtil;
	private String title;
	private String url;
	private int searchFlag1 = 0;// 0表示加载挑选，1表示加载取消挑选
	private TextView webview_ehuushop_common_action;
	private int searchFlag2 = 0;
	private ImageView webview_ehuushop_common_back;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(android.view.Window.FEATURE_NO_TITLE);
		setContentView(R.layout.webview_ehuushop_common);
		
		Utils.setStatusBar(this);
		// JELLY_BEAN_MR2 is API 18, so the title bar is shown only on API 19 and later.
		if (Build.VERSION.SDK_INT > Build.VERSION_CODES.JELLY_BEAN_MR2) {
			findViewById(R.id.apptitlebar).setVisibility(View.VISIBLE);
		}else {
			findViewById(R.id.apptitlebar).setVisibility(View.GONE);
		}
		Intent intent = getIntent();
		url = intent.getStringExtra("url");
		title = intent.getStringExtra("title");
		flag = intent.getIntExtra("flag", 0);
		webview_ehuushop_common_title=(TextView) findViewById(R.id.webview_ehuushop_common_title);
		webview_ehuushop_common_close=(TextView) findViewById(R.id.webview_ehuushop_common_close);
		// Only flag 2 hides the close view and shows the "title" extra; any other flag keeps the
		// layout's default text.
		if(flag==2){
			webview_ehuushop_common_close.setVisibility(View.GONE);
			webview_ehuushop_common_title.setText(title);
		}
		webview_action_iv=(ImageView) findViewById(R.id.webview_action_iv);
		wv = (ProgressWebView) findViewById(R.id.webview_ehuushop_common_wv);
		// The interface is registered before anything is loaded, so the first page already sees
		// JSInterfaceSO.
		wv.addJavascriptInterface(new JSInterfaceSO(this), "JSInterfaceSO");
		htmlParamsUtil = new HtmlParamsUtil(this);
		webview_ehuushop_common_back=(ImageView) findViewById(R.id.webview_ehuushop_common_back);
		webview_ehuushop_common_back.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(wv.canGoBack()){
					wv.goBack();
				}else{
					finish();
				}
			}
		});
		WebViewInit.init(wv, htmlParamsUtil);
		webview_ehuushop_common_close.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// A "javascript:" URL runs the script in the page that is already loaded instead
				// of navigating away from it.
				wv.post(new Runnable() {
					public void run() {
						if (searchFlag1 == 0) {
							wv.loadUrl("javascript:choice()");
							searchFlag1 = 1;
						} else {
							wv.loadUrl("javascript:cancleChoice()");
							searchFlag1 = 0;
						}
					}
				});
			}
		});
		// The extra is appended verbatim, so a missing "url" extra gives a path ending in "null"
		// by Java string concatenation.
		WebViewInit.loadurl(wv, HtmlConfig.LOCALHOST_ACTION + url);
	}

	@Override
	protected void onResume() {
		// The flag is cleared before the reload, so one flag set elsewhere causes exactly one
		// reload.
		if (FlushData.getFlushFlag() == 1) {
			FlushData.setFlushFlag(0);
			wv.reload();
		}
		super.onResume();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean ret = true;
		// Returns true when the key is consumed by going back in history.
		if (keyCode == KeyEvent.KEYCODE_BACK && wv.canGoBack()) {
			wv.goBack();
		} else {
			ret = super.onKeyDown(keyCode, event);
		}

		return ret;
	}
}
