/*
 * Passes a user ID, a type code and a batch ID to "GetCoupon"; the fields are fixed at
 * construction, and toString prints all three.
 */
package cc.selderix.mopin.api.request;

import cc.selderix.mopin.base.BaseRequest;

public class GetCouponRequest extends BaseRequest{

	private String UserID;
	private String Type;
	private String BatchID;
	
	public GetCouponRequest(String UserID,String Type,String BatchID) {
		super("GetCoupon", "1.0");
		this.UserID=UserID;
		this.Type=Type;
		this.BatchID=BatchID;
	}

	@Override
	public String toString() {
		return "GetCouponRequest [UserID=" + UserID + ", Type=" + Type
				+ ", BatchID=" + BatchID + "]";
	}
}
