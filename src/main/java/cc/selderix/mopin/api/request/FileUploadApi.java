package cc.selderix.mopin.api.request;

import cc.selderix.utils.sdk.http.HttpHelper;

import com.lidroid.xutils.http.callback.RequestCallBack;

/**
 * Uploads a picture file together with the signed request JSON. The server stores the picture
 * and answers Data {ID, Image}.
 */
public class FileUploadApi {

	private static final String URL = "http://app.example/service-http/FileUpload";

	public FileUploadApi() {
	}

	public void upload(String localFilePath, String requestJson,
			RequestCallBack<String> callBack) {
		HttpHelper.upload(URL, localFilePath, requestJson, callBack);
	}
}
