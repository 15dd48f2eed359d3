/*
 * Wraps a user ID, a Type and a BatchID for the GetCoupon call at version 1.0.
 */
package cc.selderix.mopin.api.request;

import cc.selderix.mopin.base.BaseRequest;

public class GetSJCouponRequest extends BaseRequest{
	private String UserID;
	private String Type;
	private String BatchID;
	public GetSJCouponRequest(String UserID,String Type,String BatchID){
		super("GetCoupon","1.0");
		this.UserID=UserID;
		this.Type=Type;
		this.BatchID=BatchID;
	}
	@Override
	public String toString() {
		// Lists only the three fields declared here, not the inherited ones.
		return "GetSJCouponRequest [UserID=" + UserID + ", Type=" + Type
				+ ", BatchID=" + BatchID + "]";
	}
	
	
	
	 
}
