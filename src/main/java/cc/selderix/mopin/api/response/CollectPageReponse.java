/*
 * Maps one favourites record of a JSON reply, with all values kept as strings, and converts reply
 * text with Gson into one record or a list. Gson fills the public fields by reflection from keys
 * spelled exactly like the field names, so a key with different case is ignored and its field
 * stays null. getclazz1 and getclazz2 both return null for null input or when parsing throws, and
 * print the stack trace in the latter case.
 */
package cc.selderix.mopin.api.response;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

/**
 * 收藏
 */
public class CollectPageReponse {

	public String ArtID; // 作品ID
	public String ArtName; // 作品名称
	public String ShowType; // 展现形式(如：油画)
	public String WordType; // 内容(如:人物,植物)
	public String Size; // 作品规格(如:尺寸)
	public String ArtPic; // 作品图片
	public String Photo; // 头像
	/**
	 * Price and CouponsRatio are strings, so callers must parse them before doing arithmetic. A
	 * non-numeric value fails at that point, not during JSON parsing.
	 */
	public String Price; // 价格
	public String CouponsRatio; // 返利率
	
	/**
	 * Compared as text, so a draft check must match the string "1", not an integer.
	 */
	public String PMID; // 获取值0或1（1-草稿）
	public String IsPublicGoodSample;// 获取值0或1（0-非释出，1-释出）


	public static CollectPageReponse getclazz1(String response) {
		if (response == null) {
			return null;
		}
		CollectPageReponse artists = null;
		try {
			Gson gson = new Gson();
			artists = gson.fromJson(response, CollectPageReponse.class);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return artists;
	}

	public static List<CollectPageReponse> getclazz2(String response) {
		if (response == null) {
			return null;
		}
		List<CollectPageReponse> artists = null;
		try {
			Gson gson = new Gson();
			artists = new ArrayList<CollectPageReponse>();
			// Returns null if the reply is a JSON object rather than an array, because Gson throws
			// and the catch resets the result.
			artists = gson.fromJson(response, new TypeToken<List<CollectPageReponse>>() {
			}.getType());
		} catch (Exception e) {
			e.printStackTrace();
			artists = null;
		}
		return artists;
	}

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

	public String getPMID() {
		return PMID;
	}

	public void setPMID(String pMID) {
		PMID = pMID;
	}

	public String getIsPublicGoodSample() {
		return IsPublicGoodSample;
	}

	public void setIsPublicGoodSample(String isPublicGoodSample) {
		IsPublicGoodSample = isPublicGoodSample;
	}

	@Override
	public String toString() {
		// Includes all eleven fields in declaration order.
		return "CollectPageReponse [ArtID=" + ArtID + ", ArtName=" + ArtName + ", ShowType=" + ShowType + ", WordType="
				+ WordType + ", Size=" + Size + ", ArtPic=" + ArtPic + ", Photo=" + Photo + ", Price=" + Price
				+ ", CouponsRatio=" + CouponsRatio + ", PMID=" + PMID + ", IsPublicGoodSample=" + IsPublicGoodSample
				+ "]";
	}
	
}
