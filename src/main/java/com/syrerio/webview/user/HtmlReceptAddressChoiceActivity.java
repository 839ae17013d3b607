/*
 * Opens the address choice page with the device location attached. The "url" extra is loaded under
 * HtmlConfig.LOCALHOST_ACTION, with the longitude and latitude from HtmlParamsUtil appended as
 * locatex and locatey. Both the image back button and the hardware back key step through the
 * page's history before leaving.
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
import android.widget.ImageView;

import com.syrerio.R;
import com.syrerio.util.JSInterfaceSO;
import com.syrerio.util.Utils;
import com.syrerio.webview.shop.HtmlConfig;
import com.syrerio.webview.shop.HtmlParamsUtil;
import com.syrerio.webview.shop.ProgressWebView;
import com.syrerio.webview.shop.WebViewInit;

@SuppressLint("SetJavaScriptEnabled")
public class HtmlReceptAddressChoiceActivity extends Activity
{

	/**
	 * Set to the instance itself in the constructor.
	 */
	public Context mContext;
	private ImageView webview_user_receptaddress_choice_back;
	
	private String geolat;// 地理位置的纬度
	private String geolng;// 地理位置的经度
	
    ProgressWebView wv;
    
    public HtmlReceptAddressChoiceActivity()
	{
		mContext=this;
	}
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE); 
		setContentView(R.layout.webview_user_receptaddress_choice);
		Utils.setStatusBar(this);
		if(Build.VERSION.SDK_INT > Build.VERSION_CODES.JELLY_BEAN_MR2){//android版本安卓4.4
			findViewById(R.id.apptitlebar).setVisibility(View.VISIBLE);
		}else{
			findViewById(R.id.apptitlebar).setVisibility(View.GONE);
		}
		
		Intent intent=getIntent();//意图对象：动作 + 数据
		String url=intent.getStringExtra("url");
		
		webview_user_receptaddress_choice_back = (ImageView)findViewById(R.id.webview_user_receptaddress_choice_back);
		webview_user_receptaddress_choice_back.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Closes the activity only when the web view has no page to go back to.
				if (wv.canGoBack()) {
					wv.goBack();// 返回上一页面
	            } else {
	                finish();
	            }
			}
		});
		
		wv=(ProgressWebView) findViewById(R.id.webview_user_receptaddress_choice_wv);
		// Registered before the first load so scripts on the first page can already call it.
		wv.addJavascriptInterface(new JSInterfaceSO(this), "JSInterfaceSO");
		HtmlParamsUtil htmlParamsUtil=new HtmlParamsUtil(this);
		WebViewInit.init(wv, htmlParamsUtil);
		
		geolat = htmlParamsUtil.getGeolat();
		geolng = htmlParamsUtil.getGeolng();
		
		// The parameters are appended with "&", so the incoming url is expected to carry a query
		// already. For example, /a?x=1 becomes /a?x=1&locatex=<lng>&locatey=<lat>, with the
		// longitude first.
		WebViewInit.loadurl(wv, HtmlConfig.LOCALHOST_ACTION+url+"&locatex="+geolng+"&locatey="+geolat);
		
		
    }
	
	@Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // 当webview不是处于第一页面时，返回上一个页面
    	boolean flag=false;
        // Without web history, Back goes to the default handler, which closes the activity.
        if (keyCode == KeyEvent.KEYCODE_BACK && wv.canGoBack()) 
        {
            wv.goBack();// 返回上一页面
            flag=true;
        } 
        else 
        {
            flag=super.onKeyDown(keyCode,event);
        }

        return flag;
    }

}
