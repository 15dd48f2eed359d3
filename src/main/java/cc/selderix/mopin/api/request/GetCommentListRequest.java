/*
 * Holds a tag-filtered, paged comment query under "GetCommentList", with the same operation string
 * and fields as AllEvaluationRequest; here they are private with no accessors, so the values are
 * fixed at construction.
 */
package cc.selderix.mopin.api.request;

import cc.selderix.mopin.base.BaseRequest;

public class GetCommentListRequest extends BaseRequest{

	private String ID;
	private String IDType;
	private String TagID;
	private String PageIndex;
	private String PageSize;
	
	public GetCommentListRequest(String ID,String IDType,String TagID,String PageIndex,String PageSize) {
		super("GetCommentList", "1.0");
		this.ID=ID;
		this.IDType=IDType;
		this.TagID=TagID;
		this.PageIndex=PageIndex;
		this.PageSize=PageSize;
	}

	@Override
	public String toString() {
		return "GetCommentListRequest [ID=" + ID + ", IDType=" + IDType
				+ ", TagID=" + TagID + ", PageIndex=" + PageIndex
				+ ", PageSize=" + PageSize + "]";
	}

}
