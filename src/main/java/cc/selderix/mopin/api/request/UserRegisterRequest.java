/*
 * Carries phone, verification code, nickname and password for a "UserRegister" call at version
 * "1.0". All four are set in the constructor. Only the code can be changed afterwards, through
 * getVcode and setVcode. toString masks the password like the login request does.
 */
package cc.selderix.mopin.api.request;

import cc.selderix.mopin.base.BaseRequest;

public class UserRegisterRequest extends BaseRequest {

	private String Phone;
	private String VCode;
	private String NickName;
	private String Password;

	/**
	 * The accessors use the spelling Vcode but read and write the VCode field, so a new code can
	 * replace the one given at construction.
	 */
	public String getVcode() {
		return VCode;
	}

	public void setVcode(String vcode) {
		this.VCode = vcode;
	}

	public UserRegisterRequest(String phone, String Vcode, String NickName,
			String Password) {
		super("UserRegister", "1.0");
		this.Phone = phone;
		this.VCode = Vcode;
		this.NickName = NickName;
		this.Password = Password;
	}

	@Override
	public String toString() {
		// the password is masked so it never reaches log output
		return "UserLoginRequest [Phone=" + Phone + ", VCode=" + VCode
				+ ", NickName=" + NickName + ", Password=" + "***"
				+ ", Method=" + Method + ", Infversion=" + Infversion + ", Key="
				+ Key + ", UID=" + UID + "]";
	}

}
