package cc.selderix.mopin.api.request;

import cc.selderix.mopin.base.BaseRequest;

public class GetPenmanMainInfoRequest extends BaseRequest {
	private String UserID;

	public GetPenmanMainInfoRequest(String userID) {
		super("GetPenmanMainInfo", "1.0");
		UserID = userID;
	}

	@Override
	public String toString() {
		return "GetPenmanMainInfoRequest [UserID=" + UserID + ", Method=" + Method
				+ ", Infversion=" + Infversion + ", Key=" + Key + ", UID=" + UID + "]";
	}
}
