/*
 * Both checks get the active network through getActiveNetworkInfo: isConnectInternet asks whether
 * it is available, and checkNetworkAvailable1 asks whether it is connected.
 */
package cc.selderix.utils.sdk.http;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Network state checks. A null context (a fragment already detached) counts as no network.
 */
public class NetWorkUtils {

	/** 是否有可用的网络 */
	public static boolean isConnectInternet(Context context) {
		NetworkInfo info = getActiveNetworkInfo(context);
		return info != null && info.isAvailable();
	}

	/** 当前网络是否已连接 */
	public static boolean checkNetworkAvailable1(Context context) {
		NetworkInfo info = getActiveNetworkInfo(context);
		return info != null && info.isConnected();
	}

	private static NetworkInfo getActiveNetworkInfo(Context context) {
		if (context == null) {
			return null;
		}
		ConnectivityManager manager = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		// A missing service and no active network both give null, which each check treats as
		// false.
		if (manager == null) {
			return null;
		}
		return manager.getActiveNetworkInfo();
	}
}
