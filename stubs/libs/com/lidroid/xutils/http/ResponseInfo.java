/*
 * Stand-in for xUtils 2 (com.lidroid.xutils): the result of a successful HTTP request.
 */
package com.lidroid.xutils.http;

public final class ResponseInfo<T> {

    /** The response body. */
    public final T result;

    public ResponseInfo(T result) {
        this.result = result;
    }
}
