/*
 * Holds one coupon record decoded by Gson from JSON whose keys match the field names exactly,
 * CouponID through EndTime. getclazz1 parses a single object and getclazz2 parses an array. Both
 * return null for null input, and when Gson throws they print the stack trace and return null.
 */
package cc.selderix.mopin.api.response;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

public class MyCouponResponse {

	/**
	 * Gson fills these private fields by reflection, not through the setters, so renaming a field
	 * changes which JSON key it reads.
	 */
	private String CouponID;
	private String Type;
	private String Source;
	/**
	 * Kept as text; if the JSON gives a number for this key, the String holds its digits.
	 */
	private String Amount;
	private String EndTime;

	public String getCouponID() {
		return CouponID;
	}

	public void setCouponID(String couponID) {
		CouponID = couponID;
	}

	public String getType() {
		return Type;
	}

	public void setType(String type) {
		Type = type;
	}

	public String getSource() {
		return Source;
	}

	public void setSource(String source) {
		Source = source;
	}

	public String getAmount() {
		return Amount;
	}

	public void setAmount(String amount) {
		Amount = amount;
	}

	public String getEndTime() {
		return EndTime;
	}

	public void setEndTime(String endTime) {
		EndTime = endTime;
	}

	@Override
	public String toString() {
		return "MyCouponResponse [CouponID=" + CouponID + ", Type=" + Type
				+ ", Source=" + Source + ", Amount=" + Amount + ", EndTime="
				+ EndTime + "]";
	}

	public static MyCouponResponse getclazz1(String result) {
		MyCouponResponse coupon = null;
		if (result == null) {
			return null;
		}
		try {
			Gson gson = new Gson();
			coupon = gson.fromJson(result, MyCouponResponse.class);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return coupon;
	}

	public static List<MyCouponResponse> getclazz2(String result) {

		List<MyCouponResponse> coupon = null;

		if (result == null) {
			return null;
		}
		try {
			Gson gson = new Gson();
			coupon = new ArrayList<MyCouponResponse>();
			coupon = gson.fromJson(result,
					new TypeToken<List<MyCouponResponse>>() {
					}.getType());
		} catch (Exception e) {
			e.printStackTrace();
			coupon = null;
		}
		return coupon;
	}

}
