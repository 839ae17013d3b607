// Stand-in for Baidu Mobstat's StatService (analytics SDK, not served by any registry and not rebuilt):
// written from this project's callers. Every call is a no-op; no statistics are collected or sent.
package com.baidu.mobstat;

import android.content.Context;

public class StatService {

    public static void start(Context context) {
    }

    public static void onPageStart(Context context, String pageName) {
    }

    public static void onPageEnd(Context context, String pageName) {
    }

    public static void onEvent(Context context, String eventId, String label) {
    }
}
