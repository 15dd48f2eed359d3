/*
 * Describes one step of an order's progress as sent by the server: ProcessID and Type, Content and
 * Createtime, SendToMPCode, and the courier fields CoName and Code. Gson maps JSON keys onto these
 * fields by exact name, so keys must keep the capitalisation shown. getclazz2 handles a JSON array
 * of steps and getclazz1 a single one. Both give null on null or malformed input.
 */
package cc.selderix.mopin.api.response;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

public class GetOrderPogressResponse {
	private String ProcessID;
	private String Type;
	private String Content;// 内容
	/**
	 * The value is kept exactly as the server's text, and no date parsing happens here. Formatting
	 * or ordering steps by time is left to the caller.
	 */
	private String Createtime;// 创建时间
	private String SendToMPCode;
	private String CoName;// 快递公司名称
	private String Code;// 快递单号

	public String getProcessID() {
		return ProcessID;
	}

	public void setProcessID(String processID) {
		ProcessID = processID;
	}

	public String getType() {
		return Type;
	}

	public void setType(String type) {
		Type = type;
	}

	public String getContent() {
		return Content;
	}

	public void setContent(String content) {
		Content = content;
	}

	public String getCreatetime() {
		return Createtime;
	}

	public void setCreatetime(String createtime) {
		Createtime = createtime;
	}

	public String getSendToMPCode() {
		return SendToMPCode;
	}

	public void setSendToMPCode(String sendToMPCode) {
		SendToMPCode = sendToMPCode;
	}

	public String getCoName() {
		return CoName;
	}

	public void setCoName(String coName) {
		CoName = coName;
	}

	public String getCode() {
		return Code;
	}

	public void setCode(String code) {
		Code = code;
	}

	@Override
	public String toString() {
		return "GetOrderPogressResponse [ProcessID=" + ProcessID + ", Type="
				+ Type + ", Content=" + Content + ", Createtime=" + Createtime
				+ ", SendToMPCode=" + SendToMPCode + ", CoName=" + CoName
				+ ", Code=" + Code + "]";
	}

	/**
	 * 返回单个对象
	 */
	public static GetOrderPogressResponse getclazz1(String jsonData) {
		if (jsonData == null) {
			return null;
		}
		try {
			Gson gson = new Gson();
			GetOrderPogressResponse t = gson.fromJson(jsonData,
					GetOrderPogressResponse.class);
			return t;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * 返回对象数组
	 */
	public static List<GetOrderPogressResponse> getclazz2(String jsonData) {
		if (jsonData == null) {
			return null;
		}
		try {
			Gson gson = new Gson();
			List<GetOrderPogressResponse> t = new ArrayList<GetOrderPogressResponse>();
			// The TypeToken preserves the element type, so each array entry becomes a
			// GetOrderPogressResponse. An empty array gives an empty list.
			t = gson.fromJson(jsonData,
					new TypeToken<List<GetOrderPogressResponse>>() {
					}.getType());
			return t;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}
}
