/*
 * Carries an order code, a SendToMPCode and a delivery ID for a "SendToMP" call at version "1.0".
 * The fields are declared after the methods, and toString prints only these three values.
 */
package cc.selderix.mopin.api.request;

import cc.selderix.mopin.base.BaseRequest;

public class SendToMPRequest extends BaseRequest {

	/**
	 * The parameters share the field names, so each assignment needs this. to reach the field.
	 */
	public SendToMPRequest(String OrderCode, String SendToMPCode,String DeliveryID) {
		super("SendToMP", "1.0");
		this.OrderCode = OrderCode;
		this.SendToMPCode = SendToMPCode;
		this.DeliveryID = DeliveryID;
	}

	@Override
	public String toString() {
		return "SendToMPRequest [OrderCode=" + OrderCode + ", SendToMPCode="
				+ SendToMPCode + ", DeliveryID=" + DeliveryID + "]";
	}

	private String OrderCode;
	private String SendToMPCode;
	private String DeliveryID;

}
