/*
 * Native invitation menu with no WebView: one row opens HtmlMemberFriendActivity with the
 * HtmlParamsUtil account list in the "syrerioList" extra, and the other opens
 * ChengyuanMailListActivity. Both the title-bar back button and the hardware back key simply close
 * the screen.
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
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.syrerio.R;
import com.syrerio.activity.ChengyuanMailListActivity;
import com.syrerio.util.Utils;

/**
 * @Descrip: 邀请页面
 */
@SuppressLint("SetJavaScriptEnabled")
public class HtmlMemberYaoQingActivity extends Activity {
    private RelativeLayout webview_yaoqing_action1;
    private RelativeLayout webview_yaoqing_action2;
    private TextView webview_member_yaoqing_back;

    @Override
    @SuppressLint("JavascriptInterface")
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must precede setContentView, otherwise Android throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        setContentView(R.layout.webview_member_yaoqing);
        Utils.setStatusBar(this);

        // The title bar is visible only above API 18 (JELLY_BEAN_MR2).
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.JELLY_BEAN_MR2) {
            findViewById(R.id.apptitlebar).setVisibility(View.VISIBLE);
        } else {
            findViewById(R.id.apptitlebar).setVisibility(View.GONE);
        }

        //返回按钮
        webview_member_yaoqing_back = (TextView) findViewById(R.id.webview_member_yaoqing_back);
        // There is no page history here, so the button always finishes.
        webview_member_yaoqing_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(android.view.View arg0) {
                HtmlMemberYaoQingActivity.this.finish();
            }
        });

        // Declared final so the click listener can capture it; getLinlinaccountList() is called
        // when the row is tapped, not when the screen opens.
        final HtmlParamsUtil htmlParamsUtil = new HtmlParamsUtil(this);

        //邀请好友
        webview_yaoqing_action1 = (RelativeLayout) findViewById(R.id.webview_yaoqing_action1);
        webview_yaoqing_action1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(android.view.View v) {
                Intent intent = new Intent(HtmlMemberYaoQingActivity.this, HtmlMemberFriendActivity.class);
                intent.putExtra("syrerioList", htmlParamsUtil.getLinlinaccountList());
                startActivity(intent);
            }
        });

        //邀请手机联系人
        webview_yaoqing_action2 = (RelativeLayout) findViewById(R.id.webview_yaoqing_action2);
        webview_yaoqing_action2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(android.view.View v) {
                Intent intent = new Intent(HtmlMemberYaoQingActivity.this, ChengyuanMailListActivity.class);
                startActivity(intent);
            }
        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Finishes the activity on back and still passes the event to super, so the default back
        // handling also runs.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            HtmlMemberYaoQingActivity.this.finish();
        }
        return super.onKeyDown(keyCode, event);
    }
}
