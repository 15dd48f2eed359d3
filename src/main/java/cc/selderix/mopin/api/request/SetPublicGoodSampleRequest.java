/*
 * Sends "SetPublicGoodSample" at version "1.0" for one ArtID, with an IsCancel string choosing the
 * direction. Both are set only by the constructor.
 */
package cc.selderix.mopin.api.request;

import cc.selderix.mopin.base.BaseRequest;

public class SetPublicGoodSampleRequest extends BaseRequest{

	/**
	 * ArtID and IsCancel as parameters hide the fields, so this. is what makes the values land in
	 * the fields.
	 */
	public SetPublicGoodSampleRequest(String ArtID,String IsCancel) {
		super("SetPublicGoodSample", "1.0");
		this.ArtID = ArtID;
		this.IsCancel = IsCancel;
	}


	@Override
	public String toString() {
		return "SetPublicGoodSampleRequest [ArtID=" + ArtID + ", IsCancel="
				+ IsCancel + "]";
	}


	private String ArtID;
	private String IsCancel;
	
}
