// Stand-in for xUtils 2's HttpCache (xUtils is not served by any registry): the in-memory GET result cache behind
// HttpUtils.configHttpCacheSize / configDefaultHttpCacheExpiry / configCurrentHttpCacheExpiry.
// Results are kept by url until their expiry time; the size limit counts characters of the cached results,
// least recently used entries go first.
package com.lidroid.xutils.http;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

public class HttpCache {
    private static long defaultExpiryTime = 1000 * 60; // 默认缓存一分钟

    private final LinkedHashMap<String, Object[]> entries = new LinkedHashMap<String, Object[]>(16, 0.75f, true);
    private int maxSize = 1024 * 100;
    private int size;

    public static long getDefaultExpiryTime() {
        return defaultExpiryTime;
    }

    public static void setDefaultExpiryTime(long expiryTime) {
        defaultExpiryTime = expiryTime;
    }

    public synchronized void setCacheSize(int cacheSize) {
        maxSize = cacheSize;
        trim();
    }

    synchronized String get(String url) {
        Object[] entry = entries.get(url);
        if (entry == null) {
            return null;
        }
        if ((Long) entry[1] < System.currentTimeMillis()) {
            entries.remove(url);
            size -= ((String) entry[0]).length();
            return null;
        }
        return (String) entry[0];
    }

    synchronized void put(String url, String result, long expiry) {
        if (expiry < 1) {
            return;
        }
        Object[] old = entries.put(url, new Object[]{result, System.currentTimeMillis() + expiry});
        if (old != null) {
            size -= ((String) old[0]).length();
        }
        size += result.length();
        trim();
    }

    private void trim() {
        Iterator<Map.Entry<String, Object[]>> it = entries.entrySet().iterator();
        while (size > maxSize && it.hasNext()) {
            size -= ((String) it.next().getValue()[0]).length();
            it.remove();
        }
    }
}
