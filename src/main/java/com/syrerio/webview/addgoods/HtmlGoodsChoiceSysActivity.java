/*
 * Shows the page of system goods in a ProgressWebView titled "系统保健品", with the JSInterfaceSO
 * bridge registered before WebViewInit sets up and loads the page. The static mContext and wv let
 * other code reach the current instance. onDestroy clears them only when they still point at this
 * instance, so a newer instance keeps its references.
 */
package com.syrerio.webview.addgoods;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.TextView;

import com.syrerio.R;
import com.syrerio.util.JSInterfaceSO;
import com.syrerio.util.Utils;
import com.syrerio.webview.shop.HtmlConfig;
import com.syrerio.webview.shop.HtmlParamsUtil;
import com.syrerio.webview.shop.ProgressWebView;
import com.syrerio.webview.shop.WebViewInit;

@SuppressLint("SetJavaScriptEnabled")
public class HtmlGoodsChoiceSysActivity extends Activity {
    /**
     * Assigned in the constructor, so the most recently created instance owns it until its
     * onDestroy.
     */
    public static Context mContext;
    private TextView webview_goodssys_title; // 标题
    private TextView webview_goodssys_back; // 返回
    /**
     * Static alias of webView for access from outside this instance.
     */
    static ProgressWebView wv;
    private ProgressWebView webView;
    String url = "";

    public HtmlGoodsChoiceSysActivity() {
        mContext = this;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.webview_goodssys);
        Utils.setStatusBar(this);
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.JELLY_BEAN_MR2) {
            findViewById(R.id.apptitlebar).setVisibility(View.VISIBLE);
        } else {
            findViewById(R.id.apptitlebar).setVisibility(View.GONE);
        }
        Intent intent = getIntent();
        url = intent.getStringExtra("url");

        webview_goodssys_back = (TextView) this.findViewById(R.id.webview_goodssys_back); // 返回
        webview_goodssys_back.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // Steps back in page history if there is any, and otherwise closes the activity.
                if (webView.canGoBack()) {
                    webView.goBack();
                } else {
                    HtmlGoodsChoiceSysActivity.this.finish();
                }
            }
        });

        webview_goodssys_title = (TextView) this.findViewById(R.id.webview_goodssys_title); // 标题
        webview_goodssys_title.setText("系统保健品");

        webView = (ProgressWebView) findViewById(R.id.webview_goodssys_wv);
        wv = webView;
        // The interface is added before WebViewInit.init and loadurl, so it is there on the first
        // page load.
        wv.addJavascriptInterface(new JSInterfaceSO(this), "JSInterfaceSO");
        HtmlParamsUtil htmlParamsUtil = new HtmlParamsUtil(this);
        WebViewInit.init(wv, htmlParamsUtil);
        WebViewInit.loadurl(wv, HtmlConfig.LOCALHOST_ACTION + url);

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is consumed only while page history remains; otherwise the default handling closes
        // the activity.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && webView.canGoBack()) {
            webView.goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        // The identity checks keep a newer instance's static references from being cleared when an
        // older instance is destroyed.
        if (wv == webView) {
            wv = null;
        }
        webView.destroy();
        if (mContext == this) {
            mContext = null;
        }
        super.onDestroy();
    }
}
