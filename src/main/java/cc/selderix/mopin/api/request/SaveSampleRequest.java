/*
 * Holds the parameters of a "SaveSample" call at version "1.0" as a mutable bean. The no-argument
 * constructor fixes the method name through BaseRequest, and the caller then fills each value
 * through its setter before the request is used. Every value is kept as a String, including sizes,
 * word counts and price, so nothing is parsed or validated here. toString lists the sample values
 * followed by the inherited Method, Infversion, Key and UID.
 */
package cc.selderix.mopin.api.request;

import cc.selderix.mopin.base.BaseRequest;

public class SaveSampleRequest extends BaseRequest {

	/**
	 * Identifies the user on whose behalf the sample is saved; like every field here it starts
	 * null and is only filled by its setter.
	 */
	private String UserID;
	private String WordType;
	private String ShowType;
	/**
	 * The word-count bounds are strings, so nothing here parses them or compares MinWordNum with
	 * MaxWordNum; for example "10" and "5" are stored exactly as given.
	 */
	private String MinWordNum;
	private String MaxWordNum;
	private String Content;
	private String RCIDList;
	private String TiKuan;
	private String PlaceCode;
	private String UsedCode;
	private String SamplePicID;
	private String SampleName;
	/**
	 * Width and height are text as well, kept as the caller supplied them, with no unit conversion
	 * or range check.
	 */
	private String SizeWidth;
	private String SizeHighet;
	private String Recommendation;
	private String SaleDesc;
	private String MaterialCode;
	private String DeliveryTimeCode;
	/**
	 * Price and the three coupon values are the caller's strings, with no rounding, formatting or
	 * range check applied.
	 */
	private String Price;
	private String MPCouponPer;
	private String WCouponPer;
	private String RWCoupon;
	
	/**
	 * ArtID sits apart from the other fields but follows the same getter and setter pattern.
	 */
	private String ArtID;
	public String getArtID() {
		return ArtID;
	}

	/**
	 * Each setter only assigns its argument, so null or empty input is stored unchanged and
	 * replaces any earlier value.
	 */
	public void setArtID(String artID) {
		ArtID = artID;
	}

	public String getUserID() {
		return UserID;
	}

	public void setUserID(String userID) {
		UserID = userID;
	}

	public String getWordType() {
		return WordType;
	}

	public void setWordType(String wordType) {
		WordType = wordType;
	}

	public String getShowType() {
		return ShowType;
	}

	public void setShowType(String showType) {
		ShowType = showType;
	}

	public String getMinWordNum() {
		return MinWordNum;
	}

	public void setMinWordNum(String minWordNum) {
		MinWordNum = minWordNum;
	}

	public String getMaxWordNum() {
		return MaxWordNum;
	}

	public void setMaxWordNum(String maxWordNum) {
		MaxWordNum = maxWordNum;
	}

	public String getContent() {
		return Content;
	}

	public void setContent(String content) {
		Content = content;
	}

	public String getRCIDList() {
		return RCIDList;
	}

	public void setRCIDList(String rCIDList) {
		RCIDList = rCIDList;
	}

	public String getTiKuan() {
		return TiKuan;
	}

	public void setTiKuan(String tiKuan) {
		TiKuan = tiKuan;
	}

	public String getPlaceCode() {
		return PlaceCode;
	}

	public void setPlaceCode(String placeCode) {
		PlaceCode = placeCode;
	}

	public String getUsedCode() {
		return UsedCode;
	}

	public void setUsedCode(String usedCode) {
		UsedCode = usedCode;
	}

	public String getSamplePicID() {
		return SamplePicID;
	}

	public void setSamplePicID(String samplePicID) {
		SamplePicID = samplePicID;
	}

	public String getSampleName() {
		return SampleName;
	}

	public void setSampleName(String sampleName) {
		SampleName = sampleName;
	}

	public String getSizeWidth() {
		return SizeWidth;
	}

	public void setSizeWidth(String sizeWidth) {
		SizeWidth = sizeWidth;
	}

	public String getSizeHighet() {
		return SizeHighet;
	}

	public void setSizeHighet(String sizeHighet) {
		SizeHighet = sizeHighet;
	}

	public String getRecommendation() {
		return Recommendation;
	}

	public void setRecommendation(String recommendation) {
		Recommendation = recommendation;
	}

	public String getSaleDesc() {
		return SaleDesc;
	}

	public void setSaleDesc(String saleDesc) {
		SaleDesc = saleDesc;
	}

	public String getMaterialCode() {
		return MaterialCode;
	}

	public void setMaterialCode(String materialCode) {
		MaterialCode = materialCode;
	}

	public String getDeliveryTimeCode() {
		return DeliveryTimeCode;
	}

	public void setDeliveryTimeCode(String deliveryTimeCode) {
		DeliveryTimeCode = deliveryTimeCode;
	}

	public String getPrice() {
		return Price;
	}

	public void setPrice(String price) {
		Price = price;
	}

	public String getMPCouponPer() {
		return MPCouponPer;
	}

	public void setMPCouponPer(String mPCouponPer) {
		MPCouponPer = mPCouponPer;
	}

	public String getWCouponPer() {
		return WCouponPer;
	}

	public void setWCouponPer(String wCouponPer) {
		WCouponPer = wCouponPer;
	}

	public String getRWCoupon() {
		return RWCoupon;
	}

	public void setRWCoupon(String rWCoupon) {
		RWCoupon = rWCoupon;
	}

	/**
	 * Passes the method name "SaveSample" and version "1.0" to BaseRequest; all sample fields stay
	 * null until their setters run.
	 */
	public SaveSampleRequest() {
		super("SaveSample", "1.0");
	}

	@Override
	public String toString() {
		// Concatenation turns each unset field into the text null, so a request with only UserID
		// "7" set prints UserID=7 and null for every other sample value.
		return "SaveSampleRequest [UserID=" + UserID + ", WordType="
				+ WordType + ", ShowType=" + ShowType + ", MinWordNum="
				+ MinWordNum + ", MaxWordNum=" + MaxWordNum + ", Content="
				+ Content + ", RCIDList=" + RCIDList + ", TiKuan=" + TiKuan
				+ ", PlaceCode=" + PlaceCode + ", UsedCode=" + UsedCode
				+ ", SamplePicID=" + SamplePicID + ", SampleName="
				+ SampleName + ", SizeWidth=" + SizeWidth + ", SizeHighet="
				+ SizeHighet + ", Recommendation=" + Recommendation
				+ ", SaleDesc=" + SaleDesc + ", MaterialCode=" + MaterialCode
				+ ", DeliveryTimeCode=" + DeliveryTimeCode + ", Price=" + Price
				+ ", MPCouponPer=" + MPCouponPer + ", WCouponPer=" + WCouponPer
				+ ", RWCoupon=" + RWCoupon + " Method=" + Method
				+ ", Infversion=" + Infversion + ", Key=" + Key + ", UID="
				+ UID + "]";
	}

}
