package cc.selderix.mopin.jpush;

import cc.selderix.mopin.MainApplication;
import cn.jpush.android.api.JPushInterface;

/**
 * JPush calls made without a Context at hand.
 */
public class JPushUtil {

	/**
	 * Sets the device's push alias (the user's ID), so that pushes addressed to the user reach
	 * this device. The result goes to callback.
	 */
	public static void setAlias(String alias, MyTagAliasCallback callback) {
		JPushInterface.setAlias(MainApplication.getContext(), alias, callback);
	}
}
