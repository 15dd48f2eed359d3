package cc.selderix.mopin.api.request;

import cc.selderix.mopin.base.BaseRequest;

public class GetCouponMainRequest extends BaseRequest {
	private String UserID;

	/**
	 * UserID is "0" when nobody is logged in.
	 */
	public GetCouponMainRequest(String userID) {
		super("GetCouponMain", "1.0");
		UserID = userID;
	}

	@Override
	public String toString() {
		return "GetCouponMainRequest [UserID=" + UserID + ", Method=" + Method
				+ ", Infversion=" + Infversion + ", Key=" + Key + ", UID=" + UID + "]";
	}
}
