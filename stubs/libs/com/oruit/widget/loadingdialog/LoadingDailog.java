/*
 * Stand-in for the oruit widget library (com.oruit.widget): the loading dialog.
 */
package com.oruit.widget.loadingdialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.Window;
import android.widget.TextView;

import com.oruit.widget.R;

/**
 * One modal "loading" dialog at a time. Both methods may be called from any thread; off the main
 * thread they take effect on it.
 */
public class LoadingDailog {

    private static final Handler MAIN_HANDLER = new Handler(Looper.getMainLooper());

    private static Dialog dialog;
    private static Context owner;

    private LoadingDailog() {
    }

    /** Shows the dialog with the message; the back key cancels it. */
    public static void show(Context context, String message) {
        show(context, message, true);
    }

    /**
     * Shows the dialog with the message. A dialog already showing for the same context gets the
     * new message; one showing for another context is closed first. A null or finishing context is
     * ignored.
     */
    public static void show(final Context context, final String message, final boolean cancelable) {
        runOnMain(new Runnable() {
            @Override
            public void run() {
                showNow(context, message, cancelable);
            }
        });
    }

    /** Closes the dialog; nothing happens when none is showing. */
    public static void dismiss() {
        runOnMain(new Runnable() {
            @Override
            public void run() {
                dismissNow();
            }
        });
    }

    private static void showNow(Context context, String message, boolean cancelable) {
        if (context == null || (context instanceof Activity && ((Activity) context).isFinishing())) {
            return;
        }
        if (dialog != null && owner == context && dialog.isShowing()) {
            ((TextView) dialog.findViewById(R.id.oruit_loading_message)).setText(message);
            dialog.setCancelable(cancelable);
            return;
        }
        dismissNow();
        Dialog newDialog = new Dialog(context);
        newDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        newDialog.setContentView(R.layout.oruit_loading_dialog);
        ((TextView) newDialog.findViewById(R.id.oruit_loading_message)).setText(message);
        newDialog.setCancelable(cancelable);
        newDialog.setCanceledOnTouchOutside(false);
        newDialog.show();
        dialog = newDialog;
        owner = context;
    }

    private static void dismissNow() {
        if (dialog == null) {
            return;
        }
        try {
            if (dialog.isShowing()) {
                dialog.dismiss();
            }
        } catch (IllegalArgumentException e) {
            // the window it was attached to is already gone
        }
        dialog = null;
        owner = null;
    }

    private static void runOnMain(Runnable action) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            action.run();
        } else {
            MAIN_HANDLER.post(action);
        }
    }
}
