/*
 * Shows a web page whose address comes from the "url" intent extra, with JavaScript and the shared
 * setup from WebViewInit. Any download the page starts is handed to another app through an
 * ACTION_VIEW intent rather than saved here. The back icon and the hardware back key both close
 * the screen rather than stepping back through web history.
 */
package com.syrerio.webview.user;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.webkit.DownloadListener;
import android.widget.ImageView;

import com.syrerio.R;
import com.syrerio.util.Utils;
import com.syrerio.webview.shop.HtmlParamsUtil;
import com.syrerio.webview.shop.ProgressWebView;
import com.syrerio.webview.shop.WebViewInit;

@SuppressLint("SetJavaScriptEnabled")
public class HtmlApkDownActivity extends Activity {


	private ImageView webview_apk_down_back;
	ProgressWebView wv;
	private String url;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.webview_apk_down);
		Utils.setStatusBar(this);//公共的状态栏设置
		// JELLY_BEAN_MR2 is API 18, so the strict comparison shows apptitlebar from API 19 up and
		// hides it on 18 and below.
		if (Build.VERSION.SDK_INT > Build.VERSION_CODES.JELLY_BEAN_MR2) {   //19以上透明沉浸
			findViewById(R.id.apptitlebar).setVisibility(View.VISIBLE);
		}else{
			findViewById(R.id.apptitlebar).setVisibility(View.GONE);
		}
		
		// The extra is passed straight to loadurl below, so a caller must always put a "url"
		// string into the intent.
		url = getIntent().getStringExtra("url");
		
		//返回键
		webview_apk_down_back = (ImageView)findViewById( R.id.webview_apk_down_back);
		webview_apk_down_back.setOnClickListener(new View.OnClickListener() {
	        @Override
	        public void onClick(View v) {
	        	// Both branches finish, so the back icon closes the screen whether or not the page
	        	// has history.
	        	if(wv.canGoBack()){
	        		finish();
	        	}else{
	        		finish();
	        	}
	        }
	    });
		
		// wv is assigned after the click listener is set, which is fine because the listener only
		// reads it on a click, after onCreate returns.
		wv = (ProgressWebView)findViewById(R.id.webview_apk_down_wv);
		
		HtmlParamsUtil htmlParamsUtil = new  HtmlParamsUtil(HtmlApkDownActivity.this);
		WebViewInit.init(wv,htmlParamsUtil);
		WebViewInit.loadurl(wv,url);

		
		wv.setDownloadListener(new DownloadListener() {  
		    @Override  
		    public void onDownloadStart(final String url, 
		                  String userAgent, String contentDisposition, String mimetype, long contentLength) {   
		        	// Hands the download address to whichever app handles ACTION_VIEW for it;
		        	// userAgent, mimetype and contentLength are ignored.
		        	Uri uri = Uri.parse(url); 
	                Intent intent = new Intent(Intent.ACTION_VIEW, uri); 
	                startActivity(intent); 
		    }  
		});
	}

	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean flag = false;
		// The back key always ends in finish, and the key is consumed by returning true; any other
		// key goes to the default handling.
		if ((keyCode == KeyEvent.KEYCODE_BACK) && wv.canGoBack()) {
			finish();
			return true;
		}
		if(keyCode==KeyEvent.KEYCODE_BACK){
        	finish();
			flag = true;
		}else{
			flag = super.onKeyDown(keyCode, event);
		}
		return flag;

	}
	
}
