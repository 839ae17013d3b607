// Stand-in for xUtils 2's HttpException (xUtils is not served by any registry): written from this project's callers.
// Callers only receive it in RequestCallBack.onFailure (type, getMessage, printStackTrace).
package com.lidroid.xutils.exception;

public class HttpException extends Exception {

    public HttpException(String detailMessage) {
        super(detailMessage);
    }

    public HttpException(Throwable throwable) {
        super(throwable.getMessage(), throwable);
    }
}
