/*
 * Carries a phone number and password for a "UserLogin" call at version "1.0". Both are set only
 * in the constructor. toString prints the phone and the inherited request fields.
 */
package cc.selderix.mopin.api.request;

import cc.selderix.mopin.base.BaseRequest;

public class UserLoginRequest extends BaseRequest {

	private String Phone;
	private String Password;

	public UserLoginRequest(String phone, String password) {
		super("UserLogin", "1.0");
		this.Phone = phone;
		this.Password = password;
	}

	@Override
	public String toString() {
		// the password is masked so it never reaches log output
		return "UserLoginRequest [Phone=" + Phone + ", Password=" + "***"
				+ ", Method=" + Method + ", Infversion=" + Infversion + ", Key="
				+ Key + ", UID=" + UID + "]";
	}

}
