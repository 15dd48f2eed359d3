/*
 * Wraps a user ID, an AppModel value and paging strings for the MessageList call at version 1.0 in
 * private fields set only by the constructor.
 */
package cc.selderix.mopin.api.request;

import cc.selderix.mopin.base.BaseRequest;

/*
 * 获取消息列表
 */

public class MyMessageRequest extends BaseRequest {

	 
	private String UserID;
	private String AppModel;
	private String PageIndex;
	private String PageSize;
	
	public MyMessageRequest(String UserID,String AppModel,String PageIndex,String PageSize){
		super("MessageList", "1.0");
		this.UserID=UserID;
		this.AppModel=AppModel;
		this.PageIndex=PageIndex;
		this.PageSize=PageSize;
	}
	@Override
	public String toString() {
		// Omits the inherited fields.
		return "MyMessageRequest [UserID=" + UserID + ", AppModel=" + AppModel
				+ ", PageIndex=" + PageIndex + ", PageSize=" + PageSize + "]";
	}



}
