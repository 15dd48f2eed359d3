/*
 * Carries the full editable detail of one sample as parsed from JSON by Gson, with a getter and
 * setter for each value. Fields inherited from BaseResponse are filled from the same JSON object,
 * because Gson also reads superclass fields. The nested arrays RCData and SamplePicData are
 * converted element by element into AddRecommendContentResponse and PicData objects. getclazz1
 * expects a single JSON object and getclazz2 a JSON array; both print the stack trace and return
 * null on failure rather than throwing.
 */
package cc.selderix.mopin.api.response;

import cc.selderix.mopin.base.BaseResponse;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class GetSampleDetailForEditResponse extends BaseResponse implements
		Serializable {
	/**
	 * A fixed serial version keeps the stream identity stable instead of deriving it from the
	 * class shape, so adding a field does not by itself make earlier serialized copies unreadable.
	 */
	private static final long serialVersionUID = 1L;
	/**
	 * Each field name is the JSON key Gson looks for, matched case-sensitively; renaming a field
	 * such as SizeHighet leaves its value null unless the server key changes too.
	 */
	private String WordType;
	private String ShowType;
	/**
	 * Word limits are kept as text, so a caller checking a count against them must parse both
	 * first, e.g. "20" to 20; a missing key gives null, not zero.
	 */
	private String MinWordNum;
	private String MaxWordNum;
	private String Content;
	/**
	 * Gson fills this list from a JSON array by building one AddRecommendContentResponse per
	 * element; it stays null when the key is absent.
	 */
	private ArrayList<AddRecommendContentResponse> RCData;
	private String TiKuan;
	private String PlaceCode;
	private String UsedCode;
	/**
	 * Declared as List, so Gson supplies an ArrayList of PicData for a JSON array under
	 * "SamplePicData".
	 */
	private List<PicData> SamplePicData;
	private String ArtID;
	private String SampleName;

	private String SizeWidth;
	private String SizeHighet;
	private String Recommendation;
	private String SaleDesc;
	private String MaterialCode;
	private String DeliveryTimeCode;
	private String Price;
	private String MPCouponPer;
	private String RWCoupon;
	private String WCouponPer;

	

	@Override
	public String toString() {
		// ArtID and WCouponPer are not printed, so logged output shows every field except those
		// two.
		return "GetSampleDetailForEditResponse [WordType=" + WordType
				+ ", ShowType=" + ShowType + ", MinWordNum=" + MinWordNum
				+ ", MaxWordNum=" + MaxWordNum + ", Content=" + Content
				+ ", RCData=" + RCData + ", TiKuan=" + TiKuan + ", PlaceCode="
				+ PlaceCode + ", UsedCode=" + UsedCode + ", SamplePicData="
				+ SamplePicData + ", SampleName=" + SampleName + ", SizeWidth="
				+ SizeWidth + ", SizeHighet=" + SizeHighet
				+ ", Recommendation=" + Recommendation + ", SaleDesc="
				+ SaleDesc + ", MaterialCode=" + MaterialCode
				+ ", DeliveryTimeCode=" + DeliveryTimeCode + ", Price=" + Price
				+ ", MPCouponPer=" + MPCouponPer + ", RWCoupon=" + RWCoupon
				+ "]";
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

	public ArrayList<AddRecommendContentResponse> getRCData() {
		return RCData;
	}

	public void setRCData(ArrayList<AddRecommendContentResponse> rCData) {
		RCData = rCData;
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

	public List<PicData> getSamplePicData() {
		return SamplePicData;
	}

	public void setSamplePicData(List<PicData> samplePicData) {
		SamplePicData = samplePicData;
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

	public String getRWCoupon() {
		return RWCoupon;
	}

	public void setRWCoupon(String rWCoupon) {
		RWCoupon = rWCoupon;
	}

	public String getWCouponPer() {
		return WCouponPer;
	}

	public void setWCouponPer(String wCouponPer) {
		WCouponPer = wCouponPer;
	}

	public String getArtID() {
		return ArtID;
	}

	public void setArtID(String artID) {
		ArtID = artID;
	}

	/**
	 * A null result or any Gson exception yields null; a JSON array passed here fails because a
	 * single object is expected.
	 */
	public static GetSampleDetailForEditResponse getclazz1(String result) {
		GetSampleDetailForEditResponse response = null;
		if (result != null) {

			try {
				Gson gson = new Gson();
				response = gson.fromJson(result,
						GetSampleDetailForEditResponse.class);
			} catch (Exception e) {

				e.printStackTrace();
			}
		}
		return response;
	}

	public static List<GetSampleDetailForEditResponse> getclazz2(String result) {
		List<GetSampleDetailForEditResponse> response = null;
		if (result != null) {

			try {
				Gson gson = new Gson();
				response = new ArrayList<GetSampleDetailForEditResponse>();
				// The TypeToken subclass carries List<GetSampleDetailForEditResponse> past erasure
				// so each element becomes this class with its nested lists.
				response = gson.fromJson(result,
						new TypeToken<List<GetSampleDetailForEditResponse>>() {
						}.getType());
			} catch (Exception e) {

				e.printStackTrace();
				// Resetting here makes a failed parse return null instead of the empty list
				// assigned before the call.
				response = null;
			}
		}
		return response;
	}

	/**
	 * One picture of SamplePicData; Gson writes the public fields straight from the keys
	 * "SamplePicID" and "SamplePicPath".
	 */
	public class PicData {
		public String SamplePicID;
		public String SamplePicPath;
	}

}
