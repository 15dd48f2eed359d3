/*
 * Sends a "ZanDeal" call at version "1.0" for a user, a target ID and a type. The three fields are
 * public and set by the constructor, and there is no toString override.
 */
package cc.selderix.mopin.api.request;

import cc.selderix.mopin.base.BaseRequest;

public class ThumbupRequest extends BaseRequest {

	public ThumbupRequest(String userID, String id, String type) {
		super("ZanDeal", "1.0");
		UserID = userID;
		ID = id;
		Type = type;
	}

	public String UserID;
	public String ID;
	public String Type;

}
