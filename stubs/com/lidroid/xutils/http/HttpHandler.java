// Stand-in for xUtils 2's HttpHandler (xUtils is not served by any registry): written from this project's callers.
// One request, run by HttpUtils on a background thread with java.net.HttpURLConnection; callbacks are posted to
// the Android main thread. cancel() stops it: no further callbacks are delivered.
package com.lidroid.xutils.http;

import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest.HttpMethod;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class HttpHandler<T> implements Runnable {
    private static final Handler MAIN_HANDLER = new Handler(Looper.getMainLooper());
    private static final long LOADING_RATE = 1000; // onLoading 最多每秒回调一次
    private static final String CHARSET = "UTF-8";

    private final HttpCache httpCache;
    private final HttpMethod method;
    private final String url;
    private final RequestParams params;
    private final int timeout;
    private final long expiry;
    private final RequestCallBack<T> callBack;
    private volatile boolean cancelled;
    private long lastLoadingTime;

    public HttpHandler(HttpCache httpCache, HttpMethod method, String url, RequestParams params, int timeout,
                       long expiry, RequestCallBack<T> callBack) {
        this.httpCache = httpCache;
        this.method = method;
        this.url = url;
        this.params = params;
        this.timeout = timeout;
        this.expiry = expiry;
        this.callBack = callBack;
    }

    public void cancel() {
        cancelled = true;
    }

    @Override
    public void run() {
        post(new Runnable() {
            @Override
            public void run() {
                callBack.onStart();
            }
        });
        // The request is made once and any IOException goes straight to onFailure. xUtils's
        // HttpHandler retries failed requests through its retry handler, three times by default.
        try {
            String result = method == HttpMethod.GET ? httpCache.get(url) : null;
            if (result == null) {
                result = request();
                if (result == null) {
                    return; // 已取消
                }
                if (method == HttpMethod.GET) {
                    httpCache.put(url, result, expiry);
                }
            }
            @SuppressWarnings("unchecked")
            final ResponseInfo<T> responseInfo = new ResponseInfo<T>((T) result);
            post(new Runnable() {
                @Override
                public void run() {
                    callBack.onSuccess(responseInfo);
                }
            });
        } catch (HttpException e) {
            postFailure(e);
        } catch (IOException e) {
            postFailure(new HttpException(e));
        }
    }

    /** 地址里的中文、空格等字符按 UTF-8 百分号编码（如手机的 HTTP 栈），已编码的 %xx 和保留字符不变 */
    public static URL toUrl(String url) throws MalformedURLException {
        return new URL(Uri.encode(url, "%:/?#[]@$&+,;="));
    }

    /** 发送请求并读出响应正文；取消时返回null */
    private String request() throws IOException, HttpException {
        HttpURLConnection conn = (HttpURLConnection) toUrl(url).openConnection();
        try {
            conn.setConnectTimeout(timeout);
            conn.setReadTimeout(timeout);
            conn.setRequestMethod(method.name());
            if (params != null) {
                for (String[] header : params.headers) {
                    conn.addRequestProperty(header[0], header[1]);
                }
            }
            if (method == HttpMethod.POST) {
                writeBody(conn);
            }
            if (cancelled) {
                return null;
            }
            int code = conn.getResponseCode();
            if (code >= 300) {
                String reason = conn.getResponseMessage();
                // The exception here carries only a message: the reason phrase, or the status code
                // as text when the phrase is empty. xUtils's HttpException also keeps the status
                // as its exception code.
                throw new HttpException(reason == null || reason.length() == 0 ? String.valueOf(code) : reason);
            }
            long total = conn.getContentLength();
            InputStream in = conn.getInputStream();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            long current = 0;
            int len;
            while ((len = in.read(buffer)) != -1) {
                if (cancelled) {
                    return null;
                }
                out.write(buffer, 0, len);
                current += len;
                loading(total, current, false, false);
            }
            in.close();
            loading(total, current, false, true);
            return out.toString(charsetOf(conn.getContentType()));
        } finally {
            conn.disconnect();
        }
    }

    /** 写出POST正文：全是字符串时用urlencoded表单，带文件时用multipart/form-data */
    private void writeBody(HttpURLConnection conn) throws IOException {
        conn.setDoOutput(true);
        List<Object> parts = new ArrayList<Object>(); // byte[] 或 File，依次写出
        if (params != null && params.hasFile()) {
            String boundary = UUID.randomUUID().toString().replace("-", "");
            conn.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);
            for (Object[] param : params.bodyParams) {
                String name = (String) param[0];
                if (param[1] instanceof File) {
                    File file = (File) param[1];
                    parts.add(bytes("--" + boundary + "\r\n"
                            + "Content-Disposition: form-data; name=\"" + name + "\"; filename=\"" + file.getName() + "\"\r\n"
                            + "Content-Type: application/octet-stream\r\n"
                            + "Content-Transfer-Encoding: binary\r\n\r\n"));
                    parts.add(file);
                    parts.add(bytes("\r\n"));
                } else {
                    String value = param[1] == null ? "" : (String) param[1];
                    parts.add(bytes("--" + boundary + "\r\n"
                            + "Content-Disposition: form-data; name=\"" + name + "\"\r\n"
                            + "Content-Type: text/plain; charset=" + CHARSET + "\r\n"
                            + "Content-Transfer-Encoding: 8bit\r\n\r\n"
                            + value + "\r\n"));
                }
            }
            parts.add(bytes("--" + boundary + "--\r\n"));
        } else {
            conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=" + CHARSET);
            StringBuilder form = new StringBuilder();
            if (params != null) {
                for (Object[] param : params.bodyParams) {
                    if (form.length() > 0) {
                        form.append('&');
                    }
                    form.append(URLEncoder.encode((String) param[0], CHARSET));
                    if (param[1] != null) {
                        form.append('=').append(URLEncoder.encode((String) param[1], CHARSET));
                    }
                }
            }
            parts.add(bytes(form.toString()));
        }

        long total = 0;
        for (Object part : parts) {
            total += part instanceof File ? ((File) part).length() : ((byte[]) part).length;
        }
        conn.setFixedLengthStreamingMode(total);
        OutputStream out = conn.getOutputStream();
        long current = 0;
        for (Object part : parts) {
            if (part instanceof File) {
                InputStream in = new FileInputStream((File) part);
                try {
                    byte[] buffer = new byte[4096];
                    int len;
                    while ((len = in.read(buffer)) != -1) {
                        out.write(buffer, 0, len);
                        current += len;
                        loading(total, current, true, false);
                    }
                } finally {
                    in.close();
                }
            } else {
                out.write((byte[]) part);
                current += ((byte[]) part).length;
            }
        }
        out.close();
        loading(total, current, true, true);
    }

    private static byte[] bytes(String s) throws IOException {
        return s.getBytes(CHARSET);
    }

    private static String charsetOf(String contentType) {
        if (contentType != null) {
            for (String part : contentType.split(";")) {
                part = part.trim();
                if (part.regionMatches(true, 0, "charset=", 0, 8)) {
                    return part.substring(8).replace("\"", "").trim();
                }
            }
        }
        return CHARSET;
    }

    private void loading(final long total, final long current, final boolean isUploading, boolean force) {
        long now = System.currentTimeMillis();
        // The interval is fixed at one second (LOADING_RATE). xUtils takes the interval for
        // onLoading from the callback's rate setting, which is one second unless the caller
        // changes it.
        if (!force && (now - lastLoadingTime < LOADING_RATE || current == total)) { // 读写完时由最后一次(force)报告
            return;
        }
        lastLoadingTime = now;
        post(new Runnable() {
            @Override
            public void run() {
                callBack.onLoading(total, current, isUploading);
            }
        });
    }

    private void postFailure(final HttpException error) {
        post(new Runnable() {
            @Override
            public void run() {
                callBack.onFailure(error, error.getMessage());
            }
        });
    }

    private void post(final Runnable callback) {
        if (cancelled) {
            return;
        }
        MAIN_HANDLER.post(new Runnable() {
            @Override
            public void run() {
                if (!cancelled) {
                    callback.run();
                }
            }
        });
    }
}
