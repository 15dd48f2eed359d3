/*
 * Maps one evaluation record of a JSON reply with Gson: its text fields plus an ImageData array of
 * objects, each holding an "EPicPath" key. getclazz1 reads one object and getclazz2 an array. Both
 * give null for null input or a parse failure.
 */
package cc.selderix.mopin.api.response;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

public class AllEvaluationResponse {
    public class ImageData{
        public String EPicPath;
    }
	public String EID,ArtName,PhotoPath,Nickname,EDate,Content,ReTime,ReContent;
	/**
	 * Stays null when the JSON has no ImageData key, so readers must check for null before
	 * iterating.
	 */
	public List<ImageData> ImageData;
	
	public static AllEvaluationResponse getclazz1(String response) {
		if (response == null) {
			return null;
		}
		AllEvaluationResponse list = null;
		try {
			Gson gson = new Gson();
			list = gson.fromJson(response, AllEvaluationResponse.class);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return list;
	}

	public static List<AllEvaluationResponse> getclazz2(String response) {
		if (response == null) {
			return null;
		}
		List<AllEvaluationResponse> list = null;
		try {
			Gson gson = new Gson();
			list = new ArrayList<AllEvaluationResponse>();
			list = gson.fromJson(response, new TypeToken<List<AllEvaluationResponse>>() {
			}.getType());
		} catch (Exception e) {
			e.printStackTrace();
			list = null;
		}
		return list;
	}

    @Override
    public String toString() {
        // ImageData elements have no toString override here, so the list prints default object
        // identities rather than picture paths.
        return "AllEvaluationResponse [EID=" + EID + ", ArtName=" + ArtName
                + ", PhotoPath=" + PhotoPath + ", Nickname=" + Nickname
                + ", EDate=" + EDate + ", Content=" + Content + ", ImageData="
                + ImageData + ", ReTime=" + ReTime + ", ReContent=" + ReContent
                + "]";
    }
	
}
