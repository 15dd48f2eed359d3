/*
 * Stand-in for the JPush Android SDK (cn.jpush.android.api): the push service is not rebuilt;
 * see JPushInterface.
 */
package cn.jpush.android.api;

import java.util.Set;

/**
 * Told the outcome of setting an alias: responseCode 0 means success.
 */
public interface TagAliasCallback {
    void gotResult(int responseCode, String alias, Set<String> tags);
}
