/*
 * Wraps a public ArtID for the GetRecommendList call at version 1.0.
 */
package cc.selderix.mopin.api.request;

import cc.selderix.mopin.base.BaseRequest;

public class OrderRdContentRequest extends BaseRequest {
	/**
	 * Public, so it can be changed after construction.
	 */
	public String ArtID;
	
	public OrderRdContentRequest(String ArtID){
		super("GetRecommendList", "1.0");
		this.ArtID=ArtID;
	}
	@Override
	public String toString() {
		return "OrderRdContentRequest [ArtID=" + ArtID + "]";
	}
	
	
}
