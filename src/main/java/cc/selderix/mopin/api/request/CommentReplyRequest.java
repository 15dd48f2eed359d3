/*
 * Carries a user ID, reply text and an EID value for "CommentReply"; the fields have no accessors,
 * and toString prints all three.
 */
package cc.selderix.mopin.api.request;

import cc.selderix.mopin.base.BaseRequest;

public class CommentReplyRequest extends BaseRequest {

	private String UserID;
	private String Content;
	private String EID;
	
	public CommentReplyRequest(String UserID,String Content,String EID) {
		super("CommentReply", "1.0");
		this.UserID=UserID;
		this.Content=Content;
		this.EID=EID;
	}
	@Override
	public String toString() {
		return "CommentReplyRequest [UserID=" + UserID 
				+ ", Content=" + Content + ", EID=" + EID + "]";
	}

}
