/*
 * Web page activity built on BaseWebViewActivity that calls the page's GetCarNumAndIsCollect
 * script function on each resume, before the superclass resume runs.
 */
package com.syrerio.webview.user;

import android.annotation.SuppressLint;

import com.syrerio.webview.BaseWebViewActivity;

@SuppressLint("SetJavaScriptEnabled")
public class HtmlClientGoodsEvaluActivity extends BaseWebViewActivity {

	@Override
	protected void onResume() {
		mProgressWebView.loadUrl("javascript:GetCarNumAndIsCollect()");
		super.onResume();		
	}	

}
