/*
 * Sends a phone number with a verification code under "CheckVCode"; toString shows only these two
 * fields.
 */
package cc.selderix.mopin.api.request;

import cc.selderix.mopin.base.BaseRequest;

public class CheckVCodeRequest extends BaseRequest{

	private String Phone;
	private String VCode;
	
	public CheckVCodeRequest(String Phone,String Vcode) {
		super("CheckVCode", "1.0");
		this.Phone=Phone;
		this.VCode=Vcode;
	}

	@Override
	public String toString() {
		return "CheckVCodeRequest [Phone=" + Phone + ", VCode=" + VCode + "]";
	}
}
