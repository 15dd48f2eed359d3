/*
 * Pairs a user ID with a PicID for the MainSaveBackPic call at version 1.0; the values are stored
 * unchanged and only toString reads them here.
 */
package cc.selderix.mopin.api.request;

import cc.selderix.mopin.base.BaseRequest;

public class MainSaveBackPicRequest extends BaseRequest{
	private String UserID;
	private String PicID;
	public MainSaveBackPicRequest(String UserID,String PicID){
		super("MainSaveBackPic","1.0");
		this.UserID=UserID;
		this.PicID=PicID;
	}
	@Override
	public String toString() {
		return "GetPenmanMainInfoRequest [UserID=" + UserID + ", PicID=" + PicID
				+ ", Method=" + Method + ", Infversion=" + Infversion + ", Key="
				+ Key + ", UID=" + UID + "]";
	}
	
	
}
