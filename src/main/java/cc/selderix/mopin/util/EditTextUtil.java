/*
 * Static helpers for styling EditText hints, parsing numbers leniently and hiding the soft
 * keyboard.
 */
package cc.selderix.mopin.util;

import android.content.Context;
import android.graphics.Color;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.SpannedString;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

public class EditTextUtil {
	
	/**
	 * Covers the whole text with a 16dip white style; the true flag in AbsoluteSizeSpan makes the
	 * size dip rather than pixels.
	 */
	public static SpannedString setEditHintStyle(String string){
		SpannableString sss = new SpannableString(string);
		AbsoluteSizeSpan ass = new AbsoluteSizeSpan(16, true);
		sss.setSpan(ass, 0, sss.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		ForegroundColorSpan fcs = new ForegroundColorSpan(Color.WHITE);
		sss.setSpan(fcs, 0, sss.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		return new SpannedString(sss);
	}

	/**
	 * Same as setEditHintStyle but 19dip and gray.
	 */
	public static SpannedString setEditHintStyle2(String string){
		SpannableString sss = new SpannableString(string);
		AbsoluteSizeSpan ass = new AbsoluteSizeSpan(19, true);
		sss.setSpan(ass, 0, sss.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		ForegroundColorSpan fcs = new ForegroundColorSpan(Color.GRAY);
		sss.setSpan(fcs, 0, sss.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		return new SpannedString(sss);
	}
	/**
	 * @explain 将String转换成int
	 * @param msg string
	 * @return FINResult
	 */
	public static FINResult forIntNumber(String msg){
		// Parses as double so decimals are accepted, then the cast truncates toward zero: "3.9"
		// gives 3 and "-2.5" gives -2. Unparsable or null input leaves result at 0 and sets
		// resultCode to 1.
		FINResult f = new FINResult();
		try {
			double parseDouble = Double.parseDouble(msg);
			f.result = (int) parseDouble;
		} catch (Exception e) {
			f.resultCode = 1;
		}
		return f;
	}
	public static void CancelSoftInput(Context context,EditText...editTexts){
		InputMethodManager imm = (InputMethodManager) context
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		
		// Each view's own window token is used, and flag 0 hides the keyboard with no extra
		// conditions.
		for (EditText editText : editTexts) {
			// 关闭键盘
			imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
		}
		
	}
}
