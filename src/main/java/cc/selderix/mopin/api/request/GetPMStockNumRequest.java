/*
 * Wraps one user ID for "GetPMStockNum"; the ID is fixed at construction and is the only value
 * toString shows.
 */
package cc.selderix.mopin.api.request;

import cc.selderix.mopin.base.BaseRequest;

public class GetPMStockNumRequest extends BaseRequest{

	private String UserID;
	
	public GetPMStockNumRequest(String UserID) {
		super("GetPMStockNum", "1.0");
		this.UserID=UserID;
	}

	@Override
	public String toString() {
		return "GetPMStockNumRequest [UserID=" + UserID + "]";
	}
}
