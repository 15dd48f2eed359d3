/*
 * Stand-in for the WeChat open SDK (com.tencent.mm.sdk.modelbase): the WeChat service is not
 * rebuilt; see openapi.WXAPIFactory.
 */
package com.tencent.mm.sdk.modelbase;

/**
 * WeChat's answer to a request.
 */
public abstract class BaseResp {

    /** Result codes of errCode. */
    public interface ErrCode {
        int ERR_OK = 0;
        int ERR_COMM = -1;
        int ERR_USER_CANCEL = -2;
    }

    public int errCode;
    public String errStr;
    public String transaction;

    /** The kind of request answered. */
    public abstract int getType();
}
