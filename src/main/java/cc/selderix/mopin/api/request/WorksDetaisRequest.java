/*
 * Asks for one sample's details through "GetSampleDetail" at version "1.0". The public ArtID and
 * UserID fields are set by the constructor, whose same-named parameters make this. necessary.
 */
package cc.selderix.mopin.api.request;

import cc.selderix.mopin.base.BaseRequest;

public class WorksDetaisRequest extends BaseRequest {

	public WorksDetaisRequest(String ArtID,String UserID) {
		super("GetSampleDetail", "1.0");
		this.ArtID = ArtID;
		this.UserID = UserID;
	}

	@Override
	public String toString() {
		return "WorksDetaisRequest [ArtID=" + ArtID + ", UserID=" + UserID
				+ "]";
	}

	public String ArtID;
	public String UserID;

}
