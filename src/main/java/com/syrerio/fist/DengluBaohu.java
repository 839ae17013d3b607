/*
 * Shows the first step of turning on login protection. A back image closes the screen. Tapping the
 * protection text opens a MyShuanchuDialog; its confirm button closes the dialog and starts
 * KaiqiBaohu, and its cancel button only closes it. The dialog is built again on every tap and
 * kept in a field, so its own listener can dismiss it.
 */
package com.syrerio.fist;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.syrerio.R;
import com.syrerio.customcontrol.MyShuanchuDialog;
import com.syrerio.util.Utils;

/**
 * 开启登陆保护
 */
public class DengluBaohu extends Activity {

    private TextView mKaiqiBaohuTV;


    private ImageView mDenlubdfanhuiIV;
    /**
     * Reassigned on every tap of the protection text; the listener created in the same tap reads
     * this field to dismiss the dialog it belongs to.
     */
    private MyShuanchuDialog renzhengdialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // A window feature has to be requested before any content is set, so this comes before
        // setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_zhbaohu_layout);
        Utils.setStatusBar(DengluBaohu.this);

        // JELLY_BEAN_MR2 is API 18, so the title bar view is visible only on API 19 and later and
        // removed from layout below that.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.JELLY_BEAN_MR2) { //android 4.4以上
            findViewById(R.id.apptitlebar).setVisibility(View.VISIBLE);
        } else {
            findViewById(R.id.apptitlebar).setVisibility(View.GONE);
        }
        mDenlubdfanhuiIV = (ImageView) findViewById(R.id.DenlubdfanhuiIV);
        //开启登陆保护
        mKaiqiBaohuTV = (TextView) findViewById(R.id.KaiqiBaohuTV);

        //返回
        mDenlubdfanhuiIV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        TelephonyManager TelephonyMgr = (TelephonyManager) getSystemService(TELEPHONY_SERVICE);

        TelephonyMgr.getDeviceId();

        mKaiqiBaohuTV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The listener tells the buttons apart by view id: the cancel id only dismisses,
                // the confirm id dismisses and then opens KaiqiBaohu, and any other id is ignored.
                renzhengdialog = new MyShuanchuDialog(DengluBaohu.this, new MyShuanchuDialog.MyShuanchuDialogListener() {
                    @Override
                    public void onClick(View v) {
                        switch (v.getId()) {
                            case R.id.myexitBtnlj111:
                                renzhengdialog.dismiss();
                                break;
                            case R.id.myconfirmBtnlj111:
                                renzhengdialog.dismiss();
                                Intent intent = new Intent(DengluBaohu.this, KaiqiBaohu.class);
                                startActivity(intent);
                                break;
                            default:
                                break;
                        }

                    }
                });
                // The message and confirm texts are looked up and overwritten only after show(),
                // so they replace whatever the dialog's own layout supplies.
                renzhengdialog.show();
                TextView mysendmsgtophone = (TextView) renzhengdialog.findViewById(R.id.mysendmsgtophone111);
                TextView myconfirmBtnlj = (TextView) renzhengdialog.findViewById(R.id.myconfirmBtnlj111);
                mysendmsgtophone.setText("你需要先验证当前设备");
                myconfirmBtnlj.setText("开始验证");


            }
        });


    }
}
