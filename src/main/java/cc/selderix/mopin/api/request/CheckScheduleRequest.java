/*
 * Wraps a single art ID and hands BaseRequest the operation string "AddRecommendContent" with
 * version "1.0".
 */
package cc.selderix.mopin.api.request;

import cc.selderix.mopin.base.BaseRequest;

public class CheckScheduleRequest extends BaseRequest{

	/**
	 * 作者ID
	 */
	public String ArtID;
	public CheckScheduleRequest(String ArtID) {
		super("AddRecommendContent", "1.0");
		this.ArtID=ArtID;
	}
}
