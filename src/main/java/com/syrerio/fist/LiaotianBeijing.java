/*
 * Displays the chat background settings screen without a system title bar; it shows the
 * apptitlebar view on API 19 and above and finishes the activity when the Liaotbj_fanhui back icon
 * is tapped.
 */
package com.syrerio.fist;

import android.app.Activity;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;

import com.syrerio.R;
import com.syrerio.util.Utils;

/**
 * 聊天背景设置界面
 */
public class LiaotianBeijing extends Activity {
    private ImageView mLiaotbj_fanhui;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // 无标题栏
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_liaotianbj_layout);
        // 设置状态栏沉浸状态
        Utils.setStatusBar(this);
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.JELLY_BEAN_MR2) {
            findViewById(R.id.apptitlebar).setVisibility(View.VISIBLE);
        } else {
            findViewById(R.id.apptitlebar).setVisibility(View.GONE);
        }
        mLiaotbj_fanhui = (ImageView) findViewById(R.id.Liaotbj_fanhui);
        mLiaotbj_fanhui.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Finishing returns to whichever screen started this one; no result is set before
                // closing.
                LiaotianBeijing.this.finish();
            }
        });
    }
}
