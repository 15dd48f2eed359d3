/*
 * Gives a read-only view of a user's profile parsed from JSON by Gson. The fields are private with
 * getters only, so in the code here they are set only by Gson's reflection in getclazz1 or
 * getclazz2, after which callers can read but not change them. Fields from BaseResponse come from
 * the same JSON object.
 */
package cc.selderix.mopin.api.response;

import cc.selderix.mopin.base.BaseResponse;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

public class GetUserInfoResponse extends BaseResponse {
	/**
	 * Each key must match its field name exactly; any key missing from the JSON leaves that getter
	 * returning null, so callers must allow null from every getter.
	 */
	private String Photo;
	private String NickName;
	private String Sex;
	private String Birthday;
	private String Phone;
	private String UserType;
	private String ApplyState;

	private String UserState;
	private String Sign;
	private String IsBuy;
	private String ProvinceID;
	private String CityID;
	private String DistrictID;

	@Override
	public String toString() {
		return "GetUserInfoResponse [Photo=" + Photo + ", NickName=" + NickName
				+ ", Sex=" + Sex + ", Birthday=" + Birthday + ", Phone="
				+ Phone + ", UserType=" + UserType + ", ApplyState="
				+ ApplyState + ", UserState=" + UserState + ", Sign=" + Sign
				+ ", IsBuy=" + IsBuy + ", ProvinceID=" + ProvinceID
				+ ", CityID=" + CityID + ", DistrictID=" + DistrictID + "]";
	}

	public String getPhoto() {
		return Photo;
	}

	public String getNickName() {
		return NickName;
	}

	public String getSex() {
		return Sex;
	}

	public String getBirthday() {
		return Birthday;
	}

	public String getPhone() {
		return Phone;
	}

	public String getUserType() {
		return UserType;
	}

	public String getApplyState() {
		return ApplyState;
	}

	public String getUserState() {
		return UserState;
	}

	public String getSign() {
		return Sign;
	}

	public String getIsBuy() {
		return IsBuy;
	}

	public String getProvinceID() {
		return ProvinceID;
	}

	public String getCityID() {
		return CityID;
	}

	public String getDistrictID() {
		return DistrictID;
	}

	/**
	 * A null result or a Gson exception gives null, with the stack trace printed; for example
	 * "[{}]" fails because a single object is expected.
	 */
	public static GetUserInfoResponse getclazz1(String result) {
		GetUserInfoResponse response = null;
		if (result != null) {

			try {
				Gson gson = new Gson();
				response = gson.fromJson(result, GetUserInfoResponse.class);
			} catch (Exception e) {

				e.printStackTrace();
			}
		}
		return response;
	}

	public static List<GetUserInfoResponse> getclazz2(String result) {
		List<GetUserInfoResponse> response = null;
		if (result != null) {

			try {
				Gson gson = new Gson();
				response = new ArrayList<GetUserInfoResponse>();
				// The anonymous TypeToken subclass records List<GetUserInfoResponse> so Gson
				// builds user objects for each array element.
				response = gson.fromJson(result,
						new TypeToken<List<GetUserInfoResponse>>() {
						}.getType());
			} catch (Exception e) {

				e.printStackTrace();
				// Returning null here, not the empty ArrayList assigned earlier, lets callers tell
				// a failed parse from an empty array.
				response = null;
			}
		}
		return response;
	}

}
