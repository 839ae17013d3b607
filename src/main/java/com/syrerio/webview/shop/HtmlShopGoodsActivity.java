/*
 * Shows a shop goods web page in a ProgressWebView with a native title bar whose text follows the
 * page title. The intent's "type" picks the page: for 1 it loads the caller's "url" with the shop
 * id appended, otherwise it builds a product-list path from HtmlParamsUtil values and signs it
 * with Utils.getSignedUrl. Back handling walks the web history before finishing. A shared
 * FlushData flag, set on leaving when type is 1, lets onResume skip one reload.
 */
package com.syrerio.webview.shop;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.TextView;

import com.syrerio.R;
import com.syrerio.util.JSInterfaceSO;
import com.syrerio.util.Utils;

@SuppressLint("SetJavaScriptEnabled")
public class HtmlShopGoodsActivity extends Activity {
    private TextView goods_backview;
    private TextView webview_goods_title,webview_goods_action;
    ProgressWebView wv;
    /**
     * Static handle to the live instance, set in the constructor and again in onResume, cleared in
     * onDestroy.
     */
    public static Context mContext;
    /**
     * 1 means the caller supplied the URL; any other value, including the default 0, loads the
     * signed product list.
     */
    private int type = 0;
    /**
     * Picks which page script the action button calls: 1 calls typeChoiceClick, anything else
     * calls addProductClick.
     */
    private int category_type = 0;
    public HtmlShopGoodsActivity() {
        mContext = this;
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.webview_shop_goods) ;
        //设置状态栏的颜色
        Utils.setStatusBar(this);
        // The title bar is shown only on API levels above JELLY_BEAN_MR2, that is from 19 upward.
        if (Build.VERSION.SDK_INT >Build.VERSION_CODES.JELLY_BEAN_MR2){
            HtmlShopGoodsActivity.this.findViewById(R.id.apptitlebar).setVisibility(View.VISIBLE);
        }else{
            HtmlShopGoodsActivity.this.findViewById(R.id.apptitlebar).setVisibility(View.GONE);
        }
        Intent intent = this.getIntent();
        type = intent.getIntExtra("type", 0);
        category_type = intent.getIntExtra("category_type",0);
        goods_backview = (TextView) findViewById(R.id.webview_goods_back);

        goods_backview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Going back through page history comes first, so finish runs only when no earlier
                // page is left.
                if (wv.canGoBack()){
                    wv.goBack();//返回上一页面
                }else{
                    finish();
                }
                // Runs whether the page went back or the activity finished.
                if (type == 1){
                    FlushData.setFlushFlag(1);
                }
            }
        });
        wv = (ProgressWebView) findViewById(R.id.webview_goods);
        // Page scripts reach this bridge under the global name JSInterfaceSO.
        wv.addJavascriptInterface(new JSInterfaceSO(this), "JSInterfaceSO");

        HtmlParamsUtil htmlparamsutil = new HtmlParamsUtil(this);
        WebViewInit.init(wv,htmlparamsutil);
        String myaction;
        webview_goods_action = (TextView) findViewById(R.id.webview_goods_action);
        if (type == 1){
            webview_goods_action.setVisibility(View.GONE);
            // The shop id is joined with '&', so the passed url must already hold a '?' query,
            // e.g. "/list?a=1" becomes "/list?a=1&shop_id=7".
            myaction = intent.getStringExtra("url") + "&shop_id=" + htmlparamsutil.getEmpl_shop_id();
            WebViewInit.loadurl(wv, HtmlConfig.LOCALHOST_ACTION+ myaction);
            wv.setWebChromeClient(new WebChromeClient() {
                @Override
                public void onReceivedTitle(WebView view, String title) {
                    super.onReceivedTitle(view, title);
                    webview_goods_title = (TextView) findViewById(R.id.webview_goods_title);
                    webview_goods_title.setText(title);
                }
            });
        }else {
            webview_goods_action.setVisibility(View.GONE);
            myaction="/htmlProductShow?id="+htmlparamsutil.getId()+"&Html_Acc="+htmlparamsutil.getHtml_Acc()+"&Html_Pass="+
                    htmlparamsutil.getHtml_Pass()+"&currentSort=0&creattime=desc&shop_id=" + htmlparamsutil.getEmpl_shop_id();
            long time = System.currentTimeMillis();
            String myurl = "id="+htmlparamsutil.getId()+"&Html_Acc="+htmlparamsutil.getHtml_Acc()+"&Html_Pass="+
                    htmlparamsutil.getHtml_Pass()+"&currentSort=0&creattime=desc&shop_id=" + htmlparamsutil.getEmpl_shop_id() + "&time="+time;
            // Only myaction is signed, and the signed string is appended to LOCALHOST_ACTION as
            // the load path.
            String signedUrl = Utils.getSignedUrl(myaction);
            WebViewInit.loadurl(wv, HtmlConfig.LOCALHOST_ACTION+ signedUrl);
            wv.setWebChromeClient(new WebChromeClient() {
                @Override
                public void onReceivedTitle(WebView view, String title) {
                    super.onReceivedTitle(view, title);
                    webview_goods_title = (TextView) findViewById(R.id.webview_goods_title);
                    webview_goods_title.setText(title);
                }
            });
        }
        // The button is hidden in both branches above, so this listener runs only if something
        // makes it visible again.
        webview_goods_action.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (category_type == 1){
                    // Posting queues the script call on the WebView's message queue, so it runs on
                    // the UI thread after pending work.
                    wv.post(new Runnable() {
                        @Override
                        public void run() {
                            wv.loadUrl("javascript:typeChoiceClick()");
                        }
                    });
                }else{
                    wv.post(new Runnable() {
                        @Override
                        public void run() {
                            wv.loadUrl("javascript:addProductClick()");
                        }
                    });
                }
            }
        });
    }

    //接收到重新加载消息
    @Override
    protected void onResume() {
        super.onResume();
        mContext = this;
        // A flag of 0 reloads the page on every resume; a flag of 1 skips that one reload and
        // resets the flag to 0.
        if (FlushData.getFlushFlag() == 0){
            wv.reload();
        }else{
            FlushData.setFlushFlag(0);
        }


    }
    @Override
    protected void onDestroy() {
        // Only the instance still stored clears the field, so a newer instance's reference
        // survives an older one's destroy.
        if (mContext == this) {
            mContext = null;
        }
        super.onDestroy();
    }
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Consumes Back while page history exists; otherwise the key goes to the default handling,
        // which for Back finishes the activity.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && wv.canGoBack()) {
            wv.goBack();//返回上一页面
            return true;
        }else{
            // With type 1 this sets the flag for every key not consumed above, not only Back.
            if (type == 1){
                FlushData.setFlushFlag(1);
            }
        }
        return super.onKeyDown(keyCode, event);
    }
}
