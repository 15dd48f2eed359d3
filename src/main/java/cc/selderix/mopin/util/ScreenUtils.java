/*
 * Reads the current display metrics to convert dp to pixels and to report the screen width;
 * getDeviceWidth and getScreenWidth return the same value.
 */
package cc.selderix.mopin.util;

import android.content.Context;

public class ScreenUtils {

	/**
	 * dp to pixels for this screen's density, rounded.
	 */
	public static int dip2px(Context context, float dpValue) {
		float scale = context.getResources().getDisplayMetrics().density;
		// At density 1.5, 3 dp gives 4.5 + 0.5 = 5.0, so 5 px.
		return (int) (dpValue * scale + 0.5f);
	}

	public static int getDeviceWidth(Context context) {
		return context.getResources().getDisplayMetrics().widthPixels;
	}

	public static int getScreenWidth(Context context) {
		return context.getResources().getDisplayMetrics().widthPixels;
	}
}
