// Stand-in for xUtils 2's RequestCallBack (xUtils is not served by any registry): written from this project's callers.
// HttpUtils calls every method on the Android main thread: onStart once, onLoading while the request body is
// uploaded (isUploading true) and the response body is read (isUploading false), then onSuccess or onFailure.
package com.lidroid.xutils.http.callback;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;

public abstract class RequestCallBack<T> {

    public void onStart() {
    }

    public void onLoading(long total, long current, boolean isUploading) {
    }

    public abstract void onSuccess(ResponseInfo<T> responseInfo);

    public abstract void onFailure(HttpException error, String msg);
}
