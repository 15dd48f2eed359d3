/*
 * Holds one record of a JSON reply and builds it from reply text with Gson. Gson fills the private
 * fields by reflection from keys spelled exactly like the field names, such as "RCID" or
 * "RCContent".
 */
package cc.selderix.mopin.api.response;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

/**
 * 推荐返利多文案
 */
public class AddRecommendContentResponse {
	private String RCID;
	private String Recommend;
	private String RCContent;

	/**
	 * Copies RCContent over Recommend, so run it after parsing or after setRCContent. If RCContent
	 * is null, Recommend also becomes null.
	 */
	public void RCC2Rc() {
		this.Recommend = RCContent;
	}

	public String getRCContent() {
		return RCContent;
	}

	public void setRCContent(String rCContent) {
		RCContent = rCContent;
	}

	public String getRCID() {
		return RCID;
	}

	public void setRCID(String rCID) {
		RCID = rCID;
	}

	public String getRecommend() {
		return Recommend;
	}

	public void setRecommend(String recommend) {
		Recommend = recommend;
	}

	@Override
	public String toString() {
		return "AddRecommendContentResponse [RCID=" + RCID + ", Recommend=" + Recommend + ", RCContent=" + RCContent
				+ "]";
	}

	public static AddRecommendContentResponse getclazz1(String response) {
		if (response == null) {
			return null;
		}
		AddRecommendContentResponse list = null;
		// A malformed reply makes fromJson throw before the assignment, so the stack trace is
		// printed and null is returned.
		try {
			Gson gson = new Gson();
			list = gson.fromJson(response, AddRecommendContentResponse.class);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return list;
	}

	public static List<AddRecommendContentResponse> getclazz2(String response) {
		if (response == null) {
			return null;
		}
		List<AddRecommendContentResponse> list = null;
		try {
			Gson gson = new Gson();
			list = new ArrayList<AddRecommendContentResponse>();
			// The TypeToken keeps the element type, so each array element becomes an
			// AddRecommendContentResponse rather than a generic map.
			list = gson.fromJson(response, new TypeToken<List<AddRecommendContentResponse>>() {
			}.getType());
		} catch (Exception e) {
			e.printStackTrace();
			list = null;
		}
		return list;
	}
}
