package cc.selderix.mopin.api.request;

import cc.selderix.mopin.base.BaseRequest;

public class SampleOnRequest extends BaseRequest {
	private String ArtID;

	public SampleOnRequest(String artID) {
		super("SampleOn", "1.0");
		ArtID = artID;
	}

	@Override
	public String toString() {
		return "SampleOnRequest [ArtID=" + ArtID + ", Method=" + Method
				+ ", Infversion=" + Infversion + ", Key=" + Key + ", UID=" + UID + "]";
	}
}
