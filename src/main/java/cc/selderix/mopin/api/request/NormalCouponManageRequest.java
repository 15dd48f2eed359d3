package cc.selderix.mopin.api.request;

import cc.selderix.mopin.base.BaseRequest;

public class NormalCouponManageRequest extends BaseRequest {
	private String UserID;
	private String Type;
	private String IsOpen;
	private String Amount;

	/**
	 * Type "1" 关注, "2" 分享, "3" 首单; IsOpen "1" on, "0" off.
	 */
	public NormalCouponManageRequest(String userID, String type, String isOpen, String amount) {
		super("NormalCouponManage", "1.0");
		UserID = userID;
		Type = type;
		IsOpen = isOpen;
		Amount = amount;
	}

	@Override
	public String toString() {
		return "NormalCouponManageRequest [UserID=" + UserID + ", Type=" + Type + ", IsOpen=" + IsOpen + ", Amount=" + Amount + ", Method=" + Method
				+ ", Infversion=" + Infversion + ", Key=" + Key + ", UID=" + UID + "]";
	}
}
