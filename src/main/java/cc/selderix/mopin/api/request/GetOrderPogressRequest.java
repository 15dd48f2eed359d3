/*
 * Names an order code and a user type for "GetOrderPogress"; both are fixed at construction and
 * printed by toString.
 */
package cc.selderix.mopin.api.request;

import cc.selderix.mopin.base.BaseRequest;

public class GetOrderPogressRequest extends BaseRequest{
	private String OrderCode;
	private String UserType;
	public GetOrderPogressRequest(String OrderCode,String UserType) {
		super("GetOrderPogress", "1.0");
		this.OrderCode = OrderCode;
		this.UserType = UserType;
	}
	@Override
	public String toString() {
		return "GetOrderPogressRequest [OrderCode=" + OrderCode + ", UserType="
				+ UserType + "]";
	}
}
