/*
 * Holds a tag-filtered, paged comment query, handed to BaseRequest with "GetCommentList" and
 * "1.0".
 */
package cc.selderix.mopin.api.request;

import cc.selderix.mopin.base.BaseRequest;

public class AllEvaluationRequest extends BaseRequest{

	/**
	 * 作品或作者ID
	 */
	public String ID;
	/**
	 * 作品或作者（1，作品；2作者）
	 */
	public String IDType;
	/**
	 * 标签ID
	 */
	public String TagID;
	/**
	 * 页码
	 */
	public String PageIndex;
	/**
	 * 每页条数
	 */
	public String PageSize;
	/**
	 * All five values stay strings, so page index and size are neither parsed nor range-checked
	 * here; GetCommentListRequest uses the same operation string and fields but keeps them
	 * private.
	 */
	public AllEvaluationRequest(String ID,String IDType,String TagID,String PageIndex,String PageSize) {
		super("GetCommentList", "1.0");
		this.ID=ID;
		this.IDType=IDType;
		this.TagID=TagID;
		this.PageIndex=PageIndex;
		this.PageSize=PageSize;
	}
	@Override
	public String toString() {
		return "AllEvaluationRequest [ID=" + ID + ", IDType=" + IDType
				+ ", TagID=" + TagID + ", PageIndex=" + PageIndex
				+ ", PageSize=" + PageSize + "]";
	}
}
