// Stand-in for xUtils 2's DbException (xUtils is not served by any registry): written from this project's callers.
// Thrown by DbUtils when an SQLite or reflection step fails.
package com.lidroid.xutils.exception;

public class DbException extends Exception {

    public DbException(String detailMessage) {
        super(detailMessage);
    }

    public DbException(Throwable throwable) {
        super(throwable.getMessage(), throwable);
    }
}
