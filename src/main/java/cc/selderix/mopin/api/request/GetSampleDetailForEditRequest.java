package cc.selderix.mopin.api.request;

import cc.selderix.mopin.base.BaseRequest;

public class GetSampleDetailForEditRequest extends BaseRequest {
	private String ArtID;

	public GetSampleDetailForEditRequest(String artID) {
		super("GetSampleDetailForEdit", "1.0");
		ArtID = artID;
	}

	@Override
	public String toString() {
		return "GetSampleDetailForEditRequest [ArtID=" + ArtID + ", Method=" + Method
				+ ", Infversion=" + Infversion + ", Key=" + Key + ", UID=" + UID + "]";
	}
}
