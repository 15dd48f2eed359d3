package cc.selderix.mopin.api.request;

import cc.selderix.mopin.base.BaseRequest;

public class FeedBackRequest extends BaseRequest {
	private String Content;
	private String UserID;

	/**
	 * Content comes first and is sent as the caller passes it (Base64 of the feedback text).
	 */
	public FeedBackRequest(String content, String userID) {
		super("FeedBack", "1.0");
		Content = content;
		UserID = userID;
	}

	@Override
	public String toString() {
		return "FeedBackRequest [Content=" + Content + ", UserID=" + UserID + ", Method=" + Method
				+ ", Infversion=" + Infversion + ", Key=" + Key + ", UID=" + UID + "]";
	}
}
