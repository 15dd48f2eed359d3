/*
 * Stand-in for ShareSDK (cn.sharesdk): the sharing and third-party sign-in service is not
 * rebuilt; see ShareSDK.
 */
package cn.sharesdk.framework;

import java.util.HashMap;

/**
 * Told how a platform action (user info, share) ended: exactly one of the three, on the main
 * thread.
 */
public interface PlatformActionListener {
    void onComplete(Platform platform, int action, HashMap<String, Object> res);

    void onError(Platform platform, int action, Throwable t);

    void onCancel(Platform platform, int action);
}
