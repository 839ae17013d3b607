/*
 * Sets up the app's ProgressWebView screens and offers small shared helpers for them. init turns
 * on JavaScript, exposes the given HtmlParamsUtil to page scripts and swaps the page body for an
 * error text when loading fails. ConfirmExit asks the user before closing an activity, and loadurl
 * and posturl load pages by GET or POST.
 */
package com.syrerio.webview.shop;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import org.apache.http.util.EncodingUtils;

@SuppressLint("SetJavaScriptEnabled")
public class WebViewInit extends Activity {

	public static void init(final ProgressWebView wv, HtmlParamsUtil htmlParamsUtil) {
		// 表示支持js
		wv.getSettings().setJavaScriptEnabled(true);
		wv.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
		wv.setVerticalScrollBarEnabled(false);
		
		// Page scripts reach this object as the global htmlParamsUtil, which works only because
		// JavaScript was enabled just above.
		wv.addJavascriptInterface(htmlParamsUtil,"htmlParamsUtil");
		
		// 设置不用系统浏览器打开,直接显示在当前Webview
		wv.setWebViewClient(new WebViewClient()
				{
					public boolean shouldOverrideUrlLoading(ProgressWebView view,
							String url) {
						return false;
					}
					
					@Override
					public void onReceivedError(WebView view, int errorCode,
							String description, String failingUrl) {
						//加载出错后提示
						String   errorHtml  = "Page NO FOUND！";
						// Runs script through a javascript: URL to overwrite the current
						// document's body, so the message appears in place of the failed content.
						view.loadUrl("javascript:document.body.innerHTML=\"" + errorHtml + "\"");
					}
					
				});
	}

	/**
	 * Only the "是" button finishes the given activity; "否" has an empty listener, so the dialog
	 * just dismisses and the activity stays.
	 */
	public static void ConfirmExit(final Activity activity) {// 退出确认
		AlertDialog.Builder ad = new AlertDialog.Builder(activity);
		ad.setTitle("退出");
		ad.setMessage("是否退出当前页面?");
		ad.setPositiveButton("是", new DialogInterface.OnClickListener() {// 退出按钮
					public void onClick(DialogInterface dialog, int i) {
						// 关闭窗口
						activity.finish();
					}
				});
		ad.setNegativeButton("否", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int i) {
			}
		});
		ad.show();// 显示退出提示框
	}
	
	public static void loadurl(final ProgressWebView view, final String url){
		view.loadUrl(url);
	}
	
	public static void posturl(final ProgressWebView view, final String url, final String postData){
        // postUrl sends the bytes as the request body, so postData should already be form-encoded,
        // for example "a=1&b=2", before it is turned into UTF-8 bytes.
        view.postUrl(url, EncodingUtils.getBytes(postData, "utf-8")); 
	}
}
