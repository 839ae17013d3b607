/*
 * Lazily builds and caches one shared LBSUtil and one HtmlParamsUtil. Each is made from the
 * Context given on its first call, and later calls return the cached object and ignore their
 * Context.
 */
package com.syrerio.util;

import android.content.Context;

import com.syrerio.webview.shop.HtmlParamsUtil;

public class SingleModelFactory {
    public static LBSUtil lbsUtil;

    public static HtmlParamsUtil hpu;

    /**
     * LBSUtil单列模式
     */
    public synchronized static LBSUtil getLBSUtilsInstance(Context mcontext) {
        if (lbsUtil == null) {
            lbsUtil = new LBSUtil();
            // startAmap runs only when the instance is first created, so later callers get the
            // already started object.
            lbsUtil.startAmap(mcontext);
        }
        return lbsUtil;
    }

    /**
     * HtmlParamsUtil单列模式
     */
    public synchronized static HtmlParamsUtil getHtmlParamsUtilInstance(Context mcontext) {
        if (hpu == null) {
            hpu = new HtmlParamsUtil(mcontext);
        }
        return hpu;
    }

}
