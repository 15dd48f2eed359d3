package cc.selderix.utils.sdk.contentcheck;

import android.text.TextUtils;

import java.util.regex.Pattern;

/**
 * Format checks for user input. Each returns false for null or empty text.
 */
public class ParmsUtil {

	private static final Pattern PHONE = Pattern.compile("^1\\d{10}$");

	private static final Pattern ID_CARD = Pattern.compile("^(\\d{15}|\\d{17}[\\dXx])$");

	private static final Pattern EMAIL = Pattern
			.compile("^[A-Za-z0-9._%+-]+@[A-Za-z0-9-]+(\\.[A-Za-z0-9-]+)*\\.[A-Za-z]{2,}$");

	/** 手机号: 11位数字, 以1开头 */
	public static boolean checkPhone_2(String phone) {
		if (TextUtils.isEmpty(phone)) {
			return false;
		}
		return PHONE.matcher(phone).matches();
	}

	/** 身份证号: 15位数字, 或17位数字加一位数字或X */
	public static boolean checkIDCard(String idCard) {
		if (TextUtils.isEmpty(idCard)) {
			return false;
		}
		return ID_CARD.matcher(idCard).matches();
	}

	/** 邮箱格式 */
	public static boolean emailFormat(String email) {
		if (TextUtils.isEmpty(email)) {
			return false;
		}
		return EMAIL.matcher(email).matches();
	}
}
