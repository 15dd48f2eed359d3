/*
 * Builds a search or listing request whose method name is chosen by the caller, always at version
 * "1.0". Content, sort order and paging values are stored as strings, and toString prints only
 * these four values.
 */
package cc.selderix.mopin.api.request;

import cc.selderix.mopin.base.BaseRequest;

public class SearchListRequest extends BaseRequest {

	
	private String Content;
	private String OrderType;
	private String PageIndex;
	private String PageSize;
	
	
	/**
	 * The last-but-one parameter is named PageSize and hides the field of that name, so the
	 * assignment needs this. on its left side or the field would stay null.
	 */
	public SearchListRequest(String pConcet,String pOrderType,String pPageIndex,String PageSize,String method) {
		super(method, "1.0");
		this.Content=pConcet;
		this.OrderType=pOrderType;
		this.PageIndex=pPageIndex;
		this.PageSize=PageSize;
	}

	@Override
	public String toString() {
		return "SearchListRequest [Content=" + Content + ", OrderType="
				+ OrderType + ", PageIndex=" + PageIndex + ", PageSize="
				+ PageSize + "]";
	}

	

}
