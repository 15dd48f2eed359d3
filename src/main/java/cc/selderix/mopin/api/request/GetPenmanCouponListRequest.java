/*
 * Builds a GetPenmanCouponList request at version 1.0 that has no fields of its own, so only the
 * inherited fields carry data.
 */
package cc.selderix.mopin.api.request;

import cc.selderix.mopin.base.BaseRequest;

public class GetPenmanCouponListRequest extends BaseRequest{
	public GetPenmanCouponListRequest(){
		super("GetPenmanCouponList","1.0");
	}
	@Override
	public String toString() {
		// Appends the inherited fields, then the base class string, the runtime class and the
		// identity-based hash code.
		return "GetPenmanCouponListRequest [Method=" + Method + ", Infversion="
				+ Infversion + ", Key=" + Key + ", UID=" + UID + ", toString()="
				+ super.toString() + ", getClass()=" + getClass()
				+ ", hashCode()=" + hashCode() + "]";
	}

	
	
}
