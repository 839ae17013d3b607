/*
 * Shows a delivery page in a web view and loads a signed htmlDistributionGetDistribution URL. The
 * URL carries the user's credentials, status -1 and the stored coordinates. The action button
 * opens HtmlUserCommonActivity on a signed delivery-record URL. Back goes through web history
 * before finishing. On resume the page reloads while FlushData's flag is 0. A nonzero flag skips
 * one reload and is reset to 0.
 */
package com.syrerio.webview.user;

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
import com.syrerio.webview.shop.FlushData;
import com.syrerio.webview.shop.HtmlConfig;
import com.syrerio.webview.shop.HtmlParamsUtil;
import com.syrerio.webview.shop.ProgressWebView;
import com.syrerio.webview.shop.WebViewInit;

@SuppressLint("SetJavaScriptEnabled")
public class HtmlDistributionSendActivity extends Activity{	
	ProgressWebView wv;
	private Context mContext = this;
	private TextView webview_user_distribution_send_back,webview_user_distribution_send_action1;
	
	/**
	 * Filled once in onCreate from HtmlParamsUtil and not refreshed afterwards.
	 */
	private String geolat, geolng;//经纬度
	
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.webview_user_distribution_send);
		Utils.setStatusBar(this);
		// The title bar view is visible only above API 18 (JELLY_BEAN_MR2) and gone on 18 and
		// below.
		if(Build.VERSION.SDK_INT > Build.VERSION_CODES.JELLY_BEAN_MR2) {
			findViewById(R.id.apptitlebar).setVisibility(View.VISIBLE);
		} else {
			findViewById(R.id.apptitlebar).setVisibility(View.GONE);
		}
		
		
		wv = (ProgressWebView) findViewById(R.id.webview_user_distribution_send_wv);
		wv.addJavascriptInterface(new JSInterfaceSO(this), "JSInterfaceSO");
		// Final because the action button's click listener reads it.
		final HtmlParamsUtil htmlParamsUtil = new HtmlParamsUtil(this);
		WebViewInit.init(wv,htmlParamsUtil);
		
		webview_user_distribution_send_back = (TextView) findViewById(R.id.webview_user_distribution_send_back);
		webview_user_distribution_send_back.setOnClickListener(new View.OnClickListener() {			
			@Override
			public void onClick(View v) {
				if(wv.canGoBack())
					wv.goBack();
				else
					finish();
			}
		});
		webview_user_distribution_send_action1 = (TextView) findViewById(R.id.webview_user_distribution_send_action1);
		webview_user_distribution_send_action1.setOnClickListener(new View.OnClickListener() {			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(mContext,HtmlUserCommonActivity.class);
				
				// Both id and user_id carry the same user id.
				String url1 = "/htmlDistributionRecordShow?id="+htmlParamsUtil.getUserId()+"&Html_Acc="+htmlParamsUtil.getHtml_Acc()+"&Html_Pass="
						+htmlParamsUtil.getHtml_Pass()+"&user_id="+htmlParamsUtil.getUserId();
				//添加验证串
				long time2 = System.currentTimeMillis();
				String s1 = "id="+htmlParamsUtil.getUserId()+"&Html_Acc="+htmlParamsUtil.getHtml_Acc()+"&Html_Pass="
						+htmlParamsUtil.getHtml_Pass()+"&user_id="+htmlParamsUtil.getUserId()+"&time="+time2;					
				// Only url1 is signed and passed on. HtmlUserCommonActivity receives this relative
				// signed URL as "url", together with the title and flag 20.
				String url3 = Utils.getSignedUrl(url1);
				intent.putExtra("title", "配送记录");
				intent.putExtra("url", url3);
				intent.putExtra("flag", 20);
				mContext.startActivity(intent);	
			}
		});	
		
		geolat=htmlParamsUtil.getGeolat();
		// loca_x is given the longitude and loca_y the latitude.
		geolng=htmlParamsUtil.getGeolng();
		//获取配送地址信息
		String url1 = "/htmlDistributionGetDistribution?userid="+htmlParamsUtil.getUserId()+"&Html_Acc="+htmlParamsUtil.getHtml_Acc()+"&Html_Pass="
        		+htmlParamsUtil.getHtml_Pass()+"&status=-1"+"&loca_x="+geolng+"&loca_y="+geolat;
		//添加验证串
		long time2 = System.currentTimeMillis();
		String s = "userid="+htmlParamsUtil.getUserId()+"&Html_Acc="+htmlParamsUtil.getHtml_Acc()+"&Html_Pass="
        		+htmlParamsUtil.getHtml_Pass()+"&status=-1"+"&loca_x="+geolng+"&loca_y="+geolat+"&time="+time2;					
		String url3 = Utils.getSignedUrl(url1);
		WebViewInit.loadurl(wv, HtmlConfig.LOCALHOST_ACTION+url3);	
	}	
	
	@Override
	protected void onResume() {
		// Flag 0 means reload, which also happens on the first resume after onCreate. A nonzero
		// flag skips this one reload and is reset to 0.
		if(FlushData.getFlushFlag()==0){
			wv.reload();
		}else{
			FlushData.setFlushFlag(0);
		}
		
		super.onResume();
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {		
		// BACK is always consumed here, going back in history or finishing. Only other keys reach
		// the superclass.
		if ((keyCode == KeyEvent.KEYCODE_BACK) && wv.canGoBack()) {  
			wv.goBack();
			return true; 
        } else if (keyCode == KeyEvent.KEYCODE_BACK) {
        	finish();
        	return true;  
        } 
		return super.onKeyDown(keyCode, event);
	}
}
