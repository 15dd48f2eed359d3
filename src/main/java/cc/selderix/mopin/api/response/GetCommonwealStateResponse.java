/*
 * Carries a single State string from a JSON reply. Gson fills it by reflection because the class
 * offers a getter but no setter. getclazz1 parses one object and getclazz2 an array, and each
 * returns null on null input or a failed parse.
 */
package cc.selderix.mopin.api.response;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 领取公益样展看状态
 */
public class GetCommonwealStateResponse implements Serializable {
	/**
	 * Private and written only by Gson, so after parsing the class's own methods can read it but
	 * not change it.
	 */
	private String State;

	public String getState() {
		return State;
	}

	@Override
	public String toString() {
		return "GetCommonwealStateResponse [State=" + State + "]";
	}
	
	public static GetCommonwealStateResponse getclazz1(String response) {
		if (response == null) {
			return null;
		}
		GetCommonwealStateResponse messageListResponse = null;
		try {
			Gson gson = new Gson();
			messageListResponse = gson.fromJson(response, GetCommonwealStateResponse.class);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return messageListResponse;
	}
	
	public static List<GetCommonwealStateResponse> getclazz2(String response) {
		if (response == null) {
			return null;
		}
		List<GetCommonwealStateResponse> messageListResponses = null;
		try {
			Gson gson = new Gson();
			messageListResponses = new ArrayList<GetCommonwealStateResponse>();
			messageListResponses = gson.fromJson(response,
					new TypeToken<List<GetCommonwealStateResponse>>() {
					}.getType());
		} catch (Exception e) {
			e.printStackTrace();
			messageListResponses = null;
		}
		return messageListResponses;
	}
}
