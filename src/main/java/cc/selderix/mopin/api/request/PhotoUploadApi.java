package cc.selderix.mopin.api.request;

import cc.selderix.utils.sdk.http.HttpHelper;

import com.lidroid.xutils.http.callback.RequestCallBack;

/**
 * Uploads the user's avatar together with the signed request JSON. The server stores the picture,
 * makes it the user's photo and answers Data {ID, Image}.
 */
public class PhotoUploadApi {

	private static final String URL = "http://app.example/service-http/PhotoUpload";

	public PhotoUploadApi() {
	}

	public void upload(String localFilePath, String requestJson,
			RequestCallBack<String> callBack) {
		HttpHelper.upload(URL, localFilePath, requestJson, callBack);
	}
}
