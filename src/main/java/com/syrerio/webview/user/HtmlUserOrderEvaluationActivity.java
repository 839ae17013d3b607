/*
 * Shows evaluation details for a regular goods order in a web view whose header title and page
 * path both come from the launching Intent. The "url" extra is a path appended to the HtmlConfig
 * host, and "title" fills the header text. JSInterfaceSO is registered before WebViewInit
 * configures and loads the page. Navigation back through history mirrors the other user screens.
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
import android.widget.TextView;

import com.syrerio.R;
import com.syrerio.util.JSInterfaceSO;
import com.syrerio.util.Utils;
import com.syrerio.webview.shop.HtmlConfig;
import com.syrerio.webview.shop.HtmlParamsUtil;
import com.syrerio.webview.shop.ProgressWebView;
import com.syrerio.webview.shop.WebViewInit;

/**
 * 普通商品订单--显示评价信息
 *
 */
@SuppressLint("SetJavaScriptEnabled")
public class HtmlUserOrderEvaluationActivity extends Activity {
    private ImageView webview_user_order_evalution_back;
    private TextView webview_user_order_evalution_title;
    ProgressWebView wv;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.webview_user_order_evaluation);
		Utils.setStatusBar(HtmlUserOrderEvaluationActivity.this);
		if ( Build.VERSION.SDK_INT > Build.VERSION_CODES.JELLY_BEAN_MR2) {
            findViewById(R.id.apptitlebar).setVisibility(View.VISIBLE);
        }
        else {
            findViewById(R.id.apptitlebar).setVisibility(View.GONE);
        }
		Intent intent = getIntent();
		String url = intent.getStringExtra("url");
		intent.getStringExtra("type");
		String title = intent.getStringExtra("title");
		
        webview_user_order_evalution_back = (ImageView) findViewById(R.id.webview_user_order_evalution_back);
        webview_user_order_evalution_back.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// wv is only assigned later in onCreate, which works because click callbacks
				// cannot fire before onCreate returns.
				if(wv.canGoBack()){
					wv.goBack();
				}else{
					finish();
				}
			}
		});
        
        webview_user_order_evalution_title = (TextView) findViewById(R.id.webview_user_order_evalution_title);
        webview_user_order_evalution_title.setText(title);

		wv = (ProgressWebView) findViewById(R.id.webview_user_order_evalution_wv);
		wv.addJavascriptInterface(new JSInterfaceSO(HtmlUserOrderEvaluationActivity.this), "JSInterfaceSO");
		HtmlParamsUtil htmlParamsUtil = new HtmlParamsUtil(this);
		WebViewInit.init(wv, htmlParamsUtil);
		// String concatenation turns a missing "url" extra into the text "null", so the address
		// becomes the host followed by "null". Callers must always supply the path; the other
		// screens' paths begin with a slash right after the host.
		WebViewInit.loadurl(wv, HtmlConfig.LOCALHOST_ACTION+url);
	}

    
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returning true for both back-key branches keeps the default back handling from closing
        // the screen; other keys get the superclass result.
        if((keyCode == KeyEvent.KEYCODE_BACK) && wv.canGoBack()){
        	wv.goBack();
        }else if(keyCode == KeyEvent.KEYCODE_BACK){

			WebViewInit.ConfirmExit(this);
        }else{
        	return super.onKeyDown(keyCode, event);
        }
        return true;
    }
}
