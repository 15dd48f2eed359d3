package cc.selderix.utils.sdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

/**
 * Shows toasts without a Context in the call: {@link #init(Context)} is called once when the
 * application starts. A call from a background thread is posted to the main thread, and a null
 * text shows an empty toast.
 */
public class ToastUtils {

	private static Context context;

	public static void init(Context ctx) {
		context = ctx.getApplicationContext();
	}

	/** 短时间显示Toast */
	public static void showShort(String text) {
		show(text, Toast.LENGTH_SHORT, -1);
	}

	/** 短时间显示Toast, gravity为显示位置(如Gravity.CENTER) */
	public static void showShort(String text, int gravity) {
		show(text, Toast.LENGTH_SHORT, gravity);
	}

	/** 长时间显示Toast */
	public static void showLong(String text) {
		show(text, Toast.LENGTH_LONG, -1);
	}

	/** 长时间显示Toast, gravity为显示位置(如Gravity.CENTER) */
	public static void showLong(String text, int gravity) {
		show(text, Toast.LENGTH_LONG, gravity);
	}

	/** gravity -1 keeps the default position. */
	private static void show(final String text, final int duration, final int gravity) {
		if (Looper.myLooper() != Looper.getMainLooper()) {
			new Handler(Looper.getMainLooper()).post(new Runnable() {
				@Override
				public void run() {
					show(text, duration, gravity);
				}
			});
			return;
		}
		Toast toast = Toast.makeText(context, text == null ? "" : text, duration);
		if (gravity != -1) {
			toast.setGravity(gravity, 0, 0);
		}
		toast.show();
	}
}
