/*
 * Shows a web page for choosing a shop type. It loads a signed path built from the stored account,
 * password and user id, with two JavaScript interfaces attached. The static mContext, intance and
 * wv expose the current instance, and finishiPage uses mContext to close it. onResume reassigns
 * these fields to the resumed instance, and onDestroy clears them only when this instance is
 * finishing and is still the one they point to.
 */
package com.syrerio.webview.shop;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.webkit.WebView;
import android.widget.TextView;

import com.syrerio.R;
import com.syrerio.util.JSInterfaceSO;
import com.syrerio.util.Utils;

@SuppressLint("SetJavaScriptEnabled") 
public class HtmlShopAddChoiceTypeActivity  extends Activity{
	private TextView backaction;
	/**
	 * Assigned in the constructor and again in onResume; finishiPage uses it to close this screen.
	 */
	public static Context mContext;
	static WebView wv;
	public HtmlShopAddChoiceTypeActivity() {
		mContext  = this;
	}
	@Override
	public void onCreate(Bundle savedInstanceState){
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.webview_shop_add_choicetype);
		intance = this;
    	backaction = (TextView)findViewById(R.id.webview_shop_add_choicetype_back);
    	backaction.setOnClickListener(new View.OnClickListener(){
    		@Override
    		public void onClick(View v) {
    			// The header back button walks back through page history first and closes the
    			// screen only on the first page.
    			if(wv.canGoBack()){
    				wv.goBack();
    			}else{
    				finish();
    			}
    		}
    	});
		wv = (ProgressWebView)findViewById(R.id.webview_shop_add_choicetype_wv);
		HtmlParamsUtil htmlParamsUtil = new HtmlParamsUtil(this);
		wv.getSettings().setJavaScriptEnabled(true);
		wv.addJavascriptInterface(new JSInterfaceSO(this),"JSInterfaceSO");
		wv.addJavascriptInterface(htmlParamsUtil,"htmlParamsUtil");
	 		 
	    String path = "/htmlShopChoiceType?Html_Acc="
				+ htmlParamsUtil.getHtml_Acc() + "&Html_Pass="
				+ htmlParamsUtil.getHtml_Pass() + "&user_id="+htmlParamsUtil.getUserId();
	    // The signed path is appended to HtmlConfig.LOCALHOST_ACTION to form the loaded address.
	    String signedUrl = Utils.getSignedUrl(path);
		wv.loadUrl(HtmlConfig.LOCALHOST_ACTION+signedUrl);
		 
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {  
	    // The hardware back key also steps back through page history; on the first page the
	    // default handling applies.
	    if ((keyCode == KeyEvent.KEYCODE_BACK) && wv.canGoBack()) {  
	    	wv.goBack();
	        return true;  
	    }  
	    return super.onKeyDown(keyCode, event);
	}
	@Override
	protected void onResume() {
		super.onResume();
		// Another instance may have overwritten these statics, so the resumed one claims them
		// again.
		intance = this;
		mContext = this;
		wv = (ProgressWebView)findViewById(R.id.webview_shop_add_choicetype_wv);
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// 被系统回收（未 finish）时保留，ModifyShop 保存后还要 finish 它
		if (isFinishing() && intance == this) {
			intance = null;
			wv = null;
		}
		if (isFinishing() && mContext == this) {
			mContext = null;
		}
	}
	public static HtmlShopAddChoiceTypeActivity intance = null;
	/**
	 * Does nothing when no instance is registered.
	 */
	public static void finishiPage(){
		if (mContext != null) {
			((Activity)mContext).finish();
		}
	}
}
