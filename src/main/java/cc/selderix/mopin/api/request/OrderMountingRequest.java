package cc.selderix.mopin.api.request;

import cc.selderix.mopin.base.BaseRequest;

public class OrderMountingRequest extends BaseRequest {
	private String ArtID;

	public OrderMountingRequest(String artID) {
		super("GetZhBStyleList", "1.0");
		ArtID = artID;
	}

	@Override
	public String toString() {
		return "OrderMountingRequest [ArtID=" + ArtID + ", Method=" + Method
				+ ", Infversion=" + Infversion + ", Key=" + Key + ", UID=" + UID + "]";
	}
}
