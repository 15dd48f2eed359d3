/*
 * Holds a user ID, a PMID and paging strings for the PMSampleList call at version 1.0, all stored
 * unchanged.
 */
package cc.selderix.mopin.api.request;

import cc.selderix.mopin.base.BaseRequest;

public class PMSampleListRequest extends BaseRequest{
	private String UserID;
	private String PMID;
	private String PageIndex;
	private String PageSize;
	public PMSampleListRequest(String UserID,String PMID,String PageIndex,String PageSize){
		super("PMSampleList","1.0");
		this.UserID=UserID;
		this.PMID=PMID;
		this.PageIndex=PageIndex;
		this.PageSize=PageSize;
	}
	@Override
	public String toString() {
		// Lists only the four fields declared here, not the inherited ones.
		return "PMSampleListRequest [UserID=" + UserID + ", PMID=" + PMID
				+ ", PageIndex=" + PageIndex + ", PageSize=" + PageSize + "]";
	}
	
	
	 
}
