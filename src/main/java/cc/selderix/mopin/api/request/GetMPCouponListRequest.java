package cc.selderix.mopin.api.request;

import cc.selderix.mopin.base.BaseRequest;

public class GetMPCouponListRequest extends BaseRequest {
	private String UserID;

	/**
	 * UserID is "0" when nobody is logged in.
	 */
	public GetMPCouponListRequest(String userID) {
		super("GetMPCouponList", "1.0");
		UserID = userID;
	}

	@Override
	public String toString() {
		return "GetMPCouponListRequest [UserID=" + UserID + ", Method=" + Method
				+ ", Infversion=" + Infversion + ", Key=" + Key + ", UID=" + UID + "]";
	}
}
