/*
 * Stand-in for ShareSDK (cn.sharesdk): the sharing and third-party sign-in service is not
 * rebuilt; see cn.sharesdk.framework.ShareSDK.
 */
package cn.sharesdk.wechat.moments;

import cn.sharesdk.framework.Platform;

public class WechatMoments extends Platform {

    public static final String NAME = "WechatMoments";

    public WechatMoments() {
        super(NAME);
    }
}
