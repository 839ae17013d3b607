// Stand-in for the old WeChat SDK's IWXAPI (com.tencent.mm.sdk.openapi, not served by any registry;
// WeChat sign-in/payment is a service that is not rebuilt): written from this project's callers.
package com.tencent.mm.sdk.openapi;

public interface IWXAPI {

    /** Registers the app id with WeChat; returns whether it was accepted. */
    boolean registerApp(String appId);
}
