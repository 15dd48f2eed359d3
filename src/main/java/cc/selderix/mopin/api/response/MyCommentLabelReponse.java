/*
 * Holds one label decoded from JSON: an ID and a title taken from keys spelled exactly like the
 * field names, plus a local flag. The two static helpers turn a JSON object string into one
 * instance, or a JSON array string into a list. Both return null when the input is null or when
 * Gson throws.
 */
package cc.selderix.mopin.api.response;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

public class MyCommentLabelReponse {

	public String TagID;// 标签ID
	public String Title;// 标签名称
	/**
	 * Gson builds instances through the implicit no-argument constructor, which runs this
	 * initializer, so a parsed label keeps flag 1 unless the JSON has a flag key.
	 */
	public int flag = 1;

	public String getTagID() {
		return TagID;
	}

	public void setTagID(String tagID) {
		TagID = tagID;
	}

	public String getTitle() {
		return Title;
	}

	public void setTitle(String title) {
		Title = title;
	}

	public int getFlag() {
		return flag;
	}

	public void setFlag(int flag) {
		this.flag = flag;
	}

	public static MyCommentLabelReponse getclazz1(String result) {
		MyCommentLabelReponse mycommentlabelreponse = null;
		if (result == null) {
			return null;
		}
		try {
			Gson gson = new Gson();
			mycommentlabelreponse = gson.fromJson(result,
					MyCommentLabelReponse.class);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return mycommentlabelreponse;
	}

	public static List<MyCommentLabelReponse> getclazz2(String result) {

		List<MyCommentLabelReponse> mycommentlabelreponse = null;

		if (result == null) {
			return null;
		}
		try {
			Gson gson = new Gson();
			mycommentlabelreponse = new ArrayList<MyCommentLabelReponse>();
			mycommentlabelreponse = gson.fromJson(result,
					new TypeToken<List<MyCommentLabelReponse>>() {
					}.getType());
		} catch (Exception e) {
			e.printStackTrace();
			mycommentlabelreponse = null;
		}
		return mycommentlabelreponse;
	}

}
