/*
 * Describes one followed author as parsed from JSON by Gson, with getters and setters over string
 * fields and two static factories, one for a single object and one for a JSON array. It extends
 * nothing, so only the seven fields here are read from the JSON.
 */
package cc.selderix.mopin.api.response;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

public class MyAttentionResponse {
  private String UserID;
  private String PenmanName;
  private String PenmanType;
  /**
   * Kept as a String, not a boolean; Gson turns a JSON true into the text "true", so callers
   * compare strings rather than test a flag.
   */
  private String IsBooked;
  private String Signature;
  private String Photo;
  private String Trend;
public String getUserID() {
	return UserID;
}
public void setUserID(String userID) {
	UserID = userID;
}
public String getPenmanName() {
	return PenmanName;
}
public void setPenmanName(String penmanName) {
	PenmanName = penmanName;
}
public String getPenmanType() {
	return PenmanType;
}
public void setPenmanType(String penmanType) {
	PenmanType = penmanType;
}
public String getIsBooked() {
	return IsBooked;
}
public void setIsBooked(String isBooked) {
	IsBooked = isBooked;
}
public String getSignature() {
	return Signature;
}
public void setSignature(String signature) {
	Signature = signature;
}
public String getPhoto() {
	return Photo;
}
public void setPhoto(String photo) {
	Photo = photo;
}
public String getTrend() {
	return Trend;
}
public void setTrend(String trend) {
	Trend = trend;
}
@Override
public String toString() {
	return "MyAttentionesponse [UserID=" + UserID + ", PenmanName="
			+ PenmanName + ", PenmanType=" + PenmanType + ", IsBooked="
			+ IsBooked + ", Signature=" + Signature + ", Photo=" + Photo
			+ ", Trend=" + Trend + "]";
}

public static MyAttentionResponse getclazz1(String result) {
	MyAttentionResponse response = null;
	if (result != null) {

		try {
			Gson gson = new Gson();
			// Returns null for a null result or any Gson exception, such as a JSON array where one
			// object is expected.
			response = gson.fromJson(result, MyAttentionResponse.class);
		} catch (Exception e) {

			e.printStackTrace();
		}
	}
	return response;
}

public static List<MyAttentionResponse> getclazz2(String result) {
	List<MyAttentionResponse> response = null;
	if (result != null) {

		try {
			Gson gson = new Gson();
			response = new ArrayList<MyAttentionResponse>();
			// The TypeToken subclass preserves List<MyAttentionResponse> through erasure so Gson
			// builds typed elements instead of maps.
			response = gson.fromJson(result,
					new TypeToken<List<MyAttentionResponse>>() {
					}.getType());
		} catch (Exception e) {

			e.printStackTrace();
			// Setting null here replaces the empty ArrayList assigned before parsing, so a failure
			// never looks like an empty result.
			response = null;
		}
	}
	return response;
}


}
