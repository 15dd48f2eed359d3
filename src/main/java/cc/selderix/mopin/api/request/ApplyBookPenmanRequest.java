package cc.selderix.mopin.api.request;

import cc.selderix.mopin.base.BaseRequest;

public class ApplyBookPenmanRequest extends BaseRequest {
	private String UserID;

	public ApplyBookPenmanRequest(String userID) {
		super("ApplyBookPenman", "1.0");
		UserID = userID;
	}

	@Override
	public String toString() {
		return "ApplyBookPenmanRequest [UserID=" + UserID + ", Method=" + Method
				+ ", Infversion=" + Infversion + ", Key=" + Key + ", UID=" + UID + "]";
	}
}
