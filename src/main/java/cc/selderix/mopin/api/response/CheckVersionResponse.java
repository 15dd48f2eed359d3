package cc.selderix.mopin.api.response;

import com.google.gson.Gson;

/**
 * Newest app version. Code is the version number as text, compared with the app's
 * versionName as a double; URL is the download page.
 */
public class CheckVersionResponse {
	private String Code;
	private String Name;
	private String Intro;
	private String URL;

	public String getCode() {
		return Code;
	}

	public String getName() {
		return Name;
	}

	public String getIntro() {
		return Intro;
	}

	public String getURL() {
		return URL;
	}

	@Override
	public String toString() {
		return "CheckVersionResponse [Code=" + Code + ", Name=" + Name + ", Intro=" + Intro
				+ ", URL=" + URL + "]";
	}

	public static CheckVersionResponse getclazz1(String response) {
		if (response == null) {
			return null;
		}
		CheckVersionResponse item = null;
		try {
			Gson gson = new Gson();
			item = gson.fromJson(response, CheckVersionResponse.class);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return item;
	}
}
