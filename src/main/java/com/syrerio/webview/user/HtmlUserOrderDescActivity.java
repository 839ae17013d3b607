/*
 * Shows a single order page under a custom title bar with a back arrow, or an order-review page
 * titled to match when the "flag" extra is 1. The "url" extra is appended to the local action
 * prefix and loaded after WebViewInit configures the view and the JSInterfaceSO bridge is added.
 * The back arrow and the hardware back key both step back through the WebView history first and
 * finish the activity only when no history remains. The page reloads on each resume and is
 * reported to StatService under one fixed page name.
 */
package com.syrerio.webview.user;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.mobstat.StatService;
import com.syrerio.R;
import com.syrerio.util.JSInterfaceSO;
import com.syrerio.util.Utils;
import com.syrerio.webview.shop.HtmlConfig;
import com.syrerio.webview.shop.HtmlParamsUtil;
import com.syrerio.webview.shop.ProgressWebView;
import com.syrerio.webview.shop.WebViewInit;

@SuppressLint("SetJavaScriptEnabled")
public class HtmlUserOrderDescActivity extends Activity {

	private ImageView webview_user_orderdesc_back;
	private int flag;
	private TextView webview_user_orderdesc_title;
	
	ProgressWebView wv;
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		//去掉标题栏
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.webview_user_orderdesc);
		HtmlOrderSureActivity.AndroidBugWorkaround.assistActivity(this);
		
		//百度统计
		StatService.start(this);
		
		//顶部间距处理
			getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE | WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
			Utils.setStatusBar(this);
			
			// The apptitlebar view is kept only on API levels above JELLY_BEAN_MR2; on older
			// releases it is removed from the layout entirely.
			if ( Build.VERSION.SDK_INT > Build.VERSION_CODES.JELLY_BEAN_MR2 ) { 
				findViewById(R.id.apptitlebar).setVisibility(View.VISIBLE);			
			}else{ 
				findViewById(R.id.apptitlebar).setVisibility(View.GONE);	
					}
		Intent intent=getIntent();
		String url = intent.getStringExtra("url");
		// Defaults to 0, which leaves the title text set in the layout.
		flag = intent.getIntExtra("flag", 0);
		
		webview_user_orderdesc_title = (TextView) findViewById(R.id.webview_user_orderdesc_title);
		if (flag == 1) {
			webview_user_orderdesc_title.setText("订单评价");
		}
		
		webview_user_orderdesc_back = (ImageView) findViewById(R.id.webview_user_orderdesc_back);
		webview_user_orderdesc_back.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// wv is assigned later in onCreate, but this listener can only run after onCreate
				// returns, so wv is set by then.
				if (wv.canGoBack()) {
					wv.goBack();
				} else {
					finish();
				}			
			}
		});
		
		wv = (ProgressWebView) findViewById(R.id.webview_user_orderdesc_wv);
		wv.addJavascriptInterface(new JSInterfaceSO(this),"JSInterfaceSO");
		
		HtmlParamsUtil htmlParamsUtil = new HtmlParamsUtil(this);
		WebViewInit.init(wv, htmlParamsUtil);
		WebViewInit.loadurl(wv, HtmlConfig.LOCALHOST_ACTION + url);		
	}
	@Override
	protected void onResume(){
		// Reload runs before super.onResume; on the first resume it repeats the load started in
		// onCreate.
		wv.reload();
		super.onResume();
		//百度统计
		StatService.onPageStart(this, "订单详情");
	}
	//百度统计
	@Override
	protected void onPause(){
		super.onPause();
		StatService.onPageEnd(this,"订单详情");
	}
	 @Override
		public boolean onKeyDown(int keyCode, KeyEvent event) {
			boolean result;
			// Back is consumed only while the WebView has history; otherwise the default handling
			// finishes the activity.
			if (keyCode == KeyEvent.KEYCODE_BACK && wv.canGoBack()) {
				wv.goBack();
				result = true;
			} else {
				result = super.onKeyDown(keyCode, event);
			}
			return result;

		}
}
