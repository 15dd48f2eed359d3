/*
 * Stand-in for the WeChat open SDK (com.tencent.mm.sdk.modelpay): the WeChat service is not
 * rebuilt; see openapi.WXAPIFactory.
 */
package com.tencent.mm.sdk.modelpay;

import com.tencent.mm.sdk.modelbase.BaseResp;

/**
 * WeChat's answer to a PayReq. errCode 0 paid, -2 cancelled by the user, -1 failed.
 */
public class PayResp extends BaseResp {

    public String prepayId;
    public String extData;

    @Override
    public int getType() {
        return PayReq.TYPE;
    }
}
