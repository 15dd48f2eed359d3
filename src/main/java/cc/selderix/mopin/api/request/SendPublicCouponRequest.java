/*
 * Carries a "SendPublicCoupon" call at version "1.0" for one user, with send count, validity,
 * amount and an IsSquare flag. All five values are fixed in the constructor and stay strings.
 * toString also prints the inherited Method, Infversion, Key and UID.
 */
package cc.selderix.mopin.api.request;

import cc.selderix.mopin.base.BaseRequest;

public class SendPublicCouponRequest extends BaseRequest {

	private String UserID;
	private String SendNum;
	private String ValidTime;
	private String Amount;
	private String IsSquare;

	/**
	 * Values pass straight through; for instance a SendNum of "3" and an Amount of "10" are stored
	 * as "3" and "10" with no numeric check.
	 */
	public SendPublicCouponRequest(String userID, String sendNum,
			String validTime, String amount, String isSquare) {
		super("SendPublicCoupon", "1.0");
		UserID = userID;
		SendNum = sendNum;
		ValidTime = validTime;
		Amount = amount;
		IsSquare = isSquare;
	}

	@Override
	public String toString() {
		return "SampleOnRequest [UserID=" + UserID + ", SendNum=" + SendNum
				+ ", ValidTime=" + ValidTime + ", Amount=" + Amount
				+ ", IsSquare=" + IsSquare + ", Method=" + Method
				+ ", Infversion=" + Infversion + ", Key=" + Key + ", UID=" + UID+"]";
	}

}
