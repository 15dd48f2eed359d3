/*
 * Carries a user ID, phone, message content and amount for "AppointSendCoupon"; the amount stays a
 * string, so no numeric range is enforced here.
 */
package cc.selderix.mopin.api.request;

import cc.selderix.mopin.base.BaseRequest;

public class AppointSendCouponRequest extends BaseRequest{
	
	private String UserID;
	private String Phone;
	private String Content;
	private String Amount;
	
	public AppointSendCouponRequest(String UserID,String Phone,String Content,String Amount) {
		super("AppointSendCoupon", "1.0");
		this.UserID=UserID;
		this.Phone=Phone;
		this.Content=Content;
		this.Amount=Amount;
	}

	/**
	 * The output also appends the inherited Method, Infversion, Key and UID values.
	 */
	@Override
	public String toString() {
		return "GetPenmanMainInfoRequest [UserID=" + UserID + ", Phone="
				+ Phone + ", Content=" + Content+ ", Amount="
				+ Amount + ", Method=" + Method + ", Infversion=" + Infversion
				+ ", Key=" + Key + ", UID=" + UID + "]";
	}
}
