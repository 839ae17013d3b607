/*
 * Shows a search page in a ProgressWebView and loads the url extra under
 * HtmlConfig.LOCALHOST_ACTION, with a title chosen by the type extra. Back goes through the
 * WebView history first and only then leaves: the title bar button finishes directly, while the
 * key asks for confirmation. A shared FlushData flag is set to 1 on create, and onResume reloads
 * the page whenever the flag reads 0.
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
import com.syrerio.util.JSInterfaceSO;
import com.syrerio.util.Utils;

@SuppressLint("SetJavaScriptEnabled") public class HtmlGoodsSearchActivity extends Activity {
	ProgressWebView wv;
	private TextView backview,titleview;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);  
		setContentView(R.layout.webview_search);
		Utils.setStatusBar(this);
		if(Build.VERSION.SDK_INT > Build.VERSION_CODES.JELLY_BEAN_MR2){
			findViewById(R.id.apptitlebar).setVisibility(View.VISIBLE);
    	}else{
    		findViewById(R.id.apptitlebar).setVisibility(View.GONE);
    	}
	    Intent intent = getIntent();
	    String url = intent.getStringExtra("url");
	    // Defaults to 1, so a missing type gives the goods search title. Values outside 1 to 5
	    // keep the layout's own title.
	    int type = intent.getIntExtra("type", 1);
	    FlushData.setFlushFlag(1);
	    wv = (ProgressWebView) this.findViewById(R.id.webview_search_wv);
	    // Registered before the page loads so scripts on it can call JSInterfaceSO.
	    wv.addJavascriptInterface(new JSInterfaceSO(this), "JSInterfaceSO");
		HtmlParamsUtil htmlParamsUtil = new HtmlParamsUtil(this);
		WebViewInit.init(wv,htmlParamsUtil);
		backview = (TextView) findViewById(R.id.webview_search_back);
		titleview = (TextView)findViewById(R.id.webview_search_title);
		switch(type){//1:商品 2：活动 3 订单 4 成员 5 活动商品
			case 1:
				titleview.setText("商品搜索");
				break;
			case 2:
				titleview.setText("活动搜索");
				break;
			case 3:
				titleview.setText("订单搜索");
				break;
			case 4:
				titleview.setText("成员搜索");
				break;
			case 5:
				titleview.setText("活动商品搜索");
				break;
		}
		backview.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Once history is empty, the title bar button finishes without asking.
				if (wv.canGoBack()) {
					wv.goBack();
				} else {
					finish();
				}
			}
		});
		WebViewInit.loadurl(wv, HtmlConfig.LOCALHOST_ACTION + url);
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean isConsume = false;
		// Back key: step back in history if possible, otherwise ask through
		// WebViewInit.ConfirmExit. Either way the key is consumed.
		if ((keyCode == KeyEvent.KEYCODE_BACK) && wv.canGoBack()) {
			wv.goBack();
			isConsume = true;
		}else if(keyCode == KeyEvent.KEYCODE_BACK){
			WebViewInit.ConfirmExit(this);
			isConsume = true;
		} else {
			isConsume = super.onKeyDown(keyCode, event);
		}
		return isConsume;
	}
	
	@Override
	protected void onResume() {
		// Reloads once for each time the flag is found at 0, then sets it back to 1 so later
		// resumes skip the reload.
		if(FlushData.getFlushFlag()==0){//刷新页面表示
			wv.reload();
			FlushData.setFlushFlag(1);
		}
		super.onResume();
	}
}
