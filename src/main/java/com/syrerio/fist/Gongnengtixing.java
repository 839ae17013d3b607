/*
 * Shows a fixed reminder layout with no window title. It uses the same status bar setup and
 * API-dependent title bar as the other screens, and its back image simply closes the activity.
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

public class Gongnengtixing extends Activity {
    private ImageView mGongntx_fanhui;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Requested before super.onCreate and setContentView, because a window feature can't be
        // added once content exists.
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gongnengtixing_layout);
        Utils.setStatusBar(Gongnengtixing.this);
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.JELLY_BEAN_MR2) { //android 4.4以上

            findViewById(R.id.apptitlebar).setVisibility(View.VISIBLE);
        } else {


            findViewById(R.id.apptitlebar).setVisibility(View.GONE);
        }
        mGongntx_fanhui = (ImageView) findViewById(R.id.Gongntx_fanhui);


        mGongntx_fanhui.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
