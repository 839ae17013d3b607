/*
 * Shows a page named by the caller in a ProgressWebView with the JSInterfaceSO bridge. onCreate
 * reads the "url" extra and configures the view through WebViewInit. It then wires the back
 * button, sets a fixed title, and finally loads HtmlConfig.LOCALHOST_ACTION plus that extra. Back
 * steps through web history first. With none left, the button finishes and the hardware key calls
 * WebViewInit.ConfirmExit.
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

@SuppressLint("SetJavaScriptEnabled")
public class HtmlOrderCloseActivity extends Activity{
	ProgressWebView wv;
	private TextView backview;
	private TextView webview_orderdesc_title;
	/**
	 * 初始化
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.webview_orderdesc);
		//设置状态栏
		Utils.setStatusBar(this);
		if(Build.VERSION.SDK_INT > Build.VERSION_CODES.JELLY_BEAN_MR2){
			findViewById(R.id.apptitlebar).setVisibility(View.VISIBLE);
		}else{
			findViewById(R.id.apptitlebar).setVisibility(View.GONE);
		}
		Intent intent = this.getIntent();
		// Kept only as a local, and a missing extra is null, which concatenation appends as the
		// text null.
		String url = intent.getStringExtra("url");
		wv = (ProgressWebView) findViewById(R.id.webview_orderdesc);
		// Added before loadurl so the first page already sees the bridge, since interfaces added
		// to a WebView take effect on the next load.
		wv.addJavascriptInterface(new JSInterfaceSO(this), "JSInterfaceSO");  
		HtmlParamsUtil htmlParamsUtil = new HtmlParamsUtil(this);
		WebViewInit.init(wv, htmlParamsUtil);
		
		backview = (TextView) findViewById(R.id.webview_orderdesc_back);
		webview_orderdesc_title = (TextView) findViewById(R.id.webview_orderdesc_title);
		backview.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View arg0) {
				if (wv.canGoBack()) {
					wv.goBack();
				}
				else{
					finish();
				}
			}
		});
		webview_orderdesc_title.setText("订单关闭");
		WebViewInit.loadurl(wv,HtmlConfig.LOCALHOST_ACTION+url);
	}
	
	/**
	 * 处理退出
	 */
	@Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {  
        if ((keyCode == KeyEvent.KEYCODE_BACK) && wv.canGoBack()) {
        	wv.goBack();
        }  
        else if ((keyCode == KeyEvent.KEYCODE_BACK) ) {
        	WebViewInit.ConfirmExit(this);
        }
        else{
        	return super.onKeyDown(keyCode, event);
        }
		return true;  
    }  
	
}
