/*
 * Collects an application's data for "ApplyPenman": real and pen names, province, city and area
 * IDs, an ID card number and picture, bank account details and an email. Every field is private
 * and has a plain getter and setter, so a caller can build the request once through the
 * twelve-argument constructor and then adjust single fields before use. toString lists the form
 * fields and then the inherited Method, Infversion, Key and UID values.
 */
package cc.selderix.mopin.api.request;

import cc.selderix.mopin.base.BaseRequest;

public class ApplyPenmanRequest extends BaseRequest{
	
	 private String UserID;
	 private String TrueName;
	 private String PenName;
	 private String HJProviceID;
	 private String HJCityID;
	 private String HJAreaID;
	 private String IDCard;
	 private String IDCardPic;
	 private String AccountHolder;
	 private String Bank;
	 private String Cardnumber;
	 private String Email;
	
	/**
	 * All twelve parameters are strings, so the argument order must match exactly: the ID card
	 * picture sits between the ID card number and the account holder, and a shifted argument
	 * compiles and silently lands in the wrong field.
	 */
	public ApplyPenmanRequest(String userID, String trueName, String penName,
			String hJProviceID, String hJCityID, String hJAreaID,
			String iDCard, String iDCardPic,String accountHolder, String bank,
			String cardnumber, String email) {
		super("ApplyPenman", "1.0");
		UserID = userID;
		TrueName = trueName;
		PenName = penName;
		HJProviceID = hJProviceID;
		HJCityID = hJCityID;
		HJAreaID = hJAreaID;
		IDCard = iDCard;
		IDCardPic=iDCardPic;
		AccountHolder = accountHolder;
		Bank = bank;
		Cardnumber = cardnumber;
		Email = email;
	}
	/**
	 * None of the setters validate input; a null passes straight into the field and shows as the
	 * text null in toString.
	 */
	public void setUserID(String userID) {
		UserID = userID;
	}
	public void setTrueName(String trueName) {
		TrueName = trueName;
	}
	public void setPenName(String penName) {
		PenName = penName;
	}
	public void setHJProviceID(String hJProviceID) {
		HJProviceID = hJProviceID;
	}
	public void setHJCityID(String hJCityID) {
		HJCityID = hJCityID;
	}
	public void setHJAreaID(String hJAreaID) {
		HJAreaID = hJAreaID;
	}
	public void setIDCard(String iDCard) {
		IDCard = iDCard;
	}
	public void setIDCardPic(String iDCardPic){
	    IDCardPic=iDCardPic;
	}
	public void setAccountHolder(String accountHolder) {
		AccountHolder = accountHolder;
	}
	public void setBank(String bank) {
		Bank = bank;
	}
	public void setCardnumber(String cardnumber) {
		Cardnumber = cardnumber;
	}
	public void setEmail(String email) {
		Email = email;
	}
	public String getUserID() {
		return UserID;
	}
	public String getTrueName() {
		return TrueName;
	}
	public String getPenName() {
		return PenName;
	}
	public String getHJProviceID() {
		return HJProviceID;
	}
	public String getHJCityID() {
		return HJCityID;
	}
	public String getHJAreaID() {
		return HJAreaID;
	}
	public String getIDCard() {
		return IDCard;
	}
	public String  getIDCardPic(){
		return IDCardPic;
	}
	public String getAccountHolder() {
		return AccountHolder;
	}
	public String getBank() {
		return Bank;
	}
	public String getCardnumber() {
		return Cardnumber;
	}
	public String getEmail() {
		return Email;
	}
	@Override
	public String toString() {
		return "ChangeAreaRequest [UserID=" + UserID + ", TrueName="
				+ TrueName + ", PenName=" + PenName + ", HJProviceID="
				+ HJProviceID + ", HJCityID=" + HJCityID + ", HJAreaID="
				+ HJAreaID + ", IDCard=" + IDCard + ", IDCardPic="+ IDCardPic + ", AccountHolder="
				+ AccountHolder + ", Bank=" + Bank
				+ ", Cardnumber=" + Cardnumber + ", Email=" + Email
				+ ", Method=" + Method + ", Infversion=" + Infversion + ", Key="
				+ Key + ", UID=" + UID + "]";
	}
	
}
