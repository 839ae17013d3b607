/*
 * Each time this receiver gets a broadcast, it creates a WeChat API object for the context and
 * registers the app ID with it.
 */
package com.syrerio.pingxx;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

/**
 * 注册微信
 */
public class AppRegister extends BroadcastReceiver {

    @Override
        public void onReceive(Context context, Intent intent) {
            final IWXAPI api = WXAPIFactory.createWXAPI(context, null);
            api.registerApp("YOUR_WECHAT_APP_ID");
        }
}
