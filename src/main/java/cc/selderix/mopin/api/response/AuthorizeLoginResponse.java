package cc.selderix.mopin.api.response;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

/**
 * Third-party sign-in reply: the account's user data, as one entry of an array.
 */
public class AuthorizeLoginResponse {
	private String UserID;
	private String Phone;
	private String Photo;
	private String NickName;
	private String Sex;
	private String Birthday;
	private String UserType;
	private String UserState;
	private String Sign;
	private String IsBuy;
	private String ProvinceID;
	private String CityID;
	private String DistrictID;
	private String ApplyState;
	private String IsRead;
	private String IsFreeQualify;
	private String IsGoodPublic;

	public String getUserID() {
		return UserID;
	}

	public String getPhone() {
		return Phone;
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

	public String getUserType() {
		return UserType;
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

	public String getApplyState() {
		return ApplyState;
	}

	public String getIsRead() {
		return IsRead;
	}

	public String getIsFreeQualify() {
		return IsFreeQualify;
	}

	public String getIsGoodPublic() {
		return IsGoodPublic;
	}

	@Override
	public String toString() {
		return "AuthorizeLoginResponse [UserID=" + UserID + ", Phone=" + Phone + ", Photo=" + Photo
				+ ", NickName=" + NickName + ", Sex=" + Sex + ", Birthday=" + Birthday
				+ ", UserType=" + UserType + ", UserState=" + UserState + ", Sign=" + Sign
				+ ", IsBuy=" + IsBuy + ", ProvinceID=" + ProvinceID + ", CityID=" + CityID
				+ ", DistrictID=" + DistrictID + ", ApplyState=" + ApplyState + ", IsRead=" + IsRead
				+ ", IsFreeQualify=" + IsFreeQualify + ", IsGoodPublic=" + IsGoodPublic + "]";
	}

	public static List<AuthorizeLoginResponse> getclazz2(String response) {
		if (response == null) {
			return null;
		}
		List<AuthorizeLoginResponse> list = null;
		try {
			Gson gson = new Gson();
			list = new ArrayList<AuthorizeLoginResponse>();
			list = gson.fromJson(response, new TypeToken<List<AuthorizeLoginResponse>>() {
			}.getType());
		} catch (Exception e) {
			e.printStackTrace();
			list = null;
		}
		return list;
	}
}
