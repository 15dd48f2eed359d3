/*
 * Sends an order evaluation under the method name "OrderEvaluate" at version "1.0". The
 * constructor takes the user, order code, evaluation ID, text and picture ID as strings and fixes
 * them. toString prints only these five values, not the inherited request fields.
 */
package cc.selderix.mopin.api.request;

import cc.selderix.mopin.base.BaseRequest;

public class SubmitEvaluationRequest extends BaseRequest {

	private String UserID;
	private String OrderCode;
	private String EID;
	private String Content;
	private String EPicID;

	public SubmitEvaluationRequest(String userID, String orderCode, String eID,
			String content, String ePicID) {
		super("OrderEvaluate", "1.0");
		UserID = userID;
		OrderCode = orderCode;
		EID = eID;
		Content = content;
		EPicID = ePicID;
	}

	@Override
	public String toString() {
		return "SubmitEvaluationRequest [UserID=" + UserID + ", OrderCode="
				+ OrderCode + ", EID=" + EID + ", Content=" + Content
				+ ", EPicID=" + EPicID + "]";
	}

}
