// Stand-in for xUtils 2's HttpUtils (not served by any registry): written from this project's callers.
// Real HTTP through java.net.HttpURLConnection on a small background pool; RequestCallBack methods run on the
// Android main thread. GET results are kept in a shared in-memory cache for the configured expiry time
// (one minute unless configDefaultHttpCacheExpiry / configCurrentHttpCacheExpiry say otherwise).
package com.lidroid.xutils;

import com.lidroid.xutils.http.HttpCache;
import com.lidroid.xutils.http.HttpHandler;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest.HttpMethod;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class HttpUtils {
    private static final HttpCache sHttpCache = new HttpCache();
    private static final ExecutorService EXECUTOR = Executors.newFixedThreadPool(3);

    private final int timeout;
    private long currentRequestExpiry = HttpCache.getDefaultExpiryTime();

    public HttpUtils() {
        this(1000 * 15);
    }

    /** @param connTimeout 连接和读取的超时时间（毫秒） */
    public HttpUtils(int connTimeout) {
        this.timeout = connTimeout;
    }

    public HttpUtils configHttpCacheSize(int httpCacheSize) {
        sHttpCache.setCacheSize(httpCacheSize);
        return this;
    }

    public HttpUtils configDefaultHttpCacheExpiry(long defaultExpiry) {
        HttpCache.setDefaultExpiryTime(defaultExpiry);
        currentRequestExpiry = defaultExpiry;
        return this;
    }

    public HttpUtils configCurrentHttpCacheExpiry(long currRequestExpiry) {
        this.currentRequestExpiry = currRequestExpiry;
        return this;
    }

    public <T> HttpHandler<T> send(HttpMethod method, String url, RequestCallBack<T> callBack) {
        return send(method, url, null, callBack);
    }

    public <T> HttpHandler<T> send(HttpMethod method, String url, RequestParams params, RequestCallBack<T> callBack) {
        HttpHandler<T> handler = new HttpHandler<T>(sHttpCache, method, url, params, timeout, currentRequestExpiry, callBack);
        EXECUTOR.execute(handler);
        return handler;
    }
}
