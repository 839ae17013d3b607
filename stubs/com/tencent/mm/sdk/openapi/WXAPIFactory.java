// Stand-in for the old WeChat SDK's WXAPIFactory (com.tencent.mm.sdk.openapi, not served by any registry;
// WeChat sign-in/payment is a service that is not rebuilt): written from this project's callers.
// The API it makes talks to no WeChat app, so registering is never accepted.
package com.tencent.mm.sdk.openapi;

import android.content.Context;

public class WXAPIFactory {

    public static IWXAPI createWXAPI(Context context, String appId) {
        return new IWXAPI() {
            @Override
            public boolean registerApp(String appId) {
                return false;
            }
        };
    }
}
