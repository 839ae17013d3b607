/*
 * Base activity that listens for the "danliedenglu" broadcast from onCreate until onDestroy. On
 * receipt, the activity that XXApp reports as on top, or BottomMainActivity, shows a dialog saying
 * the account was logged in elsewhere. Every other open subclass simply finishes. Confirming the
 * dialog calls BottomMainActivity.onfinish("conflict") and opens LoginActivity, then closes the
 * current activity unless it is BottomMainActivity.
 */
package com.syrerio.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.TextView;

import com.syrerio.R;
import com.syrerio.app.XXApp;
import com.syrerio.customcontrol.LijizhuceDialog;

//任何实现了接收登录的标记的activity需要继承此Activity：
public abstract class BaseLoginReceiverActivity extends FragmentActivity {
    LijizhuceDialog mDialog;
    private LoginReceiver mReceiver;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mReceiver = new LoginReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction("danliedenglu");
        // Registered here and unregistered in onDestroy, so the receiver lives exactly as long as
        // the activity.
        registerReceiver(mReceiver, filter);
    }
    private boolean isTopActivity(){
        XXApp xxApp=(XXApp) getApplication();
        return  xxApp.isTopActivity(this);
    }
    private boolean isBottom(){
      // getLocalClassName is the class name relative to the app package, so only
      // BottomMainActivity in the activity subpackage matches this string.
      return  "activity.BottomMainActivity".equals(getLocalClassName())?true:false;
    }

    @Override
    protected void onDestroy() {
        if (mReceiver != null) {
            unregisterReceiver(mReceiver);
        }
        super.onDestroy();
    }

    private void showConfigDialog() {
        mDialog = new LijizhuceDialog(this,new LijizhuceDialog.LijizhuceDialogListener() {
            @Override
            public void onClick(View view) {
                switch (view.getId()) {
                    case R.id.confirmBtnlj:
                        BottomMainActivity.onfinish("conflict");
                        mDialog.dismiss();
                        Intent intents = new Intent(BaseLoginReceiverActivity.this,LoginActivity.class);
                        startActivity(intents);
                        // BottomMainActivity is left open behind LoginActivity; any other activity
                        // finishes.
                        if(!isBottom())
                        finish();
                        break;
                    default:
                        break;
                }
            }
        });
        mDialog.show();
        TextView querenphone = (TextView) mDialog.findViewById(R.id.querenphone);
        TextView sendmsgtophone = (TextView) mDialog.findViewById(R.id.sendmsgtophone);
        TextView phoneNumber = (TextView) mDialog.findViewById(R.id.phonenumb);
        // With both cancel paths disabled, the confirm button is the only way to close the dialog.
        mDialog.setCanceledOnTouchOutside(false);
        mDialog.setCancelable(false);
        querenphone.setText("您的账号在其他地方登录，请重新登录");
        sendmsgtophone.setVisibility(View.GONE);
        phoneNumber.setVisibility(View.GONE);
    }

    private class LoginReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // Each open subclass gets the broadcast, so activities that are neither on top nor
            // BottomMainActivity close themselves.
            if(isTopActivity()||isBottom()){
                showConfigDialog();
            }else{
                finish();
            }
        }
    }

}
