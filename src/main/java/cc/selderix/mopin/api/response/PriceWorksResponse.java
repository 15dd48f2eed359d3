/*
 * Describes one priced work decoded from JSON: IDs, name, display options, pictures, price, coupon
 * ratio, the ZanNum, IsZan, CollectNum and IsCollect values, booked count and visibility. It also
 * carries a local flag. Every value except flag is a string. getclazz1 and getclazz2 decode a JSON
 * object or an array, returning null for null input or when Gson throws.
 */
package cc.selderix.mopin.api.response;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

public class PriceWorksResponse {
	// 是否公开
	public String IsPublicGoodSample;

	public String getIsPublicGoodSample() {
		return IsPublicGoodSample;
	}

	public void setIsPublicGoodSample(String isPublicGoodSample) {
		IsPublicGoodSample = isPublicGoodSample;
	}

	/**
	 * Starts at 1 for every parsed item because Gson uses the implicit no-argument constructor,
	 * which runs this initializer; a flag key in the JSON overrides it.
	 */
	public int flag = 1;

	public int getFlag() {
		return flag;
	}

	public void setFlag(int flag) {
		this.flag = flag;
	}

	// 墨品主键ID
	public String PMID;

	public String getPMID() {
		return PMID;
	}

	public void setPMID(String pMID) {
		PMID = pMID;
	}

	public String ArtID;

	public String ArtName;

	public String ShowType;

	public String WordType;

	public String Size;

	public String ArtPic;

	public String Photo;

	public String Price;
	// 优惠券比例
	public String CouponsRatio;

	/**
	 * Counts arrive as strings; convert them with Integer.parseInt or similar before adding, and
	 * expect a NumberFormatException on non-numeric text.
	 */
	public String ZanNum;

	public String IsZan;

	public String CollectNum;

	public String IsCollect;
	// 被订数量
	public String BookedNum;

	public String getArtID() {
		return ArtID;
	}

	public void setArtID(String artID) {
		ArtID = artID;
	}

	public String getArtName() {
		return ArtName;
	}

	public void setArtName(String artName) {
		ArtName = artName;
	}

	public String getShowType() {
		return ShowType;
	}

	public void setShowType(String showType) {
		ShowType = showType;
	}

	public String getWordType() {
		return WordType;
	}

	public void setWordType(String wordType) {
		WordType = wordType;
	}

	public String getSize() {
		return Size;
	}

	public void setSize(String size) {
		Size = size;
	}

	public String getArtPic() {
		return ArtPic;
	}

	public void setArtPic(String artPic) {
		ArtPic = artPic;
	}

	public String getPhoto() {
		return Photo;
	}

	public void setPhoto(String photo) {
		Photo = photo;
	}

	public String getPrice() {
		return Price;
	}

	public void setPrice(String price) {
		Price = price;
	}

	public String getCouponsRatio() {
		return CouponsRatio;
	}

	public void setCouponsRatio(String couponsRatio) {
		CouponsRatio = couponsRatio;
	}

	public String getZanNum() {
		return ZanNum;
	}

	public void setZanNum(String zanNum) {
		ZanNum = zanNum;
	}

	public String getIsZan() {
		return IsZan;
	}

	public void setIsZan(String isZan) {
		IsZan = isZan;
	}

	public String getCollectNum() {
		return CollectNum;
	}

	public void setCollectNum(String collectNum) {
		CollectNum = collectNum;
	}

	public String getIsCollect() {
		return IsCollect;
	}

	public void setIsCollect(String isCollect) {
		IsCollect = isCollect;
	}

	public String getBookedNum() {
		return BookedNum;
	}

	public void setBookedNum(String bookedNum) {
		BookedNum = bookedNum;
	}

	/**
	 * 获取实体类1
	 * 
	 * @param result
	 * @return
	 */
	public static PriceWorksResponse getclazz1(String result) {
		// Remains null if fromJson throws, so a failure returns null.
		PriceWorksResponse priceResponse = null;
		if (result == null) {
			return null;
		}
		try {
			Gson gson = new Gson();
			// Fields are matched to JSON keys by their exact names, so ArtID and
			// IsPublicGoodSample need those spellings; keys absent from the JSON leave their
			// fields null.
			priceResponse = gson.fromJson(result, PriceWorksResponse.class);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return priceResponse;
	}

	/**
	 * 获取实体类2
	 * 
	 * @param result
	 * @return
	 */
	public static List<PriceWorksResponse> getclazz2(String result) {

		List<PriceWorksResponse> priceResponse = null;

		if (result == null) {
			return null;
		}
		try {
			Gson gson = new Gson();
			priceResponse = new ArrayList<PriceWorksResponse>();
			// The TypeToken subclass keeps List<PriceWorksResponse> at runtime, so each element is
			// built as this class with flag starting at 1.
			priceResponse = gson.fromJson(result,
					new TypeToken<List<PriceWorksResponse>>() {
					}.getType());
		} catch (Exception e) {
			e.printStackTrace();
			// Null here, as for null input, so callers must null-check the list before use.
			priceResponse = null;
		}
		return priceResponse;
	}

	@Override
	public String toString() {
		// Prints every field, with PMID, IsPublicGoodSample and then flag, as its int value, at
		// the end.
		return "PriceWorksResponse [ArtID=" + ArtID + ", ArtName=" + ArtName
				+ ", ShowType=" + ShowType + ", WordType=" + WordType
				+ ", Size=" + Size + ", ArtPic=" + ArtPic + ", Photo=" + Photo
				+ ", Price=" + Price + ", CouponsRatio=" + CouponsRatio
				+ ", ZanNum=" + ZanNum + ", IsZan=" + IsZan + ", CollectNum="
				+ CollectNum + ", IsCollect=" + IsCollect + ", BookedNum="
				+ BookedNum + ", PMID=" + PMID + ", IsPublicGoodSample="
				+ IsPublicGoodSample + ", flag=" + flag + "]";
	}

}
