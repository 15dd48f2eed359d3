/*
 * Turns a JSON response body about one author's profile into objects via Gson, either one object
 * or a list, and then exposes the raw string values through getters and setters. Gson matches JSON
 * keys to field names exactly and case-sensitively, so the capitalized fields must keep their
 * spelling.
 */
package cc.selderix.mopin.api.response;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

public class GetPenmanMainInfoResponse {
	/**
	 * Every field is a String, so a numeric NPrice arrives as text and must be parsed by the
	 * caller; a key absent from the JSON leaves its field null.
	 */
	private String PicPath;
	private String TrueName;
	private String Penname;
	private String Intro;
	private String NPrice;
	private String Email;

	public String getTrueName() {
		return TrueName;
	}

	public void setTrueName(String trueName) {
		TrueName = trueName;
	}

	public String getPenname() {
		return Penname;
	}

	public void setPenname(String penname) {
		Penname = penname;
	}

	public String getIntro() {
		return Intro;
	}

	public void setIntro(String intro) {
		Intro = intro;
	}

	public String getNPrice() {
		return NPrice;
	}

	public void setNPrice(String nPrice) {
		NPrice = nPrice;
	}

	public String getEmail() {
		return Email;
	}

	public void setEmail(String email) {
		Email = email;
	}

	public String getPicPath() {
		return PicPath;
	}

	public void setPicPath(String picPath) {
		PicPath = picPath;
	}

	/**
	 * Returns null when result is null or when Gson fails, for example on "[{...}]", since an
	 * array cannot fill a single object; the stack trace is printed and nothing is rethrown.
	 */
	public static GetPenmanMainInfoResponse getclazz1(String result) {
		GetPenmanMainInfoResponse response = null;
		if (result != null) {

			try {
				Gson gson = new Gson();
				response = gson.fromJson(result,
						GetPenmanMainInfoResponse.class);
			} catch (Exception e) {

				e.printStackTrace();
			}
		}
		return response;
	}

	public static List<GetPenmanMainInfoResponse> getclazz2(String result) {
		List<GetPenmanMainInfoResponse> response = null;
		if (result != null) {

			try {
				Gson gson = new Gson();
				response = new ArrayList<GetPenmanMainInfoResponse>();
				response = gson.fromJson(result,
						new TypeToken<List<GetPenmanMainInfoResponse>>() {
						}.getType());
			} catch (Exception e) {

				e.printStackTrace();
				// Without this reset a failed parse would return the empty ArrayList created above
				// instead of null, and callers would lose the failure signal.
				response = null;
			}
		}
		return response;
	}

	@Override
	public String toString() {
		return "GetPenmanMainInfoResponse [PicPath=" + PicPath + ", TrueName="
				+ TrueName + ", Penname=" + Penname + ", Intro=" + Intro
				+ ", NPrice=" + NPrice + ", Email=" + Email + "]";
	}

}
