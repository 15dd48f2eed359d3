/*
 * Sends a user ID, a penman ID and a state value under "AttendPenmanDeal"; with no accessors, the
 * fields are fixed once constructed.
 */
package cc.selderix.mopin.api.request;

import cc.selderix.mopin.base.BaseRequest;

public class AttendPenmanDealRequest extends BaseRequest {
	
	private String UserID;
	private String PenmanID;
	private String State;
	
	public AttendPenmanDealRequest(String UserID,String PenmanID,String State) {
		super("AttendPenmanDeal", "1.0");
		this.UserID=UserID;
		this.PenmanID=PenmanID;
		this.State=State;
	}

	/**
	 * Appends the inherited Method, Infversion, Key and UID values after the three own fields.
	 */
	@Override
	public String toString() {
		return "ChangePhoneRequest [UserID=" + UserID + ", PenmanID=" + PenmanID
				+ ", State=" + State + ", Method=" + Method + ", Infversion="
				+ Infversion + ", Key=" + Key + ", UID=" + UID + "]";
	}
}
