/*
 * Hosts the member-management web page in one of two modes chosen by the intent's int extra
 * "type". In mode 1 it loads a caller-supplied path with the shop id appended, hides the three
 * native action icons and mirrors the page title into the bar. In any other mode it builds and
 * signs the htmlEmployeeShow URL from HtmlParamsUtil and wires the icons to open the member-trend
 * page, the role page and the invitation screen. The shared FlushData flag links leaving and
 * resuming: mode 1 sets it to 1 on exit, and onResume reloads only while it is 0, otherwise
 * resetting it to 0.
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
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.syrerio.R;
import com.syrerio.util.JSInterfaceSO;
import com.syrerio.util.Utils;
import com.syrerio.webview.BaseLeftTitleWebViewActivity;
import com.syrerio.webview.BaseWebViewActivityHelper;

/**
 * 成员管理界面，加载htmlEmployeeShow页面
 */
@SuppressLint({"SetJavaScriptEnabled", "ViewHolder"})
public class HtmlMemberManageActivity extends Activity {
    private ImageView action1;
    private ImageView action2;
    private ImageView action3;
    ProgressWebView wv;
    private TextView memberTrend_backview;
    // Stays 0 unless the intent carries "type"; only the value 1 changes behaviour, and every
    // other value takes the default branch.
    private int type = 0;
    private TextView webview_member_manage_title;

    @Override
    @SuppressLint({"JavascriptInterface", "JavascriptInterface"})
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before setContentView, which follows two lines down.
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        setContentView(R.layout.webview_member_manage);
        Utils.setStatusBar(this);

        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.JELLY_BEAN_MR2) {
            findViewById(R.id.apptitlebar).setVisibility(View.VISIBLE);
        } else {
            findViewById(R.id.apptitlebar).setVisibility(View.GONE);
        }

        Intent intent = getIntent();
        type = intent.getIntExtra("type", 0);

        //返回按钮
        memberTrend_backview = (TextView) findViewById(R.id.webview_member_manage_back);
        memberTrend_backview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(android.view.View arg0) {
                // wv is assigned later in onCreate, before any click can be delivered.
                if (wv.canGoBack()) {
                    wv.goBack();
                } else {
                    HtmlMemberManageActivity.this.finish();
                }
                // Runs after finish() as well, so in mode 1 the flag becomes 1 whether the tap
                // went back in history or closed the screen; the next onResume here then skips its
                // reload once.
                if (type == 1) {
                    FlushData.setFlushFlag(1);
                }
            }
        });

        wv = (ProgressWebView) findViewById(R.id.webview_member_manage);
        // Registered before any page loads so both the mode-1 page and htmlEmployeeShow can reach
        // JSInterfaceSO.
        wv.addJavascriptInterface(new JSInterfaceSO(this), "JSInterfaceSO");

        final HtmlParamsUtil htmlParamsUtil = new HtmlParamsUtil(this);
        WebViewInit.init(wv, htmlParamsUtil);

        //操作按钮
        action1 = (ImageView) findViewById(R.id.webview_member_manage_action1);
        action2 = (ImageView) findViewById(R.id.webview_member_manage_action2);
        action3 = (ImageView) findViewById(R.id.webview_member_manage_action3);

        if (type == 1) {
            wv.setWebChromeClient(new WebChromeClient() {
                @Override
                public void onReceivedTitle(WebView view, String title) {
                    super.onReceivedTitle(view, title);
                    // The title view is looked up by the webview_goods_title id on every title
                    // change, not by a member-manage id.
                    webview_member_manage_title = (TextView) findViewById(R.id.webview_goods_title);
                    webview_member_manage_title.setText(title);
                }
            });

            action1.setVisibility(View.GONE);
            action2.setVisibility(View.GONE);
            action3.setVisibility(View.GONE);

            // The extra is expected to already contain a query string, since "&shop_id=" is
            // appended directly; for "/x?a=1" and shop id 7 the load is LOCALHOST_ACTION +
            // "/x?a=1&shop_id=7".
            WebViewInit.loadurl(wv, HtmlConfig.LOCALHOST_ACTION + intent.getStringExtra("url") + "&shop_id=" + htmlParamsUtil.getEmpl_shop_id());
        } else {
            action1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(HtmlMemberManageActivity.this, BaseLeftTitleWebViewActivity.class);
                    // The helper is given the fresh intent and its return value replaces it, so
                    // the intent actually started is the one the helper returns.
                    intent = BaseWebViewActivityHelper.getMemberTrendActivity(htmlParamsUtil, intent);
                    startActivity(intent);
                }
            });

            action2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(HtmlMemberManageActivity.this, BaseLeftTitleWebViewActivity.class);
                    intent = BaseWebViewActivityHelper.getMemberRole(htmlParamsUtil, intent);
                    startActivity(intent);
                }
            });

            action3.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(HtmlMemberManageActivity.this, HtmlMemberYaoQingActivity.class);
                    startActivity(intent);
                }
            });

            // Values are concatenated without URL encoding, in the order id, Html_Acc, Html_Pass,
            // shop_id, before signing.
            String url = "/htmlEmployeeShow?" +
                    "id=" + htmlParamsUtil.getId() + "&" +
                    "Html_Acc=" + htmlParamsUtil.getHtml_Acc() + "&" +
                    "Html_Pass=" + htmlParamsUtil.getHtml_Pass() + "&" +
                    "shop_id=" + htmlParamsUtil.getEmpl_shop_id();
            // Only the string returned by Utils.getSignedUrl reaches the WebView; the unsigned
            // path is discarded.
            url = Utils.getSignedUrl(url);
            WebViewInit.loadurl(wv, HtmlConfig.LOCALHOST_ACTION + url);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // webview上的后退
        if ((keyCode == KeyEvent.KEYCODE_BACK) && wv.canGoBack()) {
            wv.goBack();
            return true;
        } else {
            // Unlike the bar button, the key sets the flag only when history is exhausted and the
            // event falls through to the default handling.
            if (type == 1) {
                FlushData.setFlushFlag(1);
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onResume() {
        super.onResume();

        // With the flag at 0 every return reloads the page; a flag of 1 skips exactly one reload
        // and is reset, so the following resume reloads again.
        if (FlushData.getFlushFlag() == 0) {
            wv.reload();
        } else {
            FlushData.setFlushFlag(0);
        }
    }
}
