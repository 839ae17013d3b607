/*
 * Opens one of four mall pages chosen by the int "type" extra (default 1) and shows it under a
 * title bar with a right button. Type 1 loads an external shop address built from the "info" and
 * "sign" extras with no JS bridge; types 2 to 4 build a signed path from HtmlParamsUtil's user id
 * and credentials and prefix HtmlConfig.LOCALHOST_ACTION. The right button opens a type-specific
 * follow-up screen, and StatService records page start and end around resume and pause.
 */
package com.syrerio.webview.mall;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;

import com.baidu.mobstat.StatService;
import com.syrerio.R;
import com.syrerio.activity.BaseRightBtnTitleBarActivity;
import com.syrerio.util.JSInterfaceSO;
import com.syrerio.util.Utils;
import com.syrerio.webview.shop.HtmlConfig;
import com.syrerio.webview.shop.HtmlParamsUtil;
import com.syrerio.webview.shop.HtmlPublicEhuuJianKangZhuanquActivity;
import com.syrerio.webview.shop.ProgressWebView;
import com.syrerio.webview.shop.WebViewInit;
import com.syrerio.webview.user.HtmlUserCommonActivity;

/**
 * 跨网商城，线下商城页面
 * */
@SuppressLint("SetJavaScriptEnabled")
public class HtmlMallActivity extends BaseRightBtnTitleBarActivity {
	/**
	 * Static and set by each constructor, so onRightBtnClick starts activities from the most
	 * recently created instance.
	 */
	public static Context mContext;
	ProgressWebView wv;
	HtmlParamsUtil htmlParamsUtil;
	/**
	 * url holds the loaded address after onCreate; onRightBtnClick overwrites it for types 3 and
	 * 4.
	 */
	private String url,title,info,sign;
	private int type;
	
	public HtmlMallActivity(){
		mContext=this;
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_base_html);
		StatService.start(this);
		Intent intent=getIntent();
		title=intent.getStringExtra("title");
		// Defaults to 1 when the extra is missing, which picks the external shop page.
		type=intent.getIntExtra("type", 1);
		info=intent.getStringExtra("info");
		sign=intent.getStringExtra("sign");
		wv = (ProgressWebView) findViewById(R.id.webview);
		WebSettings ws = wv.getSettings();
		// DOM storage is turned on here directly, before WebViewInit.init is called.
		ws.setDomStorageEnabled(true);
		// Type 1 pages, loaded from an outside address, get no JSInterfaceSO bridge; every other
		// type gets one.
		if(type!=1){
			wv.addJavascriptInterface(new JSInterfaceSO(HtmlMallActivity.this),
					"JSInterfaceSO");
		}
		htmlParamsUtil = new HtmlParamsUtil(this);
		WebViewInit.init(wv, htmlParamsUtil);
		setTitleText(title);
		setRightBtnImageResource(R.drawable.shousuo);
		// Type 3 hides the right button and also swaps its icon; the swap has no visible effect
		// while it stays hidden.
		if(type==3){
			setRightBtnVisibility(View.GONE);
			setRightBtnImageResource(R.drawable.webview_mal_integral);
		}
		
		if(type==1){
			setRightBtnVisibility(View.GONE);
			// Only type 1 uses the raw info and sign extras in an absolute address; absent extras
			// appear as "null".
			url="http://m.shop.example/?info="+info+"&sign="+sign;
		}
		if(type==2){
			// Credentials from HtmlParamsUtil go into the query before Utils.getSignedUrl signs
			// the whole path, and only then is the host prefix added.
			String urlTemp="/htmlLineMallShow?user_id="+htmlParamsUtil.getUserId()+"&Html_Acc="+htmlParamsUtil.getHtml_Acc()+"&Html_Pass="+htmlParamsUtil.getHtml_Pass();
			url=HtmlConfig.LOCALHOST_ACTION+Utils.getSignedUrl(urlTemp);
		}
		if(type==3){
			String urlTemp="/cps/cpsApiShow?userId="+htmlParamsUtil.getUserId()+"&Html_Acc="+htmlParamsUtil.getHtml_Acc()+"&Html_Pass="+htmlParamsUtil.getHtml_Pass();
			url=HtmlConfig.LOCALHOST_ACTION+Utils.getSignedUrl(urlTemp);
		}
		if(type==4){
			// Sends an empty name parameter, so the listing is unfiltered by name.
			String urlTemp="/htmlEhuuMallShow?Html_Acc="+htmlParamsUtil.getHtml_Acc()+"&Html_Pass="+htmlParamsUtil.getHtml_Pass()+"&name=&user_id="+htmlParamsUtil.getUserId();
			url=HtmlConfig.LOCALHOST_ACTION+Utils.getSignedUrl(urlTemp);
		}
		WebViewInit.loadurl(wv, url);   
	  }
	
	@Override
	protected void onBack() {
		// Clears the WebView cache, disk files included, on every back press before deciding
		// whether to step back or close.
		wv.clearCache(true);	
		if(wv.canGoBack()){
			wv.goBack();
		}else{
			finish();
		}
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// The label passed here must match the one in onPauseotherwise the statistics session for
		// this page is not paired.
		StatService.onPageStart(this, "跨网商城");
	}

	@Override
	protected void onPause() {
		super.onPause();
		StatService.onPageEnd(this, "跨网商城");
	}
	
	
	@Override
	protected void onRightBtnClick() {
		if(type==1){
			// Builds the first page (currentPage=1, type=0) of the product listing as a signed
			// relative path; HtmlMallListActivity adds the host prefix itself.
			String urlTemp="/htmlIntegralMallGetProduct?Html_Acc="+htmlParamsUtil.getHtml_Acc()+"&Html_Pass="+htmlParamsUtil.getHtml_Pass()+"&user_id="+htmlParamsUtil.getUserId()+"&currentPage=1&type=0";
			String urlTemp1=Utils.getSignedUrl(urlTemp);
			Intent intent=new Intent(mContext,HtmlMallListActivity.class);
			intent.putExtra("url", urlTemp1);
			intent.putExtra("title", "亿户惠民商城");
			// Stored as a String extra, not an int.
			intent.putExtra("type", "1");
			mContext.startActivity(intent);
			
		}else if(type==2){
			String urlTemp="/htmlLineMallGetProduct?Html_Acc="+htmlParamsUtil.getHtml_Acc()+"&Html_Pass="+htmlParamsUtil.getHtml_Pass()+"&user_id="+htmlParamsUtil.getUserId()+"&currentPage=1&type=0";
			String urlTemp1=Utils.getSignedUrl(urlTemp);
			Intent intent=new Intent(mContext,HtmlMallListActivity.class);
			intent.putExtra("url", urlTemp1);
			intent.putExtra("title", "线下商城");
			intent.putExtra("type", "2");
			mContext.startActivity(intent);
		}else if(type==3){
			// Type 3 opens a user page in HtmlUserCommonActivity with flag 2 and the signed path.
			String urlTemp="/htmlWalletgetEhuuGold?Html_Acc="+htmlParamsUtil.getHtml_Acc()+"&Html_Pass="+htmlParamsUtil.getHtml_Pass()+"&userId="+htmlParamsUtil.getUserId();
			url=Utils.getSignedUrl(urlTemp);
			Intent intent=new Intent(mContext,HtmlUserCommonActivity.class);
			intent.putExtra("title", "E币");
			intent.putExtra("flag", 2);
			intent.putExtra("url", url);
			startActivity(intent);
		}else if(type==4){
			// Type 4 sends the signed product-list path to HtmlPublicEhuuJianKangZhuanquActivity;
			// no host prefix is added here.
			String urlTemp="/htmlEhuuMallGetProductList?Html_Acc="+htmlParamsUtil.getHtml_Acc()+"&Html_Pass="+htmlParamsUtil.getHtml_Pass()+"&user_id="+htmlParamsUtil.getUserId()+"&name=";
			url=Utils.getSignedUrl(urlTemp);
			Intent intent=new Intent(mContext,HtmlPublicEhuuJianKangZhuanquActivity.class);
			intent.putExtra("url", url);
			startActivity(intent);
		}
	}
	
}
