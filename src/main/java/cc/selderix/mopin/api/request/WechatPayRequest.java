/*
 * Carries a user ID and an order code for a "WechatPay" call at version "1.0". Both are fixed in
 * the constructor, and toString prints only these two.
 */
package cc.selderix.mopin.api.request;

import cc.selderix.mopin.base.BaseRequest;

public class WechatPayRequest extends BaseRequest {

	private String UserID;
	private String OrderCode;

	public WechatPayRequest(String UserId, String orderCode) {
		super("WechatPay", "1.0");
		this.UserID = UserId;
		this.OrderCode = orderCode;

	}

	@Override
	public String toString() {
		return "WechatPayRequest [UserID=" + UserID + ", OrderCode="
				+ OrderCode + "]";
	}

}
