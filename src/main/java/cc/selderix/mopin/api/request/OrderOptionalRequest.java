/*
 * Wraps a public ArtID for the GetOptionalList call at version 1.0.
 */
package cc.selderix.mopin.api.request;

import cc.selderix.mopin.base.BaseRequest;

public class OrderOptionalRequest extends BaseRequest {
	/**
	 * Public, so it can be changed after construction.
	 */
	public String ArtID;
	 
	public OrderOptionalRequest(String ArtID){
		super("GetOptionalList", "1.0");
		this.ArtID=ArtID;
	}
	@Override
	public String toString() {
		return "OrderOptionalRequest [ArtID=" + ArtID + "]";
	}
	
	

}
