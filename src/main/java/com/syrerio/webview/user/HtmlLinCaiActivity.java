/*
 * Shows the web page named by the "url" extra below a title bar whose right button is hidden. The
 * constructor publishes the new instance in the static mContext, and onDestroy clears it only if
 * no later instance has replaced it. The title bar's back button closes the activity at once,
 * while the hardware back key first walks the page's history.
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
import android.widget.PopupWindow;

import com.syrerio.R;
import com.syrerio.ui.view.SyreRioTitleBar;
import com.syrerio.ui.view.RightBtnSyreRioTitleBar;
import com.syrerio.util.JSInterfaceSO;
import com.syrerio.util.Utils;
import com.syrerio.webview.shop.HtmlConfig;
import com.syrerio.webview.shop.HtmlParamsUtil;
import com.syrerio.webview.shop.ProgressWebView;
import com.syrerio.webview.shop.WebViewInit;

@SuppressLint("SetJavaScriptEnabled") public class HtmlLinCaiActivity extends Activity {
	/**
	 * Static, so it holds the most recently constructed instance; other code can reach the current
	 * activity through it.
	 */
	public static Context mContext; 
	
	ProgressWebView wv;
	/**
	 * Replaced in onCreate by the "url" extra.
	 */
	String url="";
	PopupWindow pop;
	
	RightBtnSyreRioTitleBar mTitleBar;
	
	public HtmlLinCaiActivity()
	{
		mContext=this;
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE); 
		setContentView(R.layout.webview_electronicpurse);
		Utils.setStatusBar(this);
		if(Build.VERSION.SDK_INT > Build.VERSION_CODES.JELLY_BEAN_MR2){//android版本安卓4.4
			findViewById(R.id.apptitlebar).setVisibility(View.VISIBLE);
		}else{
			findViewById(R.id.apptitlebar).setVisibility(View.GONE);
		}

		Intent intent=getIntent();//意图对象：动作 + 数据
		url=intent.getStringExtra("url");
		
		mTitleBar = (RightBtnSyreRioTitleBar)findViewById(R.id.title_bar);
		mTitleBar.setRightBtnVisibility(View.GONE);		
		// Unlike the hardware back key, this closes the activity even if the web view has history.
		mTitleBar.setOnBackClickListener(new SyreRioTitleBar.OnBackClickListener() {

			@Override
			public void onClick() {
				HtmlLinCaiActivity.this.finish();				
			}
		});
		
		wv=(ProgressWebView) findViewById(R.id.webview_electronicpurse_typechoice);
		// Registered before the load so scripts on the first page can already call it.
		wv.addJavascriptInterface(new JSInterfaceSO(this), "JSInterfaceSO");
		HtmlParamsUtil htmlParamsUtil=new HtmlParamsUtil(this);
		WebViewInit.init(wv, htmlParamsUtil);
		WebViewInit.loadurl(wv, HtmlConfig.LOCALHOST_ACTION+url);
		
    }
	
    @Override
    protected void onDestroy() {
        // The check keeps a newer instance, created before this one is destroyed, from losing its
        // reference.
        if (mContext == this) {
            mContext = null;
        }
        super.onDestroy();
    }

    /**
     * 监听到返回按钮点击时调用
     * 
     * @param keyCode
     * @param event
     * @return
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // 当webview不是处于第一页面时，返回上一个页面
    	boolean flag=false;
        // Back is always consumed, either by stepping back in the web view or by finishing; other
        // keys go to the default handler.
        if (keyCode == KeyEvent.KEYCODE_BACK && wv.canGoBack()) 
        {
            wv.goBack();// 返回上一页面
            flag=true;
        } 
        else if(keyCode == KeyEvent.KEYCODE_BACK)
        {
        	finish();
        	flag=true;
        }
        else 
        {
            flag=super.onKeyDown(keyCode,event);
        }

        return flag;
    }
 
    
}
