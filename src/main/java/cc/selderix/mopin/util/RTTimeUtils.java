/*
 * Formats the current system time as an abbreviated date plus time, following the context's locale
 * and clock settings.
 */
package cc.selderix.mopin.util;

import android.content.Context;
import android.text.format.DateUtils;

public class RTTimeUtils {

	public static String getCurrentFormatTime(Context context) {
		return DateUtils.formatDateTime(context, System.currentTimeMillis(),
				DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);
	}
}
