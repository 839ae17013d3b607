/*
 * Shows the wallet balance page in a web view and opens a shop bond detail screen from a text
 * link. onCreate builds the wallet address from the HtmlConfig host plus the account, password and
 * user id read through HtmlParamsUtil, registers the JSInterfaceSO bridge, then loads the page via
 * WebViewInit. The on-screen back arrow and the hardware back key both step back through the web
 * view's history first. Once history is empty, the arrow closes the screen at once, while the back
 * key calls WebViewInit.ConfirmExit instead.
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

/**
 * 钱包余额
 *
 */

@SuppressLint("SetJavaScriptEnabled")
public class HtmlQianBaoYuEActivity extends Activity {
	private TextView baozhenjin_tv;
	private ImageView webview_user_bonus_back;
	/**
	 * Kept as a field, not a local, because the bond link's click handler reads the credentials
	 * again each time it is tapped.
	 */
	HtmlParamsUtil htmlParamsUtil;
	ProgressWebView wv;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.webview_qianbaoyue);
		Utils.setStatusBar(HtmlQianBaoYuEActivity.this);
		// JELLY_BEAN_MR2 is API 18, so the custom title bar shows only on API 19 and later and is
		// hidden on older devices.
		if ( Build.VERSION.SDK_INT > Build.VERSION_CODES.JELLY_BEAN_MR2) {
            findViewById(R.id.apptitlebar).setVisibility(View.VISIBLE);
        }
        else {
            findViewById(R.id.apptitlebar).setVisibility(View.GONE);
        }
		
		htmlParamsUtil = new HtmlParamsUtil(this);
		webview_user_bonus_back = (ImageView) findViewById(R.id.webview_user_bonus_back);
		webview_user_bonus_back.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// wv is assigned further down in onCreate, but clicks can only arrive after
				// onCreate returns, so it is set by the time this runs.
				if(wv.canGoBack()){
					wv.goBack();
				}else{
					finish();
				}
			}
		});
		
		baozhenjin_tv = (TextView) findViewById(R.id.baozhenjin_tv);
		baozhenjin_tv.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(HtmlQianBaoYuEActivity.this,HtmlUserCommonActivity.class);
				intent.putExtra("title", "店铺保证金");
				intent.putExtra("action", "明细");
				
				// Only a relative path is built here, with no host prefix; the receiving screen
				// gets it in the url extra together with the title, the action text and flag 5.
				StringBuilder builder = new StringBuilder("/htmlWalletgetBond?");
				builder.append("Html_Acc=").append(htmlParamsUtil.getHtml_Acc())
						.append("&Html_Pass=").append(htmlParamsUtil.getHtml_Pass())
						.append("&user_id=").append(htmlParamsUtil.getUserId());
				String url = builder.toString();
				intent.putExtra("url", url);
				intent.putExtra("flag", 5);
				startActivity(intent);
			}
		});
		wv = (ProgressWebView) findViewById(R.id.webview_user_bonus_wv);
		wv.addJavascriptInterface(new JSInterfaceSO(HtmlQianBaoYuEActivity.this), "JSInterfaceSO");
		WebViewInit.init(wv,htmlParamsUtil);
		StringBuilder builder = new StringBuilder(String.valueOf(HtmlConfig.LOCALHOST_ACTION));
		builder.append("/htmlWalletgetWallet?");
		builder.append("Html_Acc=").append(htmlParamsUtil.getHtml_Acc())
			.append("&Html_Pass=").append(htmlParamsUtil.getHtml_Pass())
			.append("&user_id=").append(htmlParamsUtil.getUserId());
		String url = builder.toString();
		WebViewInit.loadurl(wv, url);
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if((keyCode == KeyEvent.KEYCODE_BACK) && wv.canGoBack()){
        	wv.goBack();
        }else if(keyCode == KeyEvent.KEYCODE_BACK){

			WebViewInit.ConfirmExit(this);
        }else{
        	return super.onKeyDown(keyCode, event);
        }
		// Returning true for the back key in both branches consumes the event, so the default
		// handling never finishes the activity by itself.
		return true;
	}
}
