/*
 * Shows a title-less screen of four rows and a back icon, plus a full-width banner image. onCreate
 * looks up the views, registers this activity as their shared click listener and then sizes the
 * banner through setImagViewSize, which uses dp2px to turn 200dp into pixels. A tap on the back
 * icon finishes the activity. A tap on any row starts GuanYuSyreRio2 with a String extra "flag"
 * holding that row's label, so one target screen serves all four rows.
 */
package com.syrerio.fist;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.syrerio.R;
import com.syrerio.util.Utils;

public class GuanyuSyreRio extends Activity implements View.OnClickListener {
    private RelativeLayout geilinlindafen_rl, gongnengjieshao_rl,
            xitongbanben_rl, bangzhufankui_rl;
    private ImageView mTitleGyfanhuiIV;
    private AlertDialog dialog;
    private ImageView mImageViewSet;

    @SuppressLint("WrongViewCast")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // 无标题栏
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // requestWindowFeature has to run before setContentView adds content, otherwise Android
        // throws, so it comes first.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_guanyull_layout);
        // 设置沉浸状态栏
        Utils.setStatusBar(this);
        // JELLY_BEAN_MR2 is API 18, so the apptitlebar view is shown from API 19 up and removed
        // from the layout below that.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.JELLY_BEAN_MR2) {
            findViewById(R.id.apptitlebar).setVisibility(View.VISIBLE);
        } else {
            findViewById(R.id.apptitlebar).setVisibility(View.GONE);
        }
        geilinlindafen_rl = (RelativeLayout) findViewById(R.id.geilinlindafen_rl);
        gongnengjieshao_rl = (RelativeLayout) findViewById(R.id.gongnengjieshao_rl);
        xitongbanben_rl = (RelativeLayout) findViewById(R.id.xitongbanben_rl);
        bangzhufankui_rl = (RelativeLayout) findViewById(R.id.bangzhufankui_rl);

        mTitleGyfanhuiIV = (ImageView) findViewById(R.id.TitleGyfanhuiIV);

        geilinlindafen_rl.setOnClickListener(this);
        gongnengjieshao_rl.setOnClickListener(this);
        xitongbanben_rl.setOnClickListener(this);
        bangzhufankui_rl.setOnClickListener(this);

        mTitleGyfanhuiIV.setOnClickListener(this);
        // 设置广告条图片大小
        mImageViewSet = (ImageView) findViewById(R.id.imageset);
        // Must follow the findViewById above, since setImagViewSize reads mImageViewSet.
        setImagViewSize();
    }

    // 设置广告条图片高度为200dp
    public void setImagViewSize() {
        // 最大高度：200dp 对应的像素
        int maxHeight = dp2px(this, 200);
        Drawable drawable = getResources().getDrawable(R.drawable.dianzhao);
        // 根据图片的高宽比计算图片控件的高度
        int height = (int) (mImageViewSet.getWidth() / (float) drawable
                .getMinimumWidth() * drawable.getMinimumHeight());
        // Whatever height the aspect ratio gives, this check replaces it with maxHeight, so the
        // banner always ends up 200dp tall in pixels.
        if (height != maxHeight) {
            height = maxHeight;
        }
        // 设置图片控件宽度为全屏，高度为200dp
        android.widget.LinearLayout.LayoutParams params = new android.widget.LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, height);
        mImageViewSet.setLayoutParams(params);
    }

    public int dp2px(Context context, int dpValue) {
        float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before the int cast rounds to the nearest pixel: at density 1.5, 15dp gives
        // 22.5 + 0.5 = 23.0 and becomes 23 instead of 22.
        return (int) (dpValue * scale + 0.5f);

    }

    @Override
    public void onClick(View v) {
        // The back icon only finishes this screen; every other id falls through to open
        // GuanYuSyreRio2.
        if (v.getId() == R.id.TitleGyfanhuiIV) {
            this.finish();
        } else {
            // Stays null for an id outside the four rows, and that null is still put under "flag".
            String flag = null;
            switch (v.getId()) {
                case R.id.geilinlindafen_rl:
                    flag = "给邻邻打分";
                    break;
                case R.id.gongnengjieshao_rl:
                    flag = "功能介绍";
                    break;
                case R.id.xitongbanben_rl:
                    flag = "系统版本";
                    break;
                case R.id.bangzhufankui_rl:
                    flag = "帮助与反馈";
                    break;
                default:
                    break;
            }
            Intent intent = new Intent(this, GuanYuSyreRio2.class);
            intent.putExtra("flag", flag);
            startActivity(intent);
        }

    }

}
