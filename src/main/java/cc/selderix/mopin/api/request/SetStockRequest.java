/*
 * Carries a "SetStock" call at version "1.0" with a user ID and a stock number. The stock number
 * stays a string, with no numeric check. toString adds the inherited request fields.
 */
package cc.selderix.mopin.api.request;

import cc.selderix.mopin.base.BaseRequest;

public class SetStockRequest extends BaseRequest {
	
	private String UserID;
	private String StockNum;

	public SetStockRequest(String userID, String stockNum) {
		super("SetStock", "1.0");
		UserID = userID;
		StockNum = stockNum;
	}

	@Override
	public String toString() {
		return "SampleOnRequest [UserID=" + UserID + ", StockNum=" + StockNum
				+ ", Method=" + Method + ", Infversion=" + Infversion + ", Key="
				+ Key + ", UID=" + UID + "]";
	}

}
