package cc.selderix.mopin.api.request;

import cc.selderix.mopin.base.BaseRequest;

public class DelSampleRequest extends BaseRequest {
	private String ArtID;

	public DelSampleRequest(String artID) {
		super("DelSample", "1.0");
		ArtID = artID;
	}

	@Override
	public String toString() {
		return "DelSampleRequest [ArtID=" + ArtID + ", Method=" + Method
				+ ", Infversion=" + Infversion + ", Key=" + Key + ", UID=" + UID + "]";
	}
}
