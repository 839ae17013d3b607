// Stand-in for xUtils 2's ResponseInfo (xUtils is not served by any registry): written from this project's callers,
// which read only the response body in the public field result.
package com.lidroid.xutils.http;

public final class ResponseInfo<T> {
    public final T result;

    ResponseInfo(T result) {
        this.result = result;
    }
}
