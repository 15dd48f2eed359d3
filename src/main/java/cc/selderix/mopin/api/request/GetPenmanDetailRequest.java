/*
 * Carries a user ID and a PMID for the GetPenmanDetail call at version 1.0; both are set once in
 * the constructor, since the class offers no setters.
 */
package cc.selderix.mopin.api.request;

import cc.selderix.mopin.base.BaseRequest;

public class GetPenmanDetailRequest extends BaseRequest{
	private String UserID;
	private String PMID;
	public GetPenmanDetailRequest(String UserID,String PMID){
		super("GetPenmanDetail","1.0");
		this.UserID=UserID;
		this.PMID=PMID;
	}
	@Override
	public String toString() {
		return "UserLoginRequest [UserID=" + UserID + ", PMID=" + PMID
				+ ", Method=" + Method + ", Infversion=" + Infversion + ", Key="
				+ Key + ", UID=" + UID + "]";
	}
	
	
}
