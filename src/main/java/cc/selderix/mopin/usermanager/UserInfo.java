/*
 * Holds the logged-in user's profile. getclazz1 fills it with Gson from a JSON Data object, and
 * the xUtils database layer stores it as a table row. Every value is a string, including flags and
 * counts, so callers compare text, as PayActivity does when it tests IsFreeQualify against "1".
 * Adding a field adds a JSON key to bind and a column to store, and toString should list it as
 * well.
 */
package cc.selderix.mopin.usermanager;

import com.google.gson.Gson;
import com.lidroid.xutils.db.annotation.Id;
import com.lidroid.xutils.db.annotation.NoAutoIncrement;
import com.lidroid.xutils.db.annotation.Table;

/**
 * The logged-in user's profile. It is the Data object of UserLogin and GetUserInfo (Gson binds
 * the JSON keys to these field names) and the one row of the UserInfo table, keyed by UserID,
 * that UserManager keeps up to date. Every other field is a column of its own name.
 */
@Table(name = "UserInfo")
public class UserInfo {

	/** The key, supplied by the backend, never generated. */
	@Id(column = "UserID")
	@NoAutoIncrement
	public String UserID;
	private String Phone;
	private String Photo;
	private String Sex;
	private String Birthday;
	private String NickName;
	private String ProvinceID;
	private String CityID;
	private String DistrictID;
	private String UserType;
	private String UserState;
	private String IsBuy;
	private String Sign;
	private String ApplyState;
	private String IsRead;
	/**
	 * A count kept as text; parse it before doing arithmetic with it.
	 */
	private String StockNum;
	/**
	 * PayActivity.isFreeOrder treats only the exact text "1" as qualified.
	 */
	private String IsFreeQualify;
	private String IsGoodPublic;

	/**
	 * An explicit no-argument constructor, which reflection-based builders use to create
	 * instances.
	 */
	public UserInfo() {
	}

	/** Parses a Data object; null on null input or a parse failure. */
	public static UserInfo getclazz1(String result) {
		// Gson also returns null for an empty string, so callers must check the result in that
		// case as well.
		UserInfo info = null;
		if (result != null) {
			try {
				// A fresh Gson for each call; JSON keys must match the field names exactly, case
				// included, so a key "userID" would leave UserID null.
				info = new Gson().fromJson(result, UserInfo.class);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return info;
	}

	public String getUserID() {
		return UserID;
	}

	/**
	 * Changing it changes which row a later save addresses.
	 */
	public void setUserID(String userID) {
		UserID = userID;
	}

	public String getPhone() {
		return Phone;
	}

	public void setPhone(String phone) {
		Phone = phone;
	}

	public String getPhoto() {
		return Photo;
	}

	public void setPhoto(String photo) {
		Photo = photo;
	}

	public String getSex() {
		return Sex;
	}

	public void setSex(String sex) {
		Sex = sex;
	}

	public String getBirthday() {
		return Birthday;
	}

	public void setBirthday(String birthday) {
		Birthday = birthday;
	}

	public String getNickName() {
		return NickName;
	}

	public void setNickName(String nickName) {
		NickName = nickName;
	}

	public String getProvinceID() {
		return ProvinceID;
	}

	public void setProvinceID(String provinceID) {
		ProvinceID = provinceID;
	}

	public String getCityID() {
		return CityID;
	}

	public void setCityID(String cityID) {
		CityID = cityID;
	}

	public String getDistrictID() {
		return DistrictID;
	}

	public void setDistrictID(String districtID) {
		DistrictID = districtID;
	}

	public String getUserType() {
		return UserType;
	}

	public void setUserType(String userType) {
		UserType = userType;
	}

	public String getUserState() {
		return UserState;
	}

	public void setUserState(String userState) {
		UserState = userState;
	}

	public String getIsBuy() {
		return IsBuy;
	}

	public void setIsBuy(String isBuy) {
		IsBuy = isBuy;
	}

	public String getSign() {
		return Sign;
	}

	public void setSign(String sign) {
		Sign = sign;
	}

	public String getApplyState() {
		return ApplyState;
	}

	public void setApplyState(String applyState) {
		ApplyState = applyState;
	}

	public String getIsRead() {
		return IsRead;
	}

	public void setIsRead(String isRead) {
		IsRead = isRead;
	}

	public String getStockNum() {
		return StockNum;
	}

	public void setStockNum(String stockNum) {
		StockNum = stockNum;
	}

	public String getIsFreeQualify() {
		return IsFreeQualify;
	}

	public void setIsFreeQualify(String isFreeQualify) {
		IsFreeQualify = isFreeQualify;
	}

	public String getIsGoodPublic() {
		return IsGoodPublic;
	}

	public void setIsGoodPublic(String isGoodPublic) {
		IsGoodPublic = isGoodPublic;
	}

	@Override
	public String toString() {
		// Lists all 18 fields; keep it in step when a field is added.
		return "UserInfo [UserID=" + UserID + ", Phone=" + Phone + ", Photo=" + Photo +
				", Sex=" + Sex + ", Birthday=" + Birthday + ", NickName=" + NickName +
				", ProvinceID=" + ProvinceID + ", CityID=" + CityID + ", DistrictID=" + DistrictID +
				", UserType=" + UserType + ", UserState=" + UserState + ", IsBuy=" + IsBuy +
				", Sign=" + Sign + ", ApplyState=" + ApplyState + ", IsRead=" + IsRead +
				", StockNum=" + StockNum + ", IsFreeQualify=" + IsFreeQualify +
				", IsGoodPublic=" + IsGoodPublic + "]";
	}
}
