/*
 * Holds an open ID, union ID, photo, nickname and type code for "AuthorizeLogin"; there are no
 * accessors, so all five values are fixed at construction, and toString prints them without
 * inherited fields.
 */
package cc.selderix.mopin.api.request;

import cc.selderix.mopin.base.BaseRequest;

public class AuthorizeLoginRequest extends BaseRequest{
	private String OpenID;
	private String UnionID;
	private String Photo;
	private String NickName;
	private String Type;
	public AuthorizeLoginRequest(String OpenID,String UnionID,String Photo,String NickName,String Type) {
		super("AuthorizeLogin", "1.0");
		this.OpenID=OpenID;
		this.UnionID=UnionID;
		this.Photo=Photo;
		this.NickName=NickName;
		this.Type=Type;
	}
	@Override
	public String toString() {
		return "AuthorizeLoginRequest [OpenID=" + OpenID + ", UnionID="
				+ UnionID + ", Photo=" + Photo + ", NickName=" + NickName
				+ ", Type=" + Type + "]";
	}
}
