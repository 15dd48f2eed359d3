/*
 * Pairs a user ID with an email string for the MainSaveEmail call at version 1.0; the email text
 * is stored as given, without any format check here.
 */
package cc.selderix.mopin.api.request;

import cc.selderix.mopin.base.BaseRequest;

public class MainSaveEmailRequest extends BaseRequest{
	private String UserID;
	private String Email;
	public MainSaveEmailRequest(String UserID,String Email){
		super("MainSaveEmail","1.0");
		this.UserID=UserID;
		this.Email=Email;
	}
	@Override
	public String toString() {
		return "GetPenmanMainInfoRequest [UserID=" + UserID + ", Email="
				+ Email + ", Method=" + Method + ", Infversion=" + Infversion
				+ ", Key=" + Key + ", UID=" + UID + "]";
	}

	
}
