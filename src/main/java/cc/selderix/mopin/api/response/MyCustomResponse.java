/*
 * Carries one order row decoded from JSON: order code and state, work and writer names, display
 * options, price, and several reward and visibility fields, all kept as strings. The fields are
 * public and can also be read and written through the getters and setters. getclazz1 decodes a
 * JSON object and getclazz2 a JSON array. Each returns null when the input is null or when Gson
 * fails, and prints the stack trace in the failure case.
 */
package cc.selderix.mopin.api.response;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

public class MyCustomResponse {
	/**
	 * Prints all sixteen fields in the order they are declared; a null field appears as the text
	 * null because string concatenation converts it.
	 */
	@Override
	public String toString() {
		return "MyCustomResponse [OrderCode=" + OrderCode + ", OrderState="
				+ OrderState + ", ArtName=" + ArtName + ", PenmanName="
				+ PenmanName + ", ShowType=" + ShowType + ", Size=" + Size
				+ ", WordType=" + WordType + ", ArtPic=" + ArtPic + ", Price="
				+ Price + ", Promotional=" + Promotional + ", SJCoupon="
				+ SJCoupon + ", InviteFriend=" + InviteFriend + ", IFReturn="
				+ IFReturn + ", OrderShare=" + OrderShare
				+ ", IsPublicGoodSample=" + IsPublicGoodSample + ", PMID="
				+ PMID + "]";
	}

	/**
	 * Each public field name is also the JSON key Gson matches, case included, so OrderCode reads
	 * only a key spelled OrderCode.
	 */
	public String OrderCode;

	public String OrderState;

	public String ArtName;

	public String PenmanName;

	public String ShowType;

	public String Size;

	public String WordType;

	public String ArtPic;

	/**
	 * Price stays a string as sent; parse it before doing any arithmetic with it.
	 */
	public String Price;

	// 促销码
	public String Promotional;

	// 送券
	public String SJCoupon;

	// 邀友
	public String InviteFriend;
	// 邀友返佣酬
	public String IFReturn;
	// 分享红包获佣酬
	public String OrderShare;
	// 是否公开
	public String IsPublicGoodSample;

	public String PMID;

	public String getIsPublicGoodSample() {
		return IsPublicGoodSample;
	}

	public void setIsPublicGoodSample(String isPublicGoodSample) {
		IsPublicGoodSample = isPublicGoodSample;
	}

	public String getPMID() {
		return PMID;
	}

	public void setPMID(String pMID) {
		PMID = pMID;
	}

	public String getPromotional() {
		return Promotional;
	}

	public void setPromotional(String promotional) {
		Promotional = promotional;
	}

	public String getSJCoupon() {
		return SJCoupon;
	}

	public void setSJCoupon(String sJCoupon) {
		SJCoupon = sJCoupon;
	}

	public String getInviteFriend() {
		return InviteFriend;
	}

	public void setInviteFriend(String inviteFriend) {
		InviteFriend = inviteFriend;
	}

	public String getIFReturn() {
		return IFReturn;
	}

	public void setIFReturn(String iFReturn) {
		IFReturn = iFReturn;
	}

	public String getOrderShare() {
		return OrderShare;
	}

	public void setOrderShare(String orderShare) {
		OrderShare = orderShare;
	}

	public String getOrderCode() {
		return OrderCode;
	}

	public void setOrderCode(String orderCode) {
		OrderCode = orderCode;
	}

	public String getOrderState() {
		return OrderState;
	}

	public void setOrderState(String orderState) {
		OrderState = orderState;
	}

	public String getArtName() {
		return ArtName;
	}

	public void setArtName(String artName) {
		ArtName = artName;
	}

	public String getPenmanName() {
		return PenmanName;
	}

	public void setPenmanName(String penmanName) {
		PenmanName = penmanName;
	}

	public String getShowType() {
		return ShowType;
	}

	public void setShowType(String showType) {
		ShowType = showType;
	}

	public String getSize() {
		return Size;
	}

	public void setSize(String size) {
		Size = size;
	}

	public String getWordType() {
		return WordType;
	}

	public void setWordType(String wordType) {
		WordType = wordType;
	}

	public String getArtPic() {
		return ArtPic;
	}

	public void setArtPic(String artPic) {
		ArtPic = artPic;
	}

	public String getPrice() {
		return Price;
	}

	public void setPrice(String price) {
		Price = price;
	}

	/**
	 * 获取实体类1
	 * 
	 * @param result
	 * @return
	 */
	public static MyCustomResponse getclazz1(String result) {
		// Stays null if fromJson throws, so a failed parse returns null rather than a half-filled
		// object.
		MyCustomResponse myCustomResponse = null;
		if (result == null) {
			return null;
		}
		try {
			Gson gson = new Gson();
			// Gson creates the instance through the implicit no-argument constructor and sets only
			// the fields whose keys appear in the JSON; absent keys leave their fields null.
			myCustomResponse = gson.fromJson(result, MyCustomResponse.class);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return myCustomResponse;
	}

	/**
	 * 获取实体类2
	 * 
	 * @param result
	 * @return
	 */
	public static List<MyCustomResponse> getclazz2(String result) {

		List<MyCustomResponse> myCustomResponse = null;

		if (result == null) {
			return null;
		}
		try {
			Gson gson = new Gson();
			myCustomResponse = new ArrayList<MyCustomResponse>();
			// The anonymous TypeToken subclass keeps the generic List<MyCustomResponse> type at
			// runtime, so Gson builds elements of this class instead of generic maps.
			myCustomResponse = gson.fromJson(result,
					new TypeToken<List<MyCustomResponse>>() {
					}.getType());
		} catch (Exception e) {
			e.printStackTrace();
			// Callers get null on a parse error, the same as for null input, so the return value
			// alone cannot tell the two cases apart.
			myCustomResponse = null;
		}
		return myCustomResponse;
	}
}
