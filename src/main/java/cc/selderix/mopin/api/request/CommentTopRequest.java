/*
 * Holds a single EID value for "CommentTop", fixed at construction because the field has no
 * setter.
 */
package cc.selderix.mopin.api.request;

import cc.selderix.mopin.base.BaseRequest;

public class CommentTopRequest extends BaseRequest{

	private String EID;
	
	public CommentTopRequest(String EID) {
		super("CommentTop", "1.0");
		this.EID=EID;
	}

	@Override
	public String toString() {
		return "CommentTopRequest [EID=" + EID + "]";
	}

}
