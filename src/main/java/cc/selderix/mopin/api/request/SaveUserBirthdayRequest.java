/*
 * Carries a user ID and a birthday for a "SaveUserBirthday" call at version "1.0". Both are fixed
 * at construction because there are no setters, and the birthday string is stored without parsing.
 * toString adds the inherited Method, Infversion, Key and UID.
 */
package cc.selderix.mopin.api.request;

import cc.selderix.mopin.base.BaseRequest;

public class SaveUserBirthdayRequest extends BaseRequest {

	private String UserID;
	private String Birthday;

	public SaveUserBirthdayRequest(String userID, String birthday) {
		super("SaveUserBirthday", "1.0");
		this.UserID = userID;
		this.Birthday = birthday;
	}

	@Override
	public String toString() {
		return "UserLoginRequest [UserID=" + UserID + ", Birthday=" + Birthday
				+ ", Method=" + Method + ", Infversion=" + Infversion + ", Key="
				+ Key + ", UID=" + UID + "]";
	}

}
