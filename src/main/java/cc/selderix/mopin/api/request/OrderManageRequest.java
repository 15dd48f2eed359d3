/*
 * Holds a user ID, a SelectState filter and page index and size for the OrderManage call at
 * version 1.0, all as strings stored unchanged.
 */
package cc.selderix.mopin.api.request;

import cc.selderix.mopin.base.BaseRequest;

public class OrderManageRequest extends BaseRequest {

	private String UserID;
	private String SelectState;
	private String PageIndex;
	private String PageSize;
	
	/**
	 * Paging values are strings, so "1" and "10" pass through as text and no range check happens
	 * here.
	 */
	public OrderManageRequest(String UserID,String SelectState,String PageIndex,String PageSize){
		super("OrderManage", "1.0");
		this.UserID=UserID;
		this.SelectState=SelectState;
		this.PageIndex=PageIndex;
		this.PageSize=PageSize;
	}

	@Override
	public String toString() {
		return "OrderManageRequest [UserID=" + UserID + ", SelectState="
				+ SelectState + ", PageIndex=" + PageIndex + ", PageSize="
				+ PageSize + "]";
	}
	
	

}
