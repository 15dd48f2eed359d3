/*
 * Stand-in for the WeChat open SDK (com.tencent.mm.sdk.openapi): the WeChat service is not
 * rebuilt; see WXAPIFactory.
 */
package com.tencent.mm.sdk.openapi;

import android.content.Intent;

import com.tencent.mm.sdk.modelbase.BaseReq;

/**
 * The app's link to WeChat.
 */
public interface IWXAPI {

    /** Registers the app id with WeChat; true when registered. */
    boolean registerApp(String appId);

    /** Hands a request to WeChat; true when WeChat took it. The answer comes back as an intent. */
    boolean sendReq(BaseReq req);

    /** Reads WeChat's answer from an intent WeChat started and passes it on; false when it holds none. */
    boolean handleIntent(Intent intent, IWXAPIEventHandler handler);
}
