/*
 * Shows an about page in a ProgressWebView. It builds a signed URL from the user id and the
 * Html_Acc and Html_Pass values of HtmlParamsUtil, and loads it under HtmlConfig.LOCALHOST_ACTION.
 * The title of each loaded page is copied into the header text. The back image and the hardware
 * Back key follow the same rule: go back in web history when possible and reset the header to
 * 关于邻邻, otherwise close the screen.
 */
package com.syrerio.fist;

import android.app.Activity;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.syrerio.R;
import com.syrerio.util.Utils;
import com.syrerio.webview.shop.HtmlConfig;
import com.syrerio.webview.shop.HtmlParamsUtil;
import com.syrerio.webview.shop.ProgressWebView;
import com.syrerio.webview.shop.WebViewInit;

public class GuanYuSyreRio2 extends Activity {

    private TextView title_tx;
    private ProgressWebView webView;
    private ImageView gongnengjieshao_fanhui;
    /**
     * Holds only the signed path and query; the host prefix is added when the page is loaded.
     */
    private String url;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.guanyulinlin_2);
        Utils.setStatusBar(GuanYuSyreRio2.this);
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.JELLY_BEAN_MR2) { //android 4.4以上
            findViewById(R.id.apptitlebar).setVisibility(View.VISIBLE);
        } else {
            findViewById(R.id.apptitlebar).setVisibility(View.GONE);
        }

        title_tx=(TextView) findViewById(R.id.guanyulinlin2_title);
        webView=(ProgressWebView) findViewById(R.id.guanyulinlin2_webview);
        // Null titles are skipped, so the header keeps its last text until a page reports a real
        // title.
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
                if(title != null){
                    title_tx.setText(title);
                }
            }
        });

        gongnengjieshao_fanhui = (ImageView) findViewById(R.id.gongnengjieshao_fanhui);
        gongnengjieshao_fanhui.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (webView.canGoBack()) {
                    webView.goBack();// 返回键退回
                    // The header is reset to fixed text at once; a title reported later by the
                    // page just gone back to can overwrite it.
                    title_tx.setText("关于邻邻");
                } else {

                    finish();
                }
            }
        });
        // One HtmlParamsUtil instance feeds both the WebView setup and the query values, and init
        // runs before the load.
        HtmlParamsUtil htmlParamsUtil = new HtmlParamsUtil(GuanYuSyreRio2.this);
        WebViewInit.init(webView, htmlParamsUtil);
        // Example shape: /htmlAboutGetNewsList?id=<userId>&Html_Acc=<acc>&Html_Pass=<pass>, with
        // the values appended as returned.
        String  tailUrl ="/htmlAboutGetNewsList?id="
                + htmlParamsUtil.getUserId()+"&Html_Acc="+htmlParamsUtil.getHtml_Acc()+"&Html_Pass="+htmlParamsUtil.getHtml_Pass();
        // Only the path and query are signed; LOCALHOST_ACTION is prepended afterwards.
        url = Utils.getSignedUrl(tailUrl);

        WebViewInit.loadurl(webView, HtmlConfig.LOCALHOST_ACTION + url);

    }

    /**
     * Returns true whenever Back was handled, whether by going back in history or by finishing;
     * every other key goes to the default handling.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        if ((keyCode == KeyEvent.KEYCODE_BACK) && webView.canGoBack()) {
            webView.goBack();// 返回键退回
            title_tx.setText("关于邻邻");
        } else if (keyCode == KeyEvent.KEYCODE_BACK) {

            finish();
        } else
            return super.onKeyDown(keyCode, event);

        return true;
    }
}
