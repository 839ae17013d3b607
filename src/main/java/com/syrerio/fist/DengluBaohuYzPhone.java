/*
 * Shows the device check for login protection. As soon as the screen opens, a 60-second countdown
 * disables the resend text and shows the seconds left. When the countdown ends, the text reads
 * 获取验证码 and is enabled again. The verify button's handler is empty, and the back image closes the
 * screen. The timer is kept in a field so that onDestroy can cancel it.
 */
package com.syrerio.fist;

import android.app.Activity;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.syrerio.R;
import com.syrerio.util.Utils;

/**
 * 开启登陆保护   验证当前设备
 */
public class DengluBaohuYzPhone extends Activity {

    private Button mDlbhYanzhenBtn;
    private ImageView mPhonexgyzfanhuiIV;
    private CountDownTimer timer;
    private TextView zhanghaobaohu_tv;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dlbh_yanzhenphone_layout);
        Utils.setStatusBar(DengluBaohuYzPhone.this);

        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.JELLY_BEAN_MR2) { //android 4.4以上
            findViewById(R.id.apptitlebar).setVisibility(View.VISIBLE);
        } else {
            findViewById(R.id.apptitlebar).setVisibility(View.GONE);
        }

        mDlbhYanzhenBtn = (Button) findViewById(R.id.DlbhYanzhenBtn);
        zhanghaobaohu_tv = (TextView) findViewById(R.id.zhanghaobaohu_tv);
        // Disabled from the start; only the timer's onFinish enables it again.
        zhanghaobaohu_tv.setEnabled(false);
        // 60000 ms in total, ticking every 1000 ms. onTick gets the remaining milliseconds and
        // integer division drops the fraction, e.g. 59870 / 1000 = 59 gives "59秒后可重发".
        timer = new CountDownTimer(60000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                zhanghaobaohu_tv.setText(millisUntilFinished / 1000 + "秒后可重发");
            }

            @Override
            public void onFinish() {
                zhanghaobaohu_tv.setText("获取验证码");
                zhanghaobaohu_tv.setEnabled(true);
            }
        };
        // Started once, when the screen is created, so the countdown begins without any tap.
        timer.start();


        mDlbhYanzhenBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });


        mPhonexgyzfanhuiIV = (ImageView) findViewById(R.id.PhonexgyzfanhuiIV);


        //点击返回点
        mPhonexgyzfanhuiIV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    protected void onDestroy() {
        // Cancelling keeps pending ticks from updating the text of a destroyed screen; the null
        // check covers destruction before the timer field is set.
        if (timer != null) {
            timer.cancel();
        }
        super.onDestroy();
    }
}
