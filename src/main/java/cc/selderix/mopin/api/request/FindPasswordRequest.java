/*
 * Sends a phone number, its verification code and a password under "FindPassword"; toString
 * appends the inherited Method, Infversion, Key and UID values.
 */
package cc.selderix.mopin.api.request;

import cc.selderix.mopin.base.BaseRequest;

public class FindPasswordRequest extends BaseRequest{
	
	private String Phone;
	private String VCode;
	private String Password;
	
	public FindPasswordRequest(String Phone,String VCode,String Password) {
		super("FindPassword", "1.0");
		this.Phone=Phone;
		this.VCode=VCode;
		this.Password=Password;
	}

	@Override
	public String toString() {
		return "UserLoginRequest [Phone=" + Phone + ", VCode=" + VCode + ",Password" + Password 
				+ ", Method=" + Method + ", Infversion=" + Infversion
				+ ", Key=" + Key + ", UID=" + UID + "]";
	}
}
