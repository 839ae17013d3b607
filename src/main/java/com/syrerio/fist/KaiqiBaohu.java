/*
 * Shows the phone-authentication step of login protection, which DengluBaohu opens when its dialog
 * is confirmed. The send button starts DengluBaohuYzPhone, and the back image closes this screen.
 * startActivity does not finish this screen, so leaving the verification screen returns here.
 */
package com.syrerio.fist;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;

import com.syrerio.R;
import com.syrerio.util.Utils;

/**
 * 开启登陆保护    认证手机
 */
public class KaiqiBaohu extends Activity {

    private Button mSendyzBtn;
    private ImageView mYanzsjfanhuiIV;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Requested before super.onCreate and setContentView, since window features can't be added
        // after content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_kaiqibaohu_layout);
        Utils.setStatusBar(KaiqiBaohu.this);
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.JELLY_BEAN_MR2) { //android 4.4以上
            findViewById(R.id.apptitlebar).setVisibility(View.VISIBLE);
        } else {
            findViewById(R.id.apptitlebar).setVisibility(View.GONE);
        }
        mSendyzBtn = (Button) findViewById(R.id.SendyzBtn);
        mYanzsjfanhuiIV = (ImageView) findViewById(R.id.YanzsjfanhuiIV);


        mSendyzBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The intent carries no extras, so the verification screen gets no data from this
                // one.
                Intent intent = new Intent(KaiqiBaohu.this, DengluBaohuYzPhone.class);

                startActivity(intent);
            }
        });


        //返回
        mYanzsjfanhuiIV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

    }
}
