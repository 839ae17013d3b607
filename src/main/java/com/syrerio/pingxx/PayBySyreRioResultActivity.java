/*
 * Shows the payment result text passed in the "result" intent extra, with a back icon that
 * finishes the activity. The title bar view is shown only on API 19 and above and is hidden
 * otherwise.
 */
package com.syrerio.pingxx;

import android.app.Activity;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.syrerio.R;
import com.syrerio.util.Utils;

/**
 * 支付结果
 */
public class PayBySyreRioResultActivity extends Activity {
    private TextView result_tv;
    private ImageView payresult_back;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pay_result);
        //透明状态栏
        Utils.setStatusBar(this);
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.JELLY_BEAN_MR2) {
            this.findViewById(R.id.apptitlebar).setVisibility(View.VISIBLE);
        } else {
            this.findViewById(R.id.apptitlebar).setVisibility(View.GONE);
        }
        payresult_back=(ImageView)findViewById(R.id.payresult_back);
        payresult_back.setOnClickListener(new View.OnClickListener(){

            @Override
            public void onClick(View arg0) {

                finish();
            }
        });
        result_tv=(TextView)findViewById(R.id.result_tv);
        // The launching intent must carry extras, because getExtras() is dereferenced directly.
        String result = getIntent().getExtras().getString("result");
        // Concatenating with "" turns a missing result into the text "null" instead of throwing.
        result_tv.setText(""+result);



    }
}
