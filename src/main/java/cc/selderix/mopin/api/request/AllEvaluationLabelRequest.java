/*
 * Carries a work-or-author ID and its type code to BaseRequest with "GetUsedTagList" and "1.0";
 * toString prints only these two fields.
 */
package cc.selderix.mopin.api.request;

import cc.selderix.mopin.base.BaseRequest;

public class AllEvaluationLabelRequest extends BaseRequest{

	/**
	 * 作品或作者ID
	 */
	public String ID;
	/**
	 * 作品或作者（1，作品；2作者）
	 */
	public String IDType;
	public AllEvaluationLabelRequest(String ID,String IDType) {
		super("GetUsedTagList", "1.0");
		this.ID=ID;
		this.IDType=IDType;
	}
	@Override
	public String toString() {
		return "AllEvaluationLabelRequest [ID=" + ID + ", IDType=" + IDType
				+ "]";
	}
}
