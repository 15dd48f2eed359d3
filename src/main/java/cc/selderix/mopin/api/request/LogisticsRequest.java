/*
 * Holds a public ArtID, set in the constructor, for the AddRecommendContent method at version 1.0.
 */
package cc.selderix.mopin.api.request;

import cc.selderix.mopin.base.BaseRequest;

public class LogisticsRequest extends BaseRequest {
	public String ArtID;
	public LogisticsRequest(String ArtID){
		super("AddRecommendContent", "1.0");
		this.ArtID=ArtID;
	}
}
