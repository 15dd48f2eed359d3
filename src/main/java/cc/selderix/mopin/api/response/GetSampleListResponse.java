/*
 * Holds one entry of a sample listing as parsed from JSON by Gson, every value kept as a string.
 * getclazz2 handles a JSON array of such entries and getclazz1 a single object; each prints the
 * stack trace and returns null on null or unparsable input. Fields from BaseResponse are read from
 * the same JSON object.
 */
package cc.selderix.mopin.api.response;

import cc.selderix.mopin.base.BaseResponse;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

public class GetSampleListResponse extends BaseResponse {
	
	/**
	 * Gson reads this from the key "Artid" exactly; the detail class uses "ArtID", and since
	 * matching is case-sensitive the two keys are not interchangeable.
	 */
	private String Artid;

	private String ArtName;
	private String ShowType;
	private String WordType;
	private String Size;
	private String ArtPic;
	private String Photo;
	private String Price;
	/**
	 * Price and CouponsRatio both stay text, so any computation combining them must parse each
	 * first and handle null for a missing key.
	 */
	private String CouponsRatio;

	@Override
	public String toString() {
		return "GetSampleListResponse [Artid=" + Artid + ", ArtName="
				+ ArtName + ", ShowType=" + ShowType + ", WordType="
				+ WordType + ", Size=" + Size + ", ArtPic=" + ArtPic
				+ ", Photo=" + Photo + ", Price=" + Price + ", CouponsRatio="
				+ CouponsRatio + "]";
	}

	public String getCouponsRatio() {
		return CouponsRatio;
	}

	public void setCouponsRatio(String couponsRatio) {
		CouponsRatio = couponsRatio;
	}

	public String getArtid() {
		return Artid;
	}

	public void setArtid(String artid) {
		Artid = artid;
	}

	public String getArtName() {
		return ArtName;
	}

	public void setArtName(String artName) {
		ArtName = artName;
	}

	public String getShowType() {
		return ShowType;
	}

	public void setShowType(String showType) {
		ShowType = showType;
	}

	public String getWordType() {
		return WordType;
	}

	public void setWordType(String wordType) {
		WordType = wordType;
	}

	public String getSize() {
		return Size;
	}

	public void setSize(String size) {
		Size = size;
	}

	public String getArtPic() {
		return ArtPic;
	}

	public void setArtPic(String artPic) {
		ArtPic = artPic;
	}

	public String getPhoto() {
		return Photo;
	}

	public void setPhoto(String photo) {
		Photo = photo;
	}

	public String getPrice() {
		return Price;
	}

	public void setPrice(String price) {
		Price = price;
	}

	public static GetSampleListResponse getclazz1(String result) {
		GetSampleListResponse response = null;
		if (result != null) {

			try {
				Gson gson = new Gson();
				// Passing a JSON array here throws inside Gson, which is caught, so the method
				// returns null.
				response = gson.fromJson(result, GetSampleListResponse.class);
			} catch (Exception e) {

				e.printStackTrace();
			}
		}
		return response;
	}

	public static List<GetSampleListResponse> getclazz2(String result) {
		List<GetSampleListResponse> response = null;
		if (result != null) {

			try {
				Gson gson = new Gson();
				response = new ArrayList<GetSampleListResponse>();
				// The TypeToken keeps the list's element type at run time; without it Gson would
				// fill the list with generic maps.
				response = gson.fromJson(result,
						new TypeToken<List<GetSampleListResponse>>() {
						}.getType());
			} catch (Exception e) {

				e.printStackTrace();
				// Without this reset the empty ArrayList assigned above would be returned after a
				// failure.
				response = null;
			}
		}
		return response;
	}

}
