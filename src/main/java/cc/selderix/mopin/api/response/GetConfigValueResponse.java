/*
 * Carries a configuration reply with ConfigValue and Value1 strings, parsed by Gson from JSON keys
 * spelled exactly like the fields. getclazz1 reads one object and getclazz2 an array. Null input
 * gives null, and a parsing exception prints its stack trace and gives null.
 */
package cc.selderix.mopin.api.response;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

/**
 * 获取后台配置
 * 
 */
public class GetConfigValueResponse {
	public String ConfigValue;
	public String Value1;

	public String getConfigValue() {
		return ConfigValue;
	}

	public void setConfigValue(String configValue) {
		ConfigValue = configValue;
	}

	public String getValue1() {
		return Value1;
	}

	public void setValue1(String value1) {
		Value1 = value1;
	}

	public static GetConfigValueResponse getclazz1(String response) {
		if (response == null) {
			return null;
		}
		GetConfigValueResponse list = null;
		try {
			Gson gson = new Gson();
			// A key present with JSON null leaves the matching field null, the same as an absent
			// key.
			list = gson.fromJson(response, GetConfigValueResponse.class);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return list;
	}

	public static List<GetConfigValueResponse> getclazz2(String response) {
		if (response == null) {
			return null;
		}
		List<GetConfigValueResponse> list = null;
		try {
			Gson gson = new Gson();
			list = new ArrayList<GetConfigValueResponse>();
			// A single object instead of an array fails here and returns null.
			list = gson.fromJson(response, new TypeToken<List<GetConfigValueResponse>>() {
			}.getType());
		} catch (Exception e) {
			e.printStackTrace();
			list = null;
		}
		return list;
	}

	@Override
	public String toString() {
		return "GetConfigValueResponse [ConfigValue=" + ConfigValue + ", Value1=" + Value1 + "]";
	}

}
