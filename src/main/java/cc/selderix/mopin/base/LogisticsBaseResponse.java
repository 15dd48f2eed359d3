package cc.selderix.mopin.base;

import com.google.gson.Gson;
import com.google.gson.JsonElement;

/**
 * A reply of the kuaidi100 tracking service: {"message":"ok","status":"1","data":[...]}.
 * message is "ok" when data holds the tracking entries, otherwise it says what went wrong.
 */
public class LogisticsBaseResponse {

	private String message = "";
	private JsonElement data;

	/** Parses a reply. Never null: unreadable text gives one with an empty message. */
	public static LogisticsBaseResponse getBaseResponse(String json) {
		LogisticsBaseResponse response = null;
		try {
			response = new Gson().fromJson(json, LogisticsBaseResponse.class);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return response != null ? response : new LogisticsBaseResponse();
	}

	public String getMessage() {
		return message == null ? "" : message;
	}

	/** The JSON text of data (the tracking entries), or null when there is none. */
	public String getData() {
		if (data == null || data.isJsonNull()) {
			return null;
		}
		return data.toString();
	}
}
