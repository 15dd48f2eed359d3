/*
 * Stand-in for the WeChat open SDK (com.tencent.mm.sdk.openapi): the WeChat service is not
 * rebuilt; see WXAPIFactory.
 */
package com.tencent.mm.sdk.openapi;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;

/**
 * Receives what IWXAPI.handleIntent finds in an intent WeChat started.
 */
public interface IWXAPIEventHandler {

    void onReq(BaseReq req);

    void onResp(BaseResp resp);
}
