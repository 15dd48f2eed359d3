/*
 * Bundles a user ID, an order code and free text for "ApplyCustomerService", with a getter and
 * setter on each private field.
 */
package cc.selderix.mopin.api.request;

import cc.selderix.mopin.base.BaseRequest;

public class ApplyCustomerServiceRequest extends BaseRequest{

	private String UserID;
	private String OrderCode;
	private String Content;
	
	/**
	 * Arguments are stored as given, with no null or empty checks; setters can replace them later,
	 * and toString reports whatever the fields hold when it is called.
	 */
	public ApplyCustomerServiceRequest(String UserID,String OrderCode,String Content) {
		super("ApplyCustomerService", "1.0");
		this.UserID=UserID;
		this.OrderCode=OrderCode;
		this.Content=Content;
	}

	public String getUserID() {
		return UserID;
	}

	public void setUserID(String userID) {
		UserID = userID;
	}

	public String getOrderCode() {
		return OrderCode;
	}

	public void setOrderCode(String orderCode) {
		OrderCode = orderCode;
	}

	public String getContent() {
		return Content;
	}

	public void setContent(String content) {
		Content = content;
	}

	@Override
	public String toString() {
		return "ApplyCustomerServiceRequest [UserID=" + UserID + ", OrderCode="
				+ OrderCode + ", Content=" + Content + "]";
	}

}
