/*
 * Asks for one page under "MyFavorites" for a user ID; page index and size are caller-set strings,
 * and the public fields may be changed after construction.
 */
package cc.selderix.mopin.api.request;

import cc.selderix.mopin.base.BaseRequest;

public class CollectPageRequest extends BaseRequest{

	public String UserID;
	public String PageIndex;
	public String PageSize;
	public CollectPageRequest(String UserID,String PageIndex,String PageSize) {
		super("MyFavorites", "1.0");
		this.UserID=UserID;
		this.PageIndex=PageIndex;
		this.PageSize=PageSize;
	}
	@Override
	public String toString() {
		return "CollectPageRequest [UserID=" + UserID
				+ ", PageIndex=" + PageIndex + ", PageSize=" + PageSize + "]";
	}
}
