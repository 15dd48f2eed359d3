package cc.selderix.mopin.api.request;

import cc.selderix.mopin.base.BaseRequest;

public class GetNormalCouponRequest extends BaseRequest {
	private String UserID;

	public GetNormalCouponRequest(String userID) {
		super("GetNormalCoupon", "1.0");
		UserID = userID;
	}

	@Override
	public String toString() {
		return "GetNormalCouponRequest [UserID=" + UserID + ", Method=" + Method
				+ ", Infversion=" + Infversion + ", Key=" + Key + ", UID=" + UID + "]";
	}
}
