/*
 * Holds an ID and content text pair decoded by Gson from JSON keys named ID and Content. getclazz1
 * decodes a single object and getclazz2 an array of them. Each returns null for null input, and on
 * a Gson exception prints the stack trace and returns null.
 */
package cc.selderix.mopin.api.response;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

public class OrderOptionalResponse {
	// ID
	public String ID;
	// 发票内容
	public String Content;

	public String getID() {
		return ID;
	}

	public void setID(String iD) {
		ID = iD;
	}

	public String getContent() {
		return Content;
	}

	public void setContent(String content) {
		Content = content;
	}

	@Override
	public String toString() {
		return "OrderOptionalResponse [ID=" + ID + ", Content=" + Content + "]";
	}

	/**
	 * Json字符串转成对象
	 * 
	 * @param result
	 * @return
	 */
	public static OrderOptionalResponse getclazz1(String result) {
		OrderOptionalResponse orderOptionalResponse = null;
		if (result == null) {
			return null;
		}
		try {
			Gson gson = new Gson();
			// A parse error leaves the variable null, so the method returns null instead of
			// throwing.
			orderOptionalResponse = gson.fromJson(result,
					OrderOptionalResponse.class);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return orderOptionalResponse;
	}

	/**
	 * Json数据格式字符串转成集合
	 * 
	 * @param result
	 * @return
	 */
	public static List<OrderOptionalResponse> getclazz2(String result) {

		List<OrderOptionalResponse> orderOptionalResponse = null;

		if (result == null) {
			return null;
		}
		try {
			Gson gson = new Gson();
			orderOptionalResponse = new ArrayList<OrderOptionalResponse>();
			// The TypeToken keeps the element type at runtime, so the list holds
			// OrderOptionalResponse objects rather than maps.
			orderOptionalResponse = gson.fromJson(result,
					new TypeToken<List<OrderOptionalResponse>>() {
					}.getType());
		} catch (Exception e) {
			e.printStackTrace();
			orderOptionalResponse = null;
		}
		return orderOptionalResponse;
	}
}
