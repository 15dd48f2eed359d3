/*
 * Asks for one address to become a user's default through "SetDefaultAddress" at version "1.0".
 * Both IDs are set once in the constructor, and toString shows only them.
 */
package cc.selderix.mopin.api.request;

import cc.selderix.mopin.base.BaseRequest;

public class SetDefaultAddressRequest extends BaseRequest {

	public SetDefaultAddressRequest(String pUserID, String pAddressID) {
		super("SetDefaultAddress", "1.0");
		UserID = pUserID;
		AddressID = pAddressID;
	}

	@Override
	public String toString() {
		return "SetDefaultAddressRequest [UserID=" + UserID + ", AddressID="
				+ AddressID + "]";
	}

	private String UserID;
	private String AddressID;

}
