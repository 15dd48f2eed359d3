/*
 * Identifies one address of one user for "DeleteAddress"; both IDs are fixed at construction and
 * printed by toString.
 */
package cc.selderix.mopin.api.request;

import cc.selderix.mopin.base.BaseRequest;

public class DeleteAddressRequest extends BaseRequest{

	private String UserID;
	private String AddressID;
	
	public DeleteAddressRequest(String UserID,String AddressID) {
		super("DeleteAddress", "1.0");
		this.UserID=UserID;
		this.AddressID=AddressID;
	}

	@Override
	public String toString() {
		return "DeleteAddressRequest [UserID=" + UserID + ", AddressID="
				+ AddressID + "]";
	}
}
