/*
 * Requests a page of a user's entries under the method name "MyCoupon" at version "1.0". The user,
 * type, page index and page size are public string fields filled by the constructor.
 */
package cc.selderix.mopin.api.request;

import cc.selderix.mopin.base.BaseRequest;

public class UseInkFundRequest extends BaseRequest {

	/**
	 * The parameter order is userID, type, pageIndex, pageSize; the assignments appear in another
	 * order, which changes nothing since each is independent.
	 */
	public UseInkFundRequest(String userID, String type, String pageIndex,
			String pageSize) {
		super("MyCoupon", "1.0");
		UserID = userID;
		PageIndex = pageIndex;
		PageSize = pageSize;
		Type = type;
	}

	@Override
	public String toString() {
		return "UseInkFundRequest [UserID=" + UserID + ", PageIndex="
				+ PageIndex + ", PageSize=" + PageSize + ", Type=" + Type + "]";
	}

	public String UserID;
	public String Type;
	public String PageIndex;

	public String PageSize;

}
