package cc.selderix.mopin.base;

import com.google.gson.Gson;
import com.google.gson.JsonElement;

/**
 * The envelope of every backend reply: {"Code":1000,"Msg":"0|","Data":...}.
 * <ul>
 * <li>Code: 1000 success, 2000 logic or parameter error, 2001 code not sent, 2100 no data.</li>
 * <li>Msg: "flag|text"; flag "1" means the text is to be shown.</li>
 * <li>Data: the payload, an array or an object that the response classes parse from getData().</li>
 * </ul>
 * Some response classes extend this one and are parsed from Data by Gson, which then also
 * binds these fields: no subclass may have a field named Code, Msg or Data. Data stays a
 * JsonElement, which is not Serializable, so this class is not Serializable either (its
 * serializable subclasses skip it).
 */
public class BaseResponse {

	private int Code;
	private String Msg = "";
	private JsonElement Data;

	public BaseResponse() {
	}

	/**
	 * Parses a reply. Never null: a reply that is not an envelope gives one with Code 0 and an
	 * empty Msg.
	 */
	public static BaseResponse getBaseResponse(String json) {
		BaseResponse response = null;
		try {
			response = new Gson().fromJson(json, BaseResponse.class);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return response != null ? response : new BaseResponse();
	}

	public int getCode() {
		return Code;
	}

	/** The whole message, "flag|text". */
	public String getMsg() {
		return Msg;
	}

	/** The flag, the part of Msg before the first "|" ("1": show the text). */
	public String getMsgInt() {
		if (Msg == null) {
			return "";
		}
		int i = Msg.indexOf('|');
		return i < 0 ? Msg : Msg.substring(0, i);
	}

	/** The text, the part of Msg after the first "|" ("" when there is none). */
	public String getMsgData() {
		if (Msg == null) {
			return "";
		}
		int i = Msg.indexOf('|');
		return i < 0 ? "" : Msg.substring(i + 1);
	}

	/**
	 * The JSON text of Data, or null when there is none. Data sent as a JSON string (the
	 * payload written as text) gives that text.
	 */
	public String getData() {
		if (Data == null || Data.isJsonNull()) {
			return null;
		}
		if (Data.isJsonPrimitive() && Data.getAsJsonPrimitive().isString()) {
			return Data.getAsString();
		}
		return Data.toString();
	}

	@Override
	public String toString() {
		return "BaseResponse [Code=" + Code + ", Msg=" + Msg + ", Data=" + Data
				+ "]";
	}
}
