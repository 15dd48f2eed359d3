package cc.selderix.utils.sdk;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Key/value settings kept in one SharedPreferences file. The calls take no Context:
 * {@link #init(Context)} is called once when the application starts.
 */
public class SPUtils {

	/** 保存数据的文件名 */
	public static final String FILE_NAME = "share_data";

	private static Context context;

	public static void init(Context ctx) {
		context = ctx.getApplicationContext();
	}

	private static SharedPreferences getSp() {
		return context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
	}

	/** Returns the saved string, or defValue when nothing was saved under the key. */
	public static String getString(String key, String defValue) {
		return getSp().getString(key, defValue);
	}

	public static void putString(String key, String value) {
		getSp().edit().putString(key, value).commit();
	}

	/** Returns the saved float, or defValue when nothing was saved under the key. */
	public static float getFloat(String key, float defValue) {
		return getSp().getFloat(key, defValue);
	}

	public static void putFloat(String key, float value) {
		getSp().edit().putFloat(key, value).commit();
	}

	public static void putInt(String key, int value) {
		getSp().edit().putInt(key, value).commit();
	}
}
