/*
 * Carries a user's province, city and district IDs under "ChangeArea"; the toString output ends
 * with the inherited Method, Infversion, Key and UID values.
 */
package cc.selderix.mopin.api.request;

import cc.selderix.mopin.base.BaseRequest;

public class ChangeAreaRequest extends BaseRequest{
	
	private String UserID;
	private String ProvinceID;
	private String CityID;
	private String DistrictID;
	
	/**
	 * IDs are stored as strings in the given order, with no check that the city or district
	 * belongs to the province.
	 */
	public ChangeAreaRequest(String UserID,String ProvinceID,String CityID,String DistrictID) {
		super("ChangeArea", "1.0");
		this.UserID=UserID;
		this.ProvinceID=ProvinceID;
		this.CityID=CityID;
		this.DistrictID=DistrictID;
	}

	@Override
	public String toString() {
		return "ChangeAreaRequest [UserID=" + UserID + ", ProvinceID="
				+ ProvinceID + ", CityID=" + CityID + ", DistrictID="
				+ DistrictID + ", Method=" + Method + ", Infversion="
				+ Infversion + ", Key=" + Key + ", UID=" + UID + "]";
	}
}
