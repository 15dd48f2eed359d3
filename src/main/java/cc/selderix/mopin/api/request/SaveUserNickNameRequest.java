/*
 * Carries a user ID and a nickname for a "SaveUserNickName" call at version "1.0". Both are set
 * only in the constructor and are stored as given, with no length or content check. toString also
 * prints the inherited Method, Infversion, Key and UID.
 */
package cc.selderix.mopin.api.request;

import cc.selderix.mopin.base.BaseRequest;

public class SaveUserNickNameRequest extends BaseRequest {

	private String UserID;
	private String NickName;

	public SaveUserNickNameRequest(String userID, String nickname) {
		super("SaveUserNickName", "1.0");
		this.UserID = userID;
		this.NickName = nickname;
	}

	@Override
	public String toString() {
		return "UserLoginRequest [UserID=" + UserID + ", NickName=" + NickName
				+ ", Method=" + Method + ", Infversion=" + Infversion + ", Key="
				+ Key + ", UID=" + UID + "]";
	}

}
