/*
 * Wraps one order code for the OrderDetail call at version 1.0.
 */
package cc.selderix.mopin.api.request;

import cc.selderix.mopin.base.BaseRequest;

public class OrderDetailRequest extends BaseRequest {

	/**
	 * Set only in the constructor; no other member writes it.
	 */
	private String OrderCode;
	
	public OrderDetailRequest(String OrderCode){
		    super("OrderDetail", "1.0");
	        this.OrderCode = OrderCode;
	}

	@Override
	public String toString() {
		return "OrderDetailRequest [OrderCode=" + OrderCode + "]";
	}

	
}
