package cc.selderix.mopin.api.request;

import cc.selderix.mopin.base.BaseRequest;

public class SavePicRequest extends BaseRequest {
	private String UserID;

	/**
	 * Sent only as the json part of a FileUploadApi upload.
	 */
	public SavePicRequest(String userID) {
		super("SavePic", "1.0");
		UserID = userID;
	}

	@Override
	public String toString() {
		return "SavePicRequest [UserID=" + UserID + ", Method=" + Method
				+ ", Infversion=" + Infversion + ", Key=" + Key + ", UID=" + UID + "]";
	}
}
