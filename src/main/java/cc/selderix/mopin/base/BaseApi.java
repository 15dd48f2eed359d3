/*
 * Sends API requests as signed JSON over HTTP POST. api turns a BaseRequest into a string through
 * toJson and hands it with the caller's callback to the HTTP helper, printing any exception
 * instead of passing it on.
 */
package cc.selderix.mopin.base;

import cc.selderix.utils.sdk.http.HttpHelper;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.oruit.oruitkey.OruitKey;
import com.oruit.oruitkey.OruitMD5;

import java.io.UnsupportedEncodingException;

public class BaseApi {

	public static void api(BaseRequest request,
			RequestCallBack<String> callBack) {
		try {
			String keyJson = toJson(request);
			HttpHelper.postJSON("http://app.example/service-http/api",
					keyJson, callBack);
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * Serializes the request, signing it with a key derived from the MD5 of
	 * its JSON form.
	 */
	public static String toJson(BaseRequest clazz) {
		Gson gson;
		GsonBuilder gb = new GsonBuilder();
		gb.disableHtmlEscaping();
		// Key is set to "0" before the first serialization so the digest covers a fixed
		// placeholder. The second serialization then carries the encrypted key in its place.
		clazz.Key = "0";
		gson = gb.create();
		String json = gson.toJson(clazz);
		String key = OruitMD5.getMD5UpperCaseStr(json);
		clazz.Key = OruitKey.encrypt(clazz.UID, key);
		json = gson.toJson(clazz);

		return json;
	}

}
