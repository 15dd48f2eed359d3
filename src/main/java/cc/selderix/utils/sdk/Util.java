/*
 * Builds a tel: uri from the number and starts the dial screen from the given context.
 */
package cc.selderix.utils.sdk;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

public class Util {

	/** 打开拨号界面, 号码已填好, 由用户确认拨出 */
	public static void openTelDall(Context context, String phone) {
		Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone));
		context.startActivity(intent);
	}
}
