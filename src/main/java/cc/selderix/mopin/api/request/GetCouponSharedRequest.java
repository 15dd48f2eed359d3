/*
 * Combines a user ID with a shared ID for "GetCouponShared"; neither value is validated, and
 * toString prints both.
 */
package cc.selderix.mopin.api.request;

import cc.selderix.mopin.base.BaseRequest;

public class GetCouponSharedRequest extends BaseRequest{

	private String UserID;
	private String SharedID;
	
	public GetCouponSharedRequest(String UserID,String SharedID) {
		super("GetCouponShared", "1.0");
		this.UserID=UserID;
		this.SharedID=SharedID;
	}

	@Override
	public String toString() {
		return "GetCouponSharedRequest [UserID=" + UserID + ", SharedID="
				+ SharedID + "]";
	}
	
}
