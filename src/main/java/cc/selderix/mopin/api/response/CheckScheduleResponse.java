/*
 * Maps one record with Title, Content, Bianhao and Data text fields from a JSON reply, filled by
 * Gson from keys named exactly like the fields. getclazz1 parses a single object and getclazz2 an
 * array. Each returns null on null input or a parse exception.
 */
package cc.selderix.mopin.api.response;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

public class CheckScheduleResponse {
	public String Title;
	public String Content;
	public String Bianhao;
	/**
	 * If the JSON gives Data as an object or array instead of a string, Gson throws and the
	 * parsers return null.
	 */
	public String Data;
	public String getTitle() {
		return Title;
	}
	public void setTitle(String title) {
		Title = title;
	}
	public String getContent() {
		return Content;
	}
	public void setContent(String content) {
		Content = content;
	}
	public String getBianhao() {
		return Bianhao;
	}
	public void setBianhao(String bianhao) {
		Bianhao = bianhao;
	}
	public String getData() {
		return Data;
	}
	public void setData(String data) {
		Data = data;
	}
	
	public static CheckScheduleResponse getclazz1(String response) {
		if (response == null) {
			return null;
		}
		CheckScheduleResponse list = null;
		try {
			Gson gson = new Gson();
			list = gson.fromJson(response, CheckScheduleResponse.class);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return list;
	}

	public static List<CheckScheduleResponse> getclazz2(String response) {
		if (response == null) {
			return null;
		}
		List<CheckScheduleResponse> list = null;
		try {
			Gson gson = new Gson();
			list = new ArrayList<CheckScheduleResponse>();
			list = gson.fromJson(response, new TypeToken<List<CheckScheduleResponse>>() {
			}.getType());
		} catch (Exception e) {
			e.printStackTrace();
			list = null;
		}
		return list;
	}
		
}
