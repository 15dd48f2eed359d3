package cc.selderix.mopin.util;

/**
 * Turns the number strings the server sends into numbers. A missing or unreadable value counts
 * as 0.
 */
public class DataFormatSwitchUtil {

	/**
	 * The fraction is dropped: "120.50" gives 120.
	 */
	public static int string2int(String value) {
		try {
			return (int) Double.parseDouble(value);
		} catch (Exception e) {
			return 0;
		}
	}

	public static float string2float(String value) {
		try {
			return Float.parseFloat(value);
		} catch (Exception e) {
			return 0;
		}
	}
}
