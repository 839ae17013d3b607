/*
 * Shows an invitation-details web page whose path comes from the launching intent's "url" extra,
 * appended to HtmlConfig.LOCALHOST_ACTION. The native submit button does not send anything itself;
 * it runs the page's sendInviteClick() script, so the loaded page must define that function. Back
 * navigation, from the title-bar button or the hardware key, first walks the WebView history and
 * closes the activity only when there is nothing left to go back to.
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
 * 邀请详情页面，加载传入的url，进行发送邀请操作<br/>
 */
@SuppressLint("SetJavaScriptEnabled")
public class HtmlMemberFriendSaveActivity extends Activity {
    ProgressWebView wv;
    private TextView memberroleadd_backview;
    private String url;
    private TextView webview_member_role_addtitle;
    private TextView webview_member_role_addaction1;

    @Override
    @SuppressLint("JavascriptInterface")
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature has to run before setContentView; Android throws if a window
        // feature is requested after content has been set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.webview_member_role_add);
        Utils.setStatusBar(this);

        // The app title bar is shown only on API 19 and up (above JELLY_BEAN_MR2, which is API 18)
        // and hidden on older releases.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.JELLY_BEAN_MR2) {
            findViewById(R.id.apptitlebar).setVisibility(View.VISIBLE);
        } else {
            findViewById(R.id.apptitlebar).setVisibility(View.GONE);
        }

        Intent intent = getIntent();
        // Null when the caller put no "url" extra; the concatenation in the final load would then
        // produce LOCALHOST_ACTION followed by "null".
        url = intent.getStringExtra("url");

        //页面标题
        webview_member_role_addtitle = (TextView) findViewById(R.id.webview_member_role_addtitle);
        webview_member_role_addtitle.setText("邀请详情");

        //返回按钮
        memberroleadd_backview = (TextView) findViewById(R.id.webview_member_role_addback);
        memberroleadd_backview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(android.view.View arg0) {
                // wv is assigned further down in onCreate; clicks are delivered only after
                // onCreate returns, so it is set by the time this runs.
                if (wv.canGoBack()) {
                    wv.goBack();
                } else {
                    HtmlMemberFriendSaveActivity.this.finish();
                }
            }
        });

        //提交按钮
        webview_member_role_addaction1 = (TextView) findViewById(R.id.webview_member_role_addaction1);
        webview_member_role_addaction1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(android.view.View v) {
                // Posting queues the script on the WebView's UI message queue instead of running
                // it inside the click dispatch.
                wv.post(new Runnable() {
                    @Override
                    public void run() {
                        wv.loadUrl("javascript:sendInviteClick()");
                    }
                });
            }
        });

        wv = (ProgressWebView) findViewById(R.id.webview_member_role_add);
        // Exposes a JSInterfaceSO bound to this activity to page scripts under the name
        // "JSInterfaceSO"; it is added before any page is loaded so the first page can already
        // call it.
        wv.addJavascriptInterface(new JSInterfaceSO(this), "JSInterfaceSO");

        HtmlParamsUtil htmlParamsUtil = new HtmlParamsUtil(this);
        WebViewInit.init(wv, htmlParamsUtil);

        WebViewInit.loadurl(wv, HtmlConfig.LOCALHOST_ACTION + url);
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
}
