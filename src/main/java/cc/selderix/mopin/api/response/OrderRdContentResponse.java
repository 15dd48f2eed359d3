/*
 * Holds an ID and content text decoded by Gson from the keys ID and RCContent, plus a local flag
 * that starts at 1. getclazz1 and getclazz2 decode a JSON object or an array. Both return null for
 * null input or when Gson throws.
 */
package cc.selderix.mopin.api.response;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

public class OrderRdContentResponse {
	/**
	 * Gson constructs through the implicit no-argument constructor, which runs this initializer,
	 * so parsed items keep 1 unless the JSON has a flag key.
	 */
	public int flag = 1;
	// ID
	public String ID;
	// 发票内容
	public String RCContent;

	public int getFlag() {
		return flag;
	}

	public void setFlag(int flag) {
		this.flag = flag;
	}

	public String getID() {
		return ID;
	}

	public void setID(String iD) {
		ID = iD;
	}

	public String getRCContent() {
		return RCContent;
	}

	public void setRCContent(String rCContent) {
		RCContent = rCContent;
	}

	public static OrderRdContentResponse getclazz1(String result) {
		OrderRdContentResponse orderRdContentResponse = null;
		if (result == null) {
			return null;
		}
		try {
			Gson gson = new Gson();
			orderRdContentResponse = gson.fromJson(result,
					OrderRdContentResponse.class);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return orderRdContentResponse;
	}

	/**
	 * Json数据格式字符串转成集合
	 * 
	 * @param result
	 * @return
	 */
	public static List<OrderRdContentResponse> getclazz2(String result) {

		List<OrderRdContentResponse> orderRdContentResponse = null;

		if (result == null) {
			return null;
		}
		try {
			Gson gson = new Gson();
			orderRdContentResponse = new ArrayList<OrderRdContentResponse>();
			orderRdContentResponse = gson.fromJson(result,
					new TypeToken<List<OrderRdContentResponse>>() {
					}.getType());
		} catch (Exception e) {
			e.printStackTrace();
			orderRdContentResponse = null;
		}
		return orderRdContentResponse;
	}

	@Override
	public String toString() {
		// Leaves flag out, so two objects that print alike can still differ in flag.
		return "OrderContentResponse [ID=" + ID + ", RCContent=" + RCContent
				+ "]";
	}

}
