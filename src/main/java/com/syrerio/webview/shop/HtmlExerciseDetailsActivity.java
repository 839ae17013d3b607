/*
 * Shows an activity-details page in a ProgressWebView. The page path comes from the launching
 * intent and is appended to HtmlConfig.LOCALHOST_ACTION. It is loaded only if the result keeps the
 * base URL's scheme and authority. Both the header back view and the hardware back key step back
 * through WebView history first and close the screen only when there is nothing to go back to.
 */
package com.syrerio.webview.shop;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.syrerio.R;
import com.syrerio.util.Utils;

/**
 * 活动详情
 */
@SuppressLint("SetJavaScriptEnabled")
public class HtmlExerciseDetailsActivity extends Activity{

	ProgressWebView wv;
	String url;
	private TextView exercisedetails_backview;
    @Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.setContentView(R.layout.webview_exercise_details);
		Utils.setStatusBar(this);
		if(android.os.Build.VERSION.SDK_INT>android.os.Build.VERSION_CODES.JELLY_BEAN_MR2){
			findViewById(R.id.apptitlebar).setVisibility(View.VISIBLE);
		}else{
			findViewById(R.id.apptitlebar).setVisibility(View.GONE);
		}
        // The path is appended to the base URL as given, with no separator added.
        url=getIntent().getStringExtra("url");
        exercisedetails_backview=(TextView) findViewById(R.id.webview_exercisedetails_back);
        // wv is assigned further down; the listener reads it only when clicked, after onCreate has
        // finished.
        exercisedetails_backview.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if (wv.canGoBack()) {
					wv.goBack();
				}else{
					finish();
				}
			}
		});
		wv=(ProgressWebView) findViewById(R.id.webview_exercisedetails);
		HtmlParamsUtil htmlParamsUtil=new HtmlParamsUtil(this);
		WebViewInit.init(wv, htmlParamsUtil);
        String fullUrl=HtmlConfig.LOCALHOST_ACTION+url;
        // When the check fails, nothing is loaded and the WebView stays blank.
        if(isOnBaseHost(HtmlConfig.LOCALHOST_ACTION, fullUrl)){
        	WebViewInit.loadurl(wv, fullUrl);
        }
	}
    /**
     * Compares only scheme and encoded authority, ignoring case; path and query are ignored. The
     * authority includes any user info and port, so a different port fails. A base with no scheme
     * or authority never matches.
     */
    private static boolean isOnBaseHost(String base, String full) {
        Uri b = Uri.parse(base);
        Uri f = Uri.parse(full);
        return b.getScheme() != null && b.getScheme().equalsIgnoreCase(f.getScheme())
                && b.getEncodedAuthority() != null
                && b.getEncodedAuthority().equalsIgnoreCase(f.getEncodedAuthority());
    }
    //监听返回键并使作出相应的响应  
    @Override  
    public boolean onKeyDown(int keyCode, KeyEvent event) {  
    	boolean isback=false;
        // Back is consumed only when the WebView has history to go back to; otherwise, and for
        // every other key, the default handling runs.
        switch (keyCode) {  
        case KeyEvent.KEYCODE_BACK:  
            if (wv.canGoBack()) {  
            	wv.goBack();  
            	isback=true;
            }  
            break;  
        }  
        if (isback) {  
            return true;  
        } else {  
            return super.onKeyDown(keyCode, event);  
        }  
    }  
}
