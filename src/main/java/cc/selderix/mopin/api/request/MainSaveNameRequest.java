/*
 * Sends TrueName and Penname together with the user ID in one MainSaveName call at version 1.0, so
 * both names are supplied at once rather than one at a time.
 */
package cc.selderix.mopin.api.request;

import cc.selderix.mopin.base.BaseRequest;

public class MainSaveNameRequest extends BaseRequest{
	private String UserID;
	private String TrueName;
	private String Penname;
	/**
	 * TrueName comes before Penname; as both are Strings, swapping them still compiles.
	 */
	public MainSaveNameRequest(String UserID,String TrueName,String Penname){
		super("MainSaveName","1.0");
		this.UserID=UserID;
		this.TrueName=TrueName;
		this.Penname=Penname;
	}
	@Override
	public String toString() {
		return "GetPenmanMainInfoRequest [UserID=" + UserID + ", TrueName="
				+ TrueName + ", Penname=" + Penname + ", Method=" + Method
				+ ", Infversion=" + Infversion + ", Key=" + Key + ", UID="
				+ UID + "]";
	}
	
	
	
}
