package cc.selderix.mopin.api.request;

import cc.selderix.mopin.base.BaseRequest;

public class CommonSendVCodeRequest extends BaseRequest {
	private String Phone;
	private String Type;

	/**
	 * Type is "1" for a code to register or bind a new phone, "2" for a code to reset the password.
	 */
	public CommonSendVCodeRequest(String phone, String type) {
		super("CommonSendVCode", "1.0");
		Phone = phone;
		Type = type;
	}

	@Override
	public String toString() {
		return "CommonSendVCodeRequest [Phone=" + Phone + ", Type=" + Type + ", Method=" + Method
				+ ", Infversion=" + Infversion + ", Key=" + Key + ", UID=" + UID + "]";
	}
}
