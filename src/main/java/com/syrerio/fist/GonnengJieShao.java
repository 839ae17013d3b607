/*
 * Shows a fixed feature-introduction layout with a status bar setup, and shows the title bar only
 * on API 19 and later. Its back image closes the activity. Unlike the neighbouring screens, it
 * does not request FEATURE_NO_TITLE before setting its content.
 */
package com.syrerio.fist;

import android.app.Activity;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.syrerio.R;
import com.syrerio.util.Utils;

/**
 * 功能介绍
 */

public class GonnengJieShao extends Activity {
    private ImageView gongnengjieshao_fanhui;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.gongnengjieshao_layout);
        Utils.setStatusBar(GonnengJieShao.this);
        // The compare is against API 18, so only API 19 and later keep the title bar view in
        // layout.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.JELLY_BEAN_MR2) { //android 4.4以上
            findViewById(R.id.apptitlebar).setVisibility(View.VISIBLE);
        } else {
            findViewById(R.id.apptitlebar).setVisibility(View.GONE);
        }
        gongnengjieshao_fanhui = (ImageView) findViewById(R.id.gongnengjieshao_fanhui);
        gongnengjieshao_fanhui.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                finish();
            }
        });
    }
}
