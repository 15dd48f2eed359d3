/*
 * Holds a user ID, an IsOnSale filter and paging strings for the SampleManage call at version 1.0.
 */
package cc.selderix.mopin.api.request;

import cc.selderix.mopin.base.BaseRequest;

public class SampleManageRequest extends BaseRequest {

	private String UserID;
	private String IsOnSale;
	private String PageIndex;
	private String PageSize;
	
	/**
	 * IsOnSale is a string like the paging values, so it passes through as given.
	 */
	public SampleManageRequest(String UserID,String IsOnSale,String PageIndex,String PageSize){
		super("SampleManage", "1.0");
		this.UserID=UserID;
		this.IsOnSale=IsOnSale;
		this.PageIndex=PageIndex;
		this.PageSize=PageSize;
	}
	
	@Override
	public String toString() {
		// Prints the own fields followed by the four inherited ones.
		return "ChangeAreaRequest [UserID=" + UserID + ", IsOnSale=" + IsOnSale 
				+ ", PageIndex=" + PageIndex + ", PageSize=" + PageSize 
				+ ", Method=" + Method + ", Infversion=" + Infversion
				+ ", Key=" + Key + ", UID=" + UID + "]";
	}
	


	
}
