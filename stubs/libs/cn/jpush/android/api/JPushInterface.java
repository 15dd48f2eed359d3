/*
 * Stand-in for the JPush Android SDK (cn.jpush.android.api): the push service is not rebuilt.
 * Nothing connects to a push server; setting an alias succeeds at once. A custom message arrives
 * as a broadcast of ACTION_MESSAGE_RECEIVED with the EXTRA_* keys in its extras.
 */
package cn.jpush.android.api;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class JPushInterface {

    /** The broadcast action of a custom message. */
    public static final String ACTION_MESSAGE_RECEIVED = "cn.jpush.android.intent.MESSAGE_RECEIVED";
    /** Extras key: the title of a custom message. */
    public static final String EXTRA_TITLE = "cn.jpush.android.TITLE";
    /** Extras key: the content of a custom message. */
    public static final String EXTRA_MESSAGE = "cn.jpush.android.MESSAGE";
    /** Extras key: the JSON extras of a custom message. */
    public static final String EXTRA_EXTRA = "cn.jpush.android.EXTRA";

    private static final Handler MAIN_HANDLER = new Handler(Looper.getMainLooper());

    private JPushInterface() {
    }

    public static void init(Context context) {
    }

    public static void setDebugMode(boolean debug) {
    }

    /**
     * Sets the alias the device receives pushes under; the callback follows on the main thread
     * with response code 0.
     */
    public static void setAlias(Context context, final String alias, final TagAliasCallback callback) {
        MAIN_HANDLER.post(new Runnable() {
            @Override
            public void run() {
                if (callback != null) {
                    callback.gotResult(0, alias, null);
                }
            }
        });
    }
}
