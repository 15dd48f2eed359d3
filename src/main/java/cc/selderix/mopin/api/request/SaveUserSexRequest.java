/*
 * Carries a user ID and a sex value for a "SaveUserSex" call at version "1.0". Both strings are
 * set once in the constructor with no check of allowed values. toString adds the inherited request
 * fields.
 */
package cc.selderix.mopin.api.request;

import cc.selderix.mopin.base.BaseRequest;

public class SaveUserSexRequest extends BaseRequest {

	private String UserID;
	private String Sex;

	public SaveUserSexRequest(String userID, String sex) {
		super("SaveUserSex", "1.0");
		this.UserID = userID;
		this.Sex = sex;
	}

	@Override
	public String toString() {
		return "UserLoginRequest [UserID=" + UserID + ", Sex=" + Sex
				+ ", Method=" + Method + ", Infversion=" + Infversion + ", Key="
				+ Key + ", UID=" + UID + "]";
	}

}
