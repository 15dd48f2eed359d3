/*
 * Stand-in for xUtils 2 (com.lidroid.xutils): logging through android.util.Log.
 */
package com.lidroid.xutils.util;

import android.util.Log;

/**
 * Logs under the simple name of the calling class, unless a tag is given.
 */
public class LogUtils {

    private LogUtils() {
    }

    public static void i(String content) {
        Log.i(callerTag(), String.valueOf(content));
    }

    public static void e(String content) {
        Log.e(callerTag(), String.valueOf(content));
    }

    public static void e(String tag, String content) {
        Log.e(tag, String.valueOf(content));
    }

    private static String callerTag() {
        StackTraceElement[] stack = new Throwable().getStackTrace();
        // stack[0] is this method, stack[1] the LogUtils method, stack[2] its caller
        if (stack.length < 3) {
            return "LogUtils";
        }
        String className = stack[2].getClassName();
        String simple = className.substring(className.lastIndexOf('.') + 1);
        int inner = simple.indexOf('$');
        return inner > 0 ? simple.substring(0, inner) : simple;
    }
}
