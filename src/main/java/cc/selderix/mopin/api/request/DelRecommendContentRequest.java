package cc.selderix.mopin.api.request;

import cc.selderix.mopin.base.BaseRequest;

public class DelRecommendContentRequest extends BaseRequest {
	private String RCID;

	public DelRecommendContentRequest(String rCID) {
		super("DelRecommendContent", "1.0");
		RCID = rCID;
	}

	@Override
	public String toString() {
		return "DelRecommendContentRequest [RCID=" + RCID + ", Method=" + Method
				+ ", Infversion=" + Infversion + ", Key=" + Key + ", UID=" + UID + "]";
	}
}
