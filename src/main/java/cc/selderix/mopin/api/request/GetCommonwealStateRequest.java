/*
 * Holds no parameters of its own and supplies "GetCommonwealState" and "1.0"; its toString also
 * embeds BaseRequest's toString, the runtime class and the hashCode value.
 */
package cc.selderix.mopin.api.request;

import cc.selderix.mopin.base.BaseRequest;

public class GetCommonwealStateRequest extends BaseRequest{

	public GetCommonwealStateRequest() {
		super("GetCommonwealState", "1.0");
	}

	@Override
	public String toString() {
		return "GetCommonwealStateRequest [Method=" + Method + ", Infversion="
				+ Infversion + ", Key=" + Key + ", UID=" + UID + ", toString()="
				+ super.toString() + ", getClass()=" + getClass()
				+ ", hashCode()=" + hashCode() + "]";
	}
	
}
