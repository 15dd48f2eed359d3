package cc.selderix.mopin.api.request;

import cc.selderix.mopin.base.BaseRequest;

public class MyAttentionRequest extends BaseRequest {
	private String UserID;
	private String PageIndex;
	private String PageSize;

	public MyAttentionRequest(String userID, String pageIndex, String pageSize) {
		super("MyAttention", "1.0");
		UserID = userID;
		PageIndex = pageIndex;
		PageSize = pageSize;
	}

	@Override
	public String toString() {
		return "MyAttentionRequest [UserID=" + UserID + ", PageIndex=" + PageIndex + ", PageSize=" + PageSize + ", Method=" + Method
				+ ", Infversion=" + Infversion + ", Key=" + Key + ", UID=" + UID + "]";
	}
}
