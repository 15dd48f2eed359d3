/*
 * Stand-in for the WeChat open SDK (com.tencent.mm.sdk.modelbase): the WeChat service is not
 * rebuilt; see openapi.WXAPIFactory.
 */
package com.tencent.mm.sdk.modelbase;

/**
 * A request the app sends to WeChat.
 */
public abstract class BaseReq {

    /** Set by the app; returned unchanged in the answer. */
    public String transaction;

    /** The kind of request. */
    public abstract int getType();
}
