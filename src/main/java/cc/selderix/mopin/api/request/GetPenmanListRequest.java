/*
 * Holds the penman type, province and city IDs, an order type and paging values for the
 * GetPenmanList call at version 1.0, all as strings fixed at construction.
 */
package cc.selderix.mopin.api.request;

import cc.selderix.mopin.base.BaseRequest;

public class GetPenmanListRequest extends BaseRequest{
	private String PenmanType;
	private String ProviceID;
	private String CityID;
	private String OrderType;
	private String PageIndex;
	private String PageSize;
	/**
	 * Stores each argument unchanged, so page values arrive as text such as "1" and "20", and a
	 * null stays null; with six String parameters, swapping two compiles silently.
	 */
	public GetPenmanListRequest(String PenmanType,String ProviceID,String CityID,String OrderType,String PageIndex,String PageSize){
		super("GetPenmanList","1.0");
		this.PenmanType =PenmanType;
		this.ProviceID=ProviceID;
		this.CityID=CityID;
		this.OrderType=OrderType;
		this.PageIndex=PageIndex;
		this.PageSize=PageSize;
	}
	@Override
	public String toString() {
		return "UserLoginRequest [PenmanType=" + PenmanType + ", ProviceID="
				+ ProviceID + ", CityID=" + CityID + ", OrderType=" + OrderType
				+ ", PageIndex=" + PageIndex + ", PageSize=" + PageSize
				+ ", Method=" + Method + ", Infversion=" + Infversion + ", Key="
				+ Key + ", UID=" + UID + "]";
	}
	
	

	
	
}
