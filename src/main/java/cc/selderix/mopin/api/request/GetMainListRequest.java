package cc.selderix.mopin.api.request;

import cc.selderix.mopin.base.BaseRequest;

public class GetMainListRequest extends BaseRequest {
	public GetMainListRequest() {
		super("GetMainList", "1.0");
	}

	@Override
	public String toString() {
		return "GetMainListRequest [Method=" + Method
				+ ", Infversion=" + Infversion + ", Key=" + Key + ", UID=" + UID + "]";
	}
}
