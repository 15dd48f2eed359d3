/*
 * Pairs a user ID with a PMID for the PMCouponListForDetail call at version 1.0; both are private
 * and set only by the constructor.
 */
package cc.selderix.mopin.api.request;

import cc.selderix.mopin.base.BaseRequest;

public class PMCouponListForDetailRequest extends BaseRequest{
	private String UserID;
	private String PMID;
	public PMCouponListForDetailRequest(String UserID,String PMID){
		super("PMCouponListForDetail","1.0");
		this.UserID=UserID;
		this.PMID=PMID;
	}
	@Override
	public String toString() {
		return "GetCouponRequest [UserID=" + UserID + ", PMID=" + PMID
				+ ", Method=" + Method + ", Infversion=" + Infversion + ", Key="
				+ Key + ", UID=" + UID + "]";
	}
	
	
}
