/*
 * Carries a user ID, an order code and an OrderType for the ChangeOrderState call at version 1.0.
 */
package cc.selderix.mopin.api.request;

import cc.selderix.mopin.base.BaseRequest;

public class OrderStatusRequest extends BaseRequest{
	/**
	 * Public fields can be changed after construction.
	 */
	public String UserID;
	public String OrderCode;
	public String OrderType;
	public OrderStatusRequest(String UserID,String OrderCode,String OrderType){
		super("ChangeOrderState", "1.0");
		this.UserID=UserID;
		this.OrderCode=OrderCode;
		this.OrderType=OrderType;
	}
	@Override
	public String toString() {
		return "OrderStatusRequest [UserID=" + UserID + ", OrderCode="
				+ OrderCode + ", OrderType=" + OrderType + "]";
	}
	 
	
}
