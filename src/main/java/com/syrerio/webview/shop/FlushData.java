/*
 * Holds one process-wide int that HtmlCommonActivity uses to skip its first reload.
 */
package com.syrerio.webview.shop;

//标记是否刷新
public class FlushData {
    private static int flushFlag = 0;

    public static int getFlushFlag() {
        return flushFlag;
    }

    public static void setFlushFlag(int flushFlag) {
        FlushData.flushFlag = flushFlag;
    }

}
