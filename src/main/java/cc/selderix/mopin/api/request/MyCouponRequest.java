package cc.selderix.mopin.api.request;

import cc.selderix.mopin.base.BaseRequest;

public class MyCouponRequest extends BaseRequest {
	private String UserID;
	private String Type;
	private String PageIndex;
	private String PageSize;

	/**
	 * Type "0" lists every coupon, "1" 墨品券 and "2" 书家券 only.
	 */
	public MyCouponRequest(String userID, String type, String pageIndex, String pageSize) {
		super("MyCoupon", "1.0");
		UserID = userID;
		Type = type;
		PageIndex = pageIndex;
		PageSize = pageSize;
	}

	@Override
	public String toString() {
		return "MyCouponRequest [UserID=" + UserID + ", Type=" + Type + ", PageIndex=" + PageIndex + ", PageSize=" + PageSize + ", Method=" + Method
				+ ", Infversion=" + Infversion + ", Key=" + Key + ", UID=" + UID + "]";
	}
}
