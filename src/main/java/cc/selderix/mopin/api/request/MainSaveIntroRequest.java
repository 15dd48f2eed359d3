/*
 * Pairs a user ID with intro text for the MainSaveIntro call at version 1.0; the text is stored as
 * given, with no length or content check here.
 */
package cc.selderix.mopin.api.request;

import cc.selderix.mopin.base.BaseRequest;

public class MainSaveIntroRequest extends BaseRequest{
	private String UserID;
	private String Intro;
	public MainSaveIntroRequest(String UserID,String Intro){
		super("MainSaveIntro","1.0");
		this.UserID=UserID;
		this.Intro=Intro;
	}
	@Override
	public String toString() {
		return "GetPenmanMainInfoRequest [UserID=" + UserID + ", Intro="
				+ Intro + ", Method=" + Method + ", Infversion=" + Infversion
				+ ", Key=" + Key + ", UID=" + UID + "]";
	}

	
}
