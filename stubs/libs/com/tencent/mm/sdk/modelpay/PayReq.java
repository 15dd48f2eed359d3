/*
 * Stand-in for the WeChat open SDK (com.tencent.mm.sdk.modelpay): the WeChat service is not
 * rebuilt; see openapi.WXAPIFactory.
 */
package com.tencent.mm.sdk.modelpay;

import com.tencent.mm.sdk.modelbase.BaseReq;

/**
 * A payment request, filled from the prepay order that the app's server got from WeChat Pay.
 */
public class PayReq extends BaseReq {

    /** COMMAND_PAY_BY_WX. */
    public static final int TYPE = 5;

    public String appId;
    public String partnerId;
    public String prepayId;
    public String nonceStr;
    public String timeStamp;
    public String packageValue;
    public String sign;
    public String extData;
    public Options options;

    /** Where WeChat returns the answer. */
    public static class Options {
        /** The activity WeChat starts with the answer (default: the app's wxapi.WXPayEntryActivity). */
        public String callbackClassName;
        public int callbackFlags = -1;
    }

    @Override
    public int getType() {
        return TYPE;
    }
}
