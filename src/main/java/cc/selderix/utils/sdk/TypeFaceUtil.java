package cc.selderix.utils.sdk;

import android.content.Context;
import android.graphics.Typeface;
import android.widget.TextView;

import java.util.HashMap;
import java.util.Map;

/**
 * Sets a font from the assets folder on text views. Each font file is loaded once and kept.
 */
public class TypeFaceUtil {

	/** Loaded fonts by asset name; null for an asset that could not be loaded. */
	private static final Map<String, Typeface> typefaces = new HashMap<String, Typeface>();

	/**
	 * Sets the asset font (e.g. "xiaobiaosongjt.ttf") on every view given. Null views are
	 * skipped; when the font cannot be loaded the views keep their current typeface.
	 */
	public static void setTypeFace(Context context, String assetName, TextView... views) {
		Typeface typeface = getTypeface(context, assetName);
		if (typeface == null) {
			return;
		}
		for (TextView view : views) {
			if (view != null) {
				view.setTypeface(typeface);
			}
		}
	}

	private static synchronized Typeface getTypeface(Context context, String assetName) {
		if (typefaces.containsKey(assetName)) {
			return typefaces.get(assetName);
		}
		Typeface typeface = null;
		try {
			typeface = Typeface.createFromAsset(context.getAssets(), assetName);
		} catch (RuntimeException e) {
			// 字体文件不存在或无法解析时使用默认字体
			e.printStackTrace();
		}
		typefaces.put(assetName, typeface);
		return typeface;
	}
}
