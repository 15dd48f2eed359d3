/*
 * Stand-in for xUtils 2 (com.lidroid.xutils): the callback of an HTTP request.
 */
package com.lidroid.xutils.http.callback;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;

/**
 * Receives the outcome of one request: exactly one of onSuccess or onFailure.
 */
public abstract class RequestCallBack<T> {

    public RequestCallBack() {
    }

    public abstract void onSuccess(ResponseInfo<T> responseInfo);

    public abstract void onFailure(HttpException error, String msg);
}
