/*
 * Opens a web page inside a ProgressWebView, at the path given in the "url" intent extra appended
 * to HtmlConfig.LOCALHOST_ACTION. Before any view work, the combined address is parsed again and
 * must keep the base's scheme, user info, host and port, or the activity finishes at once. If it
 * passes, JSInterfaceSO is exposed to page scripts, the view is set up by WebViewInit and the page
 * is loaded.
 */
package com.syrerio.pingxx;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Window;

import com.syrerio.R;
import com.syrerio.util.JSInterfaceSO;
import com.syrerio.webview.shop.HtmlConfig;
import com.syrerio.webview.shop.HtmlParamsUtil;
import com.syrerio.webview.shop.ProgressWebView;
import com.syrerio.webview.shop.WebViewInit;

/**
 * 加载传入url的网页
 */
@SuppressLint("SetJavaScriptEnabled")
public class AlipayActivity extends Activity {
    private ProgressWebView wv;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 无标题栏
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.alipay_layout);
        String url = getIntent().getStringExtra("url");
        // A missing extra is not rejected here: string concatenation turns null into the text
        // "null" after the base.
        String target = HtmlConfig.LOCALHOST_ACTION + url;
        // Appending text alone does not fix the authority, because characters in the extra can
        // move where the parsed host or port ends, so the final string is parsed and compared
        // instead.
        if (!isSameOrigin(target)) {
            finish();
            return;
        }
        wv = (ProgressWebView) findViewById(R.id.alipay_wv);
        // The interface is registered before init and loading so scripts can reach it from the
        // first page.
        JSInterfaceSO fjs=new JSInterfaceSO(this);
        wv.addJavascriptInterface(fjs, "JSInterfaceSO");
        final HtmlParamsUtil hpu=new HtmlParamsUtil(AlipayActivity.this);
        WebViewInit.init(wv, hpu);
        WebViewInit.loadurl(wv, target);

    }

    /**
     * Uri.getPort gives -1 when no port is written, so two addresses without ports match, but "h"
     * and "h:80" do not.
     */
    private static boolean isSameOrigin(String target) {
        Uri base = Uri.parse(HtmlConfig.LOCALHOST_ACTION);
        Uri uri = Uri.parse(target);
        return TextUtils.equals(base.getScheme(), uri.getScheme())
                && TextUtils.equals(base.getUserInfo(), uri.getUserInfo())
                && TextUtils.equals(base.getHost(), uri.getHost())
                && base.getPort() == uri.getPort();
    }
}
