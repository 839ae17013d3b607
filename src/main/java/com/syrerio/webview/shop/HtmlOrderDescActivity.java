/*
 * Shows an order-details web page from the intent's "url" extra appended to
 * HtmlConfig.LOCALHOST_ACTION and reloads it on every resume. The title-bar back button walks
 * WebView history or closes the screen, and in both cases sets the shared FlushData flag to 1.
 */
package com.syrerio.webview.shop;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.syrerio.R;
import com.syrerio.util.JSInterfaceSO;
import com.syrerio.util.Utils;

/**
 * @Descrip: 订单详情
 */
@SuppressLint("SetJavaScriptEnabled")
public class HtmlOrderDescActivity extends Activity {
    ProgressWebView wv;
    String url;
    private TextView backview;

    @Override
    @SuppressLint("JavascriptInterface")
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Has to precede setContentView, otherwise Android throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        setContentView(R.layout.webview_orderdesc);
        Utils.setStatusBar(this);

        // Title bar shown only on API 19 and up.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.JELLY_BEAN_MR2) {
            findViewById(R.id.apptitlebar).setVisibility(View.VISIBLE);
        } else {
            findViewById(R.id.apptitlebar).setVisibility(View.GONE);
        }

        Intent intent = getIntent();
        url = intent.getStringExtra("url");

        wv = (ProgressWebView) findViewById(R.id.webview_orderdesc);
        // Registered before the load so the order page can call JSInterfaceSO.
        wv.addJavascriptInterface(new JSInterfaceSO(this), "JSInterfaceSO");
        HtmlParamsUtil htmlParamsUtil = new HtmlParamsUtil(this);
        WebViewInit.init(wv, htmlParamsUtil);

        //返回按钮
        backview = (TextView) findViewById(R.id.webview_orderdesc_back);
        backview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(android.view.View arg0) {
                if (wv.canGoBack()) {
                    wv.goBack();
                } else {
                    HtmlOrderDescActivity.this.finish();
                }
                // Set whether the tap went back in the page or finished the activity;
                // HtmlMemberManageActivity.onResume treats 1 as "skip one reload and reset".
                FlushData.setFlushFlag(1);
            }
        });

        WebViewInit.loadurl(wv, HtmlConfig.LOCALHOST_ACTION+url);

    }

    @Override
  	protected void onResume() {
  		super.onResume();
  		// Reloads unconditionally and ignores the FlushData flag, so the first resume reloads the
  		// page onCreate began loading.
  		wv.reload();
  	}
    
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // webview上的后退
        if ((keyCode == KeyEvent.KEYCODE_BACK) && wv.canGoBack()) {
            // The hardware back key leaves the FlushData flag unchanged, unlike the bar button.
            wv.goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

}
