/*
 * Builds a "FavoritesDeal" request from a user ID, an item ID and a type code; the public fields
 * can also be changed directly after construction.
 */
package cc.selderix.mopin.api.request;

import cc.selderix.mopin.base.BaseRequest;

public class CancelCollectRequest extends BaseRequest{

	public String UserPM;
	public String UserID;
	public String ID;
	public String Type;
	public CancelCollectRequest(String UserID,String ID,String Type) {
		super("FavoritesDeal", "1.0");
		this.UserID=UserID;
		this.ID=ID;
		this.Type=Type;
	}
	@Override
	public String toString() {
		return "CancelCollectRequest [UserID=" + UserID
				+ ", ID=" + ID + ", Type=" + Type + "]";
	}
}
