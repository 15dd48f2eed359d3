/*
 * Pairs a user ID with an NPrice value for the MainSaveNPrice call at version 1.0; the value stays
 * a string, so no numeric parsing happens here.
 */
package cc.selderix.mopin.api.request;

import cc.selderix.mopin.base.BaseRequest;

public class MainSaveNPriceRequest extends BaseRequest{
	private String UserID;
	private String NPrice;
	public MainSaveNPriceRequest(String UserID,String NPrice){
		super("MainSaveNPrice","1.0");
		this.UserID=UserID;
		this.NPrice=NPrice;
	}
	@Override
	public String toString() {
		return "GetPenmanMainInfoRequest [UserID=" + UserID + ", NPrice="
				+ NPrice + ", Method=" + Method + ", Infversion=" + Infversion
				+ ", Key=" + Key + ", UID=" + UID + "]";
	}


	
	
}
