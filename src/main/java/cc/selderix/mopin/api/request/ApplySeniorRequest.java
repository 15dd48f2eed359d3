/*
 * Packages a user ID, text content and two picture values for "ApplySenior"; the fields are set
 * once in the constructor and afterwards only read, since there are no setters.
 */
package cc.selderix.mopin.api.request;

import cc.selderix.mopin.base.BaseRequest;

public class ApplySeniorRequest extends BaseRequest{
	
	private String UserID; 
	private String Content;
	private String AchievementPic;
	private String PerWorksPic;
	
	public ApplySeniorRequest(String userID, String content,
			String achievementPic,String perWorksPic) {
		super("ApplySenior", "1.0");
		UserID = userID;
		Content = content;
		AchievementPic=achievementPic;
		PerWorksPic=perWorksPic;
	}

	public String getUserID() {
		return UserID;
	}

	public String getContent() {
		return Content;
	}

	public String getAchievementPic() {
		return AchievementPic;
	}

	public String getPerWorksPic(){
		return PerWorksPic;
	}
	
	/**
	 * Prints the four stored fields only, without any inherited request fields.
	 */
	@Override
	public String toString() {
		return "ApplySeniorRequest [UserID=" + UserID + ", Content=" + Content
				+ ", AchievementPic=" + AchievementPic +", PerWorksPic="+PerWorksPic + "]";
	}

}
