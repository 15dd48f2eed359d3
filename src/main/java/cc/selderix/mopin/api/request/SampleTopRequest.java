package cc.selderix.mopin.api.request;

import cc.selderix.mopin.base.BaseRequest;

public class SampleTopRequest extends BaseRequest {
	private String ArtID;

	public SampleTopRequest(String artID) {
		super("SampleTop", "1.0");
		ArtID = artID;
	}

	@Override
	public String toString() {
		return "SampleTopRequest [ArtID=" + ArtID + ", Method=" + Method
				+ ", Infversion=" + Infversion + ", Key=" + Key + ", UID=" + UID + "]";
	}
}
