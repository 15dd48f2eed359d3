package cc.selderix.mopin.api.request;

import cc.selderix.mopin.base.BaseRequest;

public class SaveUserPhotoRequest extends BaseRequest {
	private String UserID;

	/**
	 * Sent only as the json part of an upload.
	 */
	public SaveUserPhotoRequest(String userID) {
		super("SaveUserPhoto", "1.0");
		UserID = userID;
	}

	@Override
	public String toString() {
		return "SaveUserPhotoRequest [UserID=" + UserID + ", Method=" + Method
				+ ", Infversion=" + Infversion + ", Key=" + Key + ", UID=" + UID + "]";
	}
}
