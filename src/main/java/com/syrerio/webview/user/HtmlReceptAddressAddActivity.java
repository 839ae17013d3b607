/*
 * Shows the page for adding a delivery address and receives a picked map location through the
 * static getDataAndBack. The static wv is claimed by the instance that most recently resumed and
 * cleared in onDestroy only if it still points at this activity's view, so data always goes to the
 * live page. When no page is registered, the call is dropped.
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

import com.syrerio.R;
import com.syrerio.util.JSInterfaceSO;
import com.syrerio.util.Utils;
import com.syrerio.webview.shop.HtmlConfig;
import com.syrerio.webview.shop.HtmlParamsUtil;
import com.syrerio.webview.shop.ProgressWebView;
import com.syrerio.webview.shop.WebViewInit;

/**
 * 收货地址
 */
@SuppressLint("SetJavaScriptEnabled")
public class HtmlReceptAddressAddActivity extends Activity
{

	/**
	 * Static so getDataAndBack can reach the page without an activity instance.
	 */
	static ProgressWebView wv;
	private ImageView webview_user_receptaddress_add_back;
	
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE); 
		setContentView(R.layout.webview_user_receptaddress_add);
		Utils.setStatusBar(this);
		if(Build.VERSION.SDK_INT > Build.VERSION_CODES.JELLY_BEAN_MR2){//android版本安卓4.4
			findViewById(R.id.apptitlebar).setVisibility(View.VISIBLE);
		}else{
			findViewById(R.id.apptitlebar).setVisibility(View.GONE);
		}
		
		Intent intent=getIntent();//意图对象：动作 + 数据
		String url=intent.getStringExtra("url");
		
		webview_user_receptaddress_add_back = (ImageView)findViewById(R.id.webview_user_receptaddress_add_back);
		webview_user_receptaddress_add_back.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Steps back through the page's history first and closes the activity when none is
				// left.
				if (wv.canGoBack()) {
					wv.goBack();// 返回上一页面
	            } else {
	                finish();
	            }
			}
		});
		
		wv=(ProgressWebView) findViewById(R.id.webview_user_receptaddress_add_wv);
		// Registered before the first load so scripts on the first page can already call it.
		wv.addJavascriptInterface(new JSInterfaceSO(this), "JSInterfaceSO");
		HtmlParamsUtil htmlParamsUtil=new HtmlParamsUtil(this);
		WebViewInit.init(wv, htmlParamsUtil);
		WebViewInit.loadurl(wv, HtmlConfig.LOCALHOST_ACTION+url);
		
		
    }
	
	/**
	 * The view is copied to a local before the null check, so the posted task uses the same view
	 * that passed the check even if wv changes in the meantime.
	 */
	public static void getDataAndBack(final String params)
    {
    	final ProgressWebView view = wv;
    	if (view == null) {
    		return;
    	}
    	view.post(new Runnable() {
			
			@Override
			public void run() {
				// The whole params string goes to mapDataBackToPage as a single quoted argument.
				view.loadUrl("javascript:mapDataBackToPage('"+escapeJs(params)+"')");
			}
		});
    }

	static String escapeJs(String value) {
		String s = String.valueOf(value);
		StringBuilder sb = new StringBuilder(s.length());
		for (int i = 0; i < s.length(); i++) {
			char c = s.charAt(i);
			if (Character.isLetterOrDigit(c) || c == ' ') {
				sb.append(c);
			} else {
				sb.append(String.format("\\u%04x", (int) c));
			}
		}
		return sb.toString();
	}
	
	@Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // 当webview不是处于第一页面时，返回上一个页面
    	boolean flag=false;
        // Without web history, Back goes to the default handler, which finishes the activity.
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

	@Override
	protected void onResume() {
		super.onResume();
		// Reclaims the static reference when returning to the foreground, in case another instance
		// took it or cleared it.
		wv = (ProgressWebView) findViewById(R.id.webview_user_receptaddress_add_wv);
	}

	@Override
	protected void onDestroy() {
		// Clears wv only if it is still this activity's view, so a newer instance that already
		// resumed keeps its page.
		if (wv == findViewById(R.id.webview_user_receptaddress_add_wv)) {
			wv = null;
		}
		super.onDestroy();
	}

}
