/*
 * Shows the shop home web page (htmlShopMainShow), built and signed from HtmlParamsUtil, mirrors
 * each page title into the native title and forwards its two bar buttons to the page scripts
 * showListBtn() and showEditBtn(). It reloads the page on every resume, the first included, and
 * keeps a static reference to the live instance in context. A broadcast receiver, registered in
 * onCreate and unregistered in onDestroy, closes the screen when a broadcast with the action
 * "HtmlMyShopActivity.finish" arrives.
 */
package com.syrerio.webview.shop;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.TextView;

import com.syrerio.R;
import com.syrerio.activity.BaseStatusBarActivity;
import com.syrerio.util.JSInterfaceSO;
import com.syrerio.util.Utils;

/**
 * @Descrip: 我的店铺
 * <p/>
 * 收到"HtmlMyShopActivity.finish"广播时关闭
 */
@SuppressLint("SetJavaScriptEnabled")
public class HtmlMyShopActivity extends BaseStatusBarActivity {
    ProgressWebView wv;
    /**
     * Public and static, so any class can read it; it is set in the constructor, before onCreate,
     * and cleared in onDestroy only while it still points at the instance being destroyed.
     */
    public static Context context;
    private TextView myshop_actionview;
    private TextView myshop_backview;
    private TextView webview_myshop_title;
    private TextView webview_myshop_action1;
    FinishActivityReceiver finishActivityReceiver;

    public HtmlMyShopActivity() {
        // Assigned at construction, so a second instance created before the first is destroyed
        // takes over the field.
        context = this;
    }

    @Override
    @SuppressLint("JavascriptInterface")
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.webview_myshop);

        wv = (ProgressWebView) findViewById(R.id.webview_myshop);
        // Added before any page is loaded so the shop page's scripts can call JSInterfaceSO.
        wv.addJavascriptInterface(new JSInterfaceSO(this), "JSInterfaceSO");

        final HtmlParamsUtil htmlParamsUtil = new HtmlParamsUtil(this);

        //返回按钮
        myshop_backview = (TextView) findViewById(R.id.webview_myshop_back);
        myshop_backview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(android.view.View view) {
                // wv is already assigned above, unlike in the other screens of this package.
                if (wv.canGoBack()) {
                    wv.goBack();
                } else {
                    HtmlMyShopActivity.this.finish();
                }
            }
        });

        //选项按钮
        myshop_actionview = (TextView) findViewById(R.id.webview_myshop_action);
        myshop_actionview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(android.view.View view) {
                // Posting runs the script from the WebView's UI message queue after the click has
                // been handled.
                wv.post(new Runnable() {
                    @Override
                    public void run() {
                        wv.loadUrl("javascript:showListBtn()");
                    }
                });

            }
        });

        //编辑按钮
        webview_myshop_action1 = (TextView) findViewById(R.id.webview_myshop_action1);
        webview_myshop_action1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(android.view.View view) {
                wv.post(new Runnable() {
                    @Override
                    public void run() {
                        wv.loadUrl("javascript:showEditBtn()");
                    }
                });

            }
        });

        // Configures the WebView after the listeners are set and before the first load.
        WebViewInit.init(wv, htmlParamsUtil);

        // Parameters are concatenated without encoding in the order id, Html_Acc, Html_Pass,
        // shop_id, then replaced by the signed string.
        String url = "/htmlShopMainShow?" +
                "id=" + htmlParamsUtil.getId() + "&" +
                "Html_Acc=" + htmlParamsUtil.getHtml_Acc() + "&" +
                "Html_Pass=" + htmlParamsUtil.getHtml_Pass() + "&" +
                "shop_id=" + htmlParamsUtil.getEmpl_shop_id();
        url = Utils.getSignedUrl(url);//加签
        WebViewInit.loadurl(wv, HtmlConfig.LOCALHOST_ACTION + url);
        webview_myshop_title = (TextView) findViewById(R.id.webview_myshop_title);
        // Set after the load starts, but callbacks are delivered on the UI thread, which is still
        // busy in onCreate, so the first title is not missed.
        wv.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
                webview_myshop_title.setText(title);
            }
        });
        finishActivityReceiver = new FinishActivityReceiver();
        IntentFilter finishActivityFilter = new IntentFilter();
        finishActivityFilter.addAction("HtmlMyShopActivity.finish");
        // The registration must be matched by the unregisterReceiver call in onDestroy, or Android
        // reports a leaked receiver.
        registerReceiver(finishActivityReceiver, finishActivityFilter);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // webview上的后退
        if ((keyCode == KeyEvent.KEYCODE_BACK) && wv.canGoBack()) {
            wv.goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        unregisterReceiver(finishActivityReceiver);
        // The identity check keeps an older instance's destruction from clearing a newer
        // instance's reference.
        if (context == this) {
            context = null;
        }
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        // Runs before super.onResume; since onCreate already started a load, the first resume
        // reloads the page that was just requested.
        wv.reload();
        super.onResume();
    }

    private class FinishActivityReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Any broadcast matching the filter closes the screen; its extras are ignored.
            HtmlMyShopActivity.this.finish();
        }
    }
}
