/*
 * Shows a wallet page in a ProgressWebView, loading a signed address built from the account values
 * in HtmlParamsUtil. The address is a relative path with Html_Acc, Html_Pass and user_id, signed
 * by Utils.getSignedUrl and prefixed with HtmlConfig.LOCALHOST_ACTION. A text view opens
 * HtmlUserCommonActivity with a title, a signed detail path and a flag. Back, by icon or key,
 * steps through web history first and closes the screen only when there is none.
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
public class HtmlBonusManageActivity extends Activity {

	private ImageView webview_user_bonus_back;
	private TextView jifenmingxi_tv;
	ProgressWebView wv;
	HtmlParamsUtil htmlParamsUtil;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.webview_user_bonus);
		Utils.setStatusBar(this);//公共的状态栏设置
		if (Build.VERSION.SDK_INT > Build.VERSION_CODES.JELLY_BEAN_MR2) {   //19以上透明沉浸
			findViewById(R.id.apptitlebar).setVisibility(View.VISIBLE);
		}else{
			findViewById(R.id.apptitlebar).setVisibility(View.GONE);
		}
		
		// Created before the listeners and WebViewInit.init because the click handler, the URL
		// building and the script bridge all read this one instance.
		htmlParamsUtil = new  HtmlParamsUtil(this);
	
		//返回键
		webview_user_bonus_back = (ImageView)findViewById(R.id.webview_user_bonus_back);
		webview_user_bonus_back.setOnClickListener(new View.OnClickListener() {
	        @Override
	        public void onClick(View v) {
	        	// Steps back through the page history while there is some, and finishes only from
	        	// the first page.
	        	if(wv.canGoBack()){
	            	wv.goBack();
	            }else{
	            	finish();
	            }
	        }
	    });
		
		jifenmingxi_tv = (TextView)findViewById(R.id.jifenmingxi_tv);
		jifenmingxi_tv.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View arg0) {
				
				Intent intent1 = new Intent(HtmlBonusManageActivity.this,HtmlUserCommonActivity.class);
				intent1.putExtra("title","现金券明细");
				
				// The detail path is signed but, unlike the main page, gets no LOCALHOST_ACTION
				// prefix here, so HtmlUserCommonActivity receives the signed relative path as
				// "url".
				String strUrl1 = "/htmlWalletgetIntegralInfo?"
						+"Html_Acc="+htmlParamsUtil.getHtml_Acc()
						+"&Html_Pass="+htmlParamsUtil.getHtml_Pass()						
						+"&user_id="+ htmlParamsUtil.getUserId();
				
				//-----------------------加密和验签-------------------------------------------------
				String signedUrl1 = Utils.getSignedUrl(strUrl1);
				intent1.putExtra("url",signedUrl1);
				intent1.putExtra("flag", 7);
				
				startActivity(intent1);
			}
		});

		wv = (ProgressWebView)findViewById(R.id.webview_user_bonus_wv);
		// Registered before init, so page scripts see both JSInterfaceSO and htmlParamsUtil.
		wv.addJavascriptInterface(new JSInterfaceSO(this), "JSInterfaceSO");
		//专属浏览器init
		WebViewInit.init(wv,htmlParamsUtil);
		
		String strUrl1 = "/htmlWalletgetIntegral?"
				+"Html_Acc="+htmlParamsUtil.getHtml_Acc()
				+"&Html_Pass="+htmlParamsUtil.getHtml_Pass()						
				+"&user_id="+ htmlParamsUtil.getUserId();
		
		long time = System.currentTimeMillis();
		String params = "Html_Acc="+htmlParamsUtil.getHtml_Acc()
				+"&Html_Pass="+htmlParamsUtil.getHtml_Pass()							
				+"&user_id="+ htmlParamsUtil.getUserId() 
				+"&time="+time;
	
		
		//-----------------------加密和验签-------------------------------------------------
		String signedUrl1 = Utils.getSignedUrl(strUrl1);
		// With Html_Acc=a, Html_Pass=p and user_id=5, the path
		// "/htmlWalletgetIntegral?Html_Acc=a&Html_Pass=p&user_id=5" is signed and then prefixed
		// with LOCALHOST_ACTION to give the loaded address.
		WebViewInit.loadurl(wv,HtmlConfig.LOCALHOST_ACTION+signedUrl1);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		
		// Mirrors the back icon: the key is consumed while the page can go back, otherwise default
		// handling closes the activity.
		if ((keyCode == KeyEvent.KEYCODE_BACK) && wv.canGoBack()) {
			wv.goBack();
			return true;
		}else{
			return super.onKeyDown(keyCode, event);
		}
	}
	
}
