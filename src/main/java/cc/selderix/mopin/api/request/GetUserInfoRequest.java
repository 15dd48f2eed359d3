/*
 * Wraps one user ID for the GetUserInfo call at version 1.0.
 */
package cc.selderix.mopin.api.request;

import cc.selderix.mopin.base.BaseRequest;

public class GetUserInfoRequest extends BaseRequest{
	private String UserID;
	public GetUserInfoRequest(String UserID){
		super("GetUserInfo", "1.0");
		this.UserID=UserID;
	}
	@Override
	public String toString() {
		// Shows only the user ID, not the inherited fields.
		return "GetUserInfoRequest [UserID=" + UserID + "]";
	}
	
	
}
