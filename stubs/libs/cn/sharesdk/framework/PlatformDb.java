/*
 * Stand-in for ShareSDK (cn.sharesdk): the sharing and third-party sign-in service is not
 * rebuilt; see ShareSDK.
 */
package cn.sharesdk.framework;

import java.util.HashMap;
import java.util.Map;

/**
 * The account a platform has signed in with, as key/value pairs. The getters read the keys
 * "token", "gender", "icon", "userID" and "nickname".
 */
public class PlatformDb {

    private final Map<String, String> values = new HashMap<String, String>();

    PlatformDb() {
    }

    public String get(String key) {
        return values.get(key);
    }

    public String getToken() {
        return get("token");
    }

    public String getUserGender() {
        return get("gender");
    }

    public String getUserIcon() {
        return get("icon");
    }

    public String getUserId() {
        return get("userID");
    }

    public String getUserName() {
        return get("nickname");
    }

    void putAll(Map<String, String> account) {
        values.putAll(account);
    }

    void clear() {
        values.clear();
    }

    boolean isEmpty() {
        return values.isEmpty();
    }

    HashMap<String, Object> toMap() {
        return new HashMap<String, Object>(values);
    }
}
