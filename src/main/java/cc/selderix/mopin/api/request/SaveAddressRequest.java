/*
 * Collects a user ID, an Addressid, contact name and mobile, province, city and district IDs, and
 * the address text for the SaveAddress call at version 1.0.
 */
package cc.selderix.mopin.api.request;

import cc.selderix.mopin.base.BaseRequest;

public class SaveAddressRequest extends BaseRequest {

	private String UserID;
	private String Addressid;
	private String Name;
	private String Mobile;
	private String ProvinceID;
	private String CityID;
	private String DistrictID;
	private String Address;
	
	/**
	 * Eight String parameters are assigned in declaration order; ProvinceID, CityID and DistrictID
	 * sit next to each other, so swapping them compiles but sends the wrong values.
	 */
	public SaveAddressRequest(String UserID,String Addressid,String Name,String Mobile,String ProvinceID,String CityID,String DistrictID,String Address){
		super("SaveAddress", "1.0");
		this.UserID=UserID;
		this.Addressid=Addressid;
		this.Name=Name;
		this.Mobile=Mobile;
		this.ProvinceID=ProvinceID;
		this.CityID=CityID;
		this.DistrictID=DistrictID;
		this.Address=Address;
	}
	
	@Override
	public String toString() {
		// Lists all eight own fields and then the inherited Method, Infversion, Key and UID.
		return "SaveAddressRequest [UserID=" + UserID + ", Addressid="
				+ Addressid + ", Name=" + Name + ", Mobile=" + Mobile
				+ ", ProvinceID=" + ProvinceID + ", CityID=" + CityID
				+ ", DistrictID=" + DistrictID + ", Address=" + Address
				+ ", Method=" + Method + ", Infversion=" + Infversion
				+ ", Key=" + Key + ", UID=" + UID + "]";
	}

	
}
