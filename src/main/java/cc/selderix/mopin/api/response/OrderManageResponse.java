/*
 * Holds one row of the order list decoded from JSON, with every value a string. It can also be
 * built directly through its ten-argument constructor. getclazz1 and getclazz2 decode a JSON
 * object or an array, and return null for null input or a Gson failure.
 */
package cc.selderix.mopin.api.response;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

/**
 * 订单管理数据
 *
 */
public class OrderManageResponse {

	@Override
	public String toString() {
		// IsPublicGoodSample and OrderCreate are left out of this text.
		return "OrderManageResponse [OrderCode=" + OrderCode + ", OrderState="
				+ OrderState + ", ArtName=" + ArtName + ", PenmanName="
				+ PenmanName + ", Promotional=" + Promotional + ", ShowType="
				+ ShowType + ", WordType=" + WordType + ", Size=" + Size
				+ ", ArtPic=" + ArtPic + ", Price=" + Price + "]";
	}

	public String OrderCode;

	public String OrderState;

	public String ArtName;

	public String PenmanName;

	// 促销码
	public String Promotional;

	public String ShowType;

	public String WordType;

	public String Size;

	public String ArtPic;

	public String Price;
	// 是否公开
	public String IsPublicGoodSample;
	// 创建时间
	public String OrderCreate;

	/**
	 * Sets ten of the twelve fields; IsPublicGoodSample and OrderCreate stay null when an object
	 * is built here. The class has no no-argument constructor, so Gson allocates parsed instances
	 * without calling this one, and it plays no part in parsing.
	 */
	public OrderManageResponse(String orderCode, String orderState,
			String artName, String penmanName, String promotional,
			String showType, String wordType, String size, String artPic,
			String price) {
		super();
		OrderCode = orderCode;
		OrderState = orderState;
		ArtName = artName;
		PenmanName = penmanName;
		Promotional = promotional;
		ShowType = showType;
		WordType = wordType;
		Size = size;
		ArtPic = artPic;
		Price = price;
	}

	/**
	 * 获取实体类1
	 * 
	 * @param result
	 * @return
	 */
	public static OrderManageResponse getclazz1(String result) {
		OrderManageResponse orderManageResponse = null;
		if (result == null) {
			return null;
		}
		try {
			Gson gson = new Gson();
			// Only keys present in the JSON are set; every other field stays null.
			orderManageResponse = gson
					.fromJson(result, OrderManageResponse.class);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return orderManageResponse;
	}

	/**
	 * 获取实体类2
	 * 
	 * @param result
	 * @return
	 */
	public static List<OrderManageResponse> getclazz2(String result) {

		List<OrderManageResponse> orderManageResponse = null;

		if (result == null) {
			return null;
		}
		try {
			Gson gson = new Gson();
			orderManageResponse = new ArrayList<OrderManageResponse>();
			orderManageResponse = gson.fromJson(result,
					new TypeToken<List<OrderManageResponse>>() {
					}.getType());
		} catch (Exception e) {
			e.printStackTrace();
			orderManageResponse = null;
		}
		return orderManageResponse;
	}
}
