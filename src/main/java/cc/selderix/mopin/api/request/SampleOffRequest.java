package cc.selderix.mopin.api.request;

import cc.selderix.mopin.base.BaseRequest;

public class SampleOffRequest extends BaseRequest {
	private String ArtID;

	public SampleOffRequest(String artID) {
		super("SampleOff", "1.0");
		ArtID = artID;
	}

	@Override
	public String toString() {
		return "SampleOffRequest [ArtID=" + ArtID + ", Method=" + Method
				+ ", Infversion=" + Infversion + ", Key=" + Key + ", UID=" + UID + "]";
	}
}
