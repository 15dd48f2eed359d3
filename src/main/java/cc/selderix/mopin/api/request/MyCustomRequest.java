/*
 * Holds a user ID, a SelectState filter and paging values for the MyOrderList call at version 1.0.
 */
package cc.selderix.mopin.api.request;

import cc.selderix.mopin.base.BaseRequest;

public class MyCustomRequest extends BaseRequest {
	/**
	 * These fields are public, so other code can read or replace them after construction.
	 */
	public String UserID;
	public String SelectState;
	public String PageIndex;
	public String PageSize;


	public MyCustomRequest(String UserID,String SelectState ,String PageIndex,String PageSize){
		super("MyOrderList", "1.0");
		this.UserID=UserID;
		this.SelectState=SelectState;
		this.PageIndex=PageIndex;
		this.PageSize=PageSize;
	}
	@Override
	public String toString() {
		// Lists only the four fields declared here.
		return "MyCustomRequest [UserID=" + UserID + ", SelectState="
				+ SelectState + ", PageIndex=" + PageIndex + ", PageSize="
				+ PageSize + "]";
	}
	
	

}
