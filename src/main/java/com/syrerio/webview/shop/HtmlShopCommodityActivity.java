/*
 * Shows the same htmlHospitalShow address as the service-goods screen, built from HtmlParamsUtil's
 * id, Html_Acc and Html_Pass, in a ProgressWebView with its own layout. onCreate sets up the
 * window and title bar, wires the back button, configures the view through WebViewInit and loads
 * the address. No JavaScript bridge is added here. Back steps through web history, then finishes
 * or calls WebViewInit.ConfirmExit.
 */
package com.syrerio.webview.shop;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.syrerio.R;
import com.syrerio.util.Utils;

@SuppressLint("SetJavaScriptEnabled")
public class HtmlShopCommodityActivity extends Activity{
	/**
	 * Package-private and assigned only after the back listener exists, which is fine since clicks
	 * arrive after onCreate.
	 */
	ProgressWebView wv;
	private TextView commodity_backview;
	/**
	 * 初始化
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.webview_shop_commodity);
		//设置状态栏
		Utils.setStatusBar(this);
		if(Build.VERSION.SDK_INT > Build.VERSION_CODES.JELLY_BEAN_MR2){
			findViewById(R.id.apptitlebar).setVisibility(View.VISIBLE);
		}else{
			findViewById(R.id.apptitlebar).setVisibility(View.GONE);
		}
		commodity_backview = (TextView) findViewById(R.id.webview_commodity_back);
		commodity_backview.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View arg0) {
				if(wv.canGoBack()){
					wv.goBack();
				}else{
					finish();
				}
			}
		});
		wv = (ProgressWebView) findViewById(R.id.webview_commodity);
		// Its getters supply the query values, and the same instance is handed to
		// WebViewInit.init.
		HtmlParamsUtil htmlParamsUtil = new HtmlParamsUtil(this);
		WebViewInit.init(wv, htmlParamsUtil);
		WebViewInit.loadurl(wv,HtmlConfig.LOCALHOST_ACTION+"/htmlHospitalShow?id="+htmlParamsUtil.getId()+"&Html_Acc="+htmlParamsUtil.getHtml_Acc()+"&Html_Pass="+htmlParamsUtil.getHtml_Pass());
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
