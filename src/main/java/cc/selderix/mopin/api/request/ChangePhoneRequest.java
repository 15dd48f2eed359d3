/*
 * Pairs a user ID and phone number with a verification code for "ChangePhone".
 */
package cc.selderix.mopin.api.request;

import cc.selderix.mopin.base.BaseRequest;

public class ChangePhoneRequest extends BaseRequest{

	private String UserID;
	private String VCode;
	private String Phone;
	
	/**
	 * The code argument fills the VCode field; none of the three values is checked for null or
	 * format.
	 */
	public ChangePhoneRequest(String UserID,String Vcode,String Phone) {
		super("ChangePhone", "1.0");
		this.UserID=UserID;
		this.VCode=Vcode;
		this.Phone=Phone;
	}

	@Override
	public String toString() {
		return "ChangePhoneRequest [UserID=" + UserID + ", VCode=" + VCode
				+ ", Phone=" + Phone + ", Method=" + Method + ", Infversion="
				+ Infversion + ", Key=" + Key + ", UID=" + UID + "]";
	}
}
