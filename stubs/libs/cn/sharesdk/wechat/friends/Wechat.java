/*
 * Stand-in for ShareSDK (cn.sharesdk): the sharing and third-party sign-in service is not
 * rebuilt; see cn.sharesdk.framework.ShareSDK.
 */
package cn.sharesdk.wechat.friends;

import cn.sharesdk.framework.Platform;

public class Wechat extends Platform {

    public static final String NAME = "Wechat";

    public Wechat() {
        super(NAME);
    }
}
