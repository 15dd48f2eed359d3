package cc.selderix.mopin.api.request;

import cc.selderix.mopin.base.BaseRequest;

public class GetAddressListRequest extends BaseRequest {
	private String UserID;

	public GetAddressListRequest(String userID) {
		super("GetAddressList", "1.0");
		UserID = userID;
	}

	@Override
	public String toString() {
		return "GetAddressListRequest [UserID=" + UserID + ", Method=" + Method
				+ ", Infversion=" + Infversion + ", Key=" + Key + ", UID=" + UID + "]";
	}
}
