/*
 * Stand-in for ShareSDK (cn.sharesdk): the sharing and third-party sign-in service is not
 * rebuilt. Platforms answer locally: a share completes; a sign-in reports the account set
 * through setUserAccount, or fails when none is set.
 */
package cn.sharesdk.framework;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

public class ShareSDK {

    private static final Map<String, Platform> PLATFORMS = new HashMap<String, Platform>();
    private static final Map<String, HashMap<String, String>> USER_ACCOUNTS = new HashMap<String, HashMap<String, String>>();

    private ShareSDK() {
    }

    /** Nothing to set up; may be called any number of times. */
    public static void initSDK(Context context) {
    }

    /**
     * The platform of the name (Wechat.NAME, QQ.NAME, ...), the same instance on every call; null
     * for an unknown name.
     */
    public static synchronized Platform getPlatform(Context context, String name) {
        Platform platform = PLATFORMS.get(name);
        if (platform == null) {
            if (Wechat.NAME.equals(name)) {
                platform = new Wechat();
            } else if (WechatMoments.NAME.equals(name)) {
                platform = new WechatMoments();
            } else if (QQ.NAME.equals(name)) {
                platform = new QQ();
            } else if (QZone.NAME.equals(name)) {
                platform = new QZone();
            } else if (SinaWeibo.NAME.equals(name)) {
                platform = new SinaWeibo();
            } else {
                return null;
            }
            PLATFORMS.put(name, platform);
        }
        return platform;
    }

    /**
     * Sets the account the user signs in with on the named platform, the next time showUser runs:
     * keys "userID", "nickname", "icon", "gender", "token", and others such as "unionid" (read with
     * PlatformDb.get). Null means the user does not complete sign-in.
     */
    public static synchronized void setUserAccount(String platformName, Map<String, String> account) {
        if (account == null) {
            USER_ACCOUNTS.remove(platformName);
        } else {
            USER_ACCOUNTS.put(platformName, new HashMap<String, String>(account));
        }
    }

    static synchronized HashMap<String, String> userAccount(String platformName) {
        HashMap<String, String> account = USER_ACCOUNTS.get(platformName);
        return account == null ? null : new HashMap<String, String>(account);
    }
}
