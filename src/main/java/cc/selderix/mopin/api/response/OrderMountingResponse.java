package cc.selderix.mopin.api.response;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

public class OrderMountingResponse {

	@Override
	public String toString() {
		return "OrderMountingResponse [ZhBType=" + ZhBType
				+ ", ZhBStyleData=" + ZhBStyleData + "]";
	}

	// 是否可装裱 0 不可装裱 1 可装裱
	public String ZhBType;
	// 装裱方式数据
	public List<ZhBStyleData> ZhBStyleData;

	/**
	 * As a static nested class it has a no-argument constructor, so Gson runs the flag = 1
	 * initializer; parsed items hold flag 1 unless the JSON sets it.
	 */
	public static class ZhBStyleData {
		public int flag = 1;
		// 装裱方式ID
		public String ZhBStyle;
		// 装裱方式
		public String ZhBStyleName;
		// 装裱收费
		public String ZhBPrice;
		// 装裱尺寸
		public String ZhBSize;
		// 装裱方式图片
		public String ZhBStylePic;

		public int getFlag() {
			return flag;
		}

		public void setFlag(int flag) {
			this.flag = flag;
		}

	}

	/**
	 * 获取实体类1
	 * 
	 * @param result
	 * @return
	 */
	public static OrderMountingResponse getclazz1(String result) {
		// Null input or bad JSON yields null.
		OrderMountingResponse orderMountingResponse = null;
		if (result == null) {
			return null;
		}
		try {
			Gson gson = new Gson();
			orderMountingResponse = gson.fromJson(result,
					OrderMountingResponse.class);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return orderMountingResponse;
	}

	/**
	 * 获取实体类2
	 * 
	 * @param result
	 * @return
	 */
	public static List<OrderMountingResponse> getclazz2(String result) {

		List<OrderMountingResponse> orderMountingResponse = null;

		if (result == null) {
			return null;
		}
		try {
			Gson gson = new Gson();
			orderMountingResponse = new ArrayList<OrderMountingResponse>();
			// The TypeToken keeps the element type; failure returns null, not an empty list.
			orderMountingResponse = gson.fromJson(result,
					new TypeToken<List<OrderMountingResponse>>() {
					}.getType());
		} catch (Exception e) {
			e.printStackTrace();
			orderMountingResponse = null;
		}
		return orderMountingResponse;
	}
}
