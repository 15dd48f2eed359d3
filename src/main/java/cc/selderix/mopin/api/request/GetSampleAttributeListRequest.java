package cc.selderix.mopin.api.request;

import cc.selderix.mopin.base.BaseRequest;

public class GetSampleAttributeListRequest extends BaseRequest {
	public GetSampleAttributeListRequest() {
		super("GetSampleAttributeList", "1.0");
	}

	@Override
	public String toString() {
		return "GetSampleAttributeListRequest [Method=" + Method
				+ ", Infversion=" + Infversion + ", Key=" + Key + ", UID=" + UID + "]";
	}
}
