package cc.selderix.mopin.api.request;

import cc.selderix.mopin.base.BaseRequest;

public class AddRecommendContentRequest extends BaseRequest {
	private String Recommend;

	public AddRecommendContentRequest(String recommend) {
		super("AddRecommendContent", "1.0");
		Recommend = recommend;
	}

	@Override
	public String toString() {
		return "AddRecommendContentRequest [Recommend=" + Recommend + ", Method=" + Method
				+ ", Infversion=" + Infversion + ", Key=" + Key + ", UID=" + UID + "]";
	}
}
