/*
 * Stand-in for ShareSDK (cn.sharesdk): the sharing and third-party sign-in service is not
 * rebuilt; see cn.sharesdk.framework.ShareSDK.
 */
package cn.sharesdk.tencent.qzone;

import cn.sharesdk.framework.Platform;

public class QZone extends Platform {

    public static final String NAME = "QZone";

    public QZone() {
        super(NAME);
    }
}
