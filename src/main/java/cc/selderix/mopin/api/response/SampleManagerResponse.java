/*
 * Holds one sample item decoded from server JSON by Gson. Gson fills the private fields by
 * reflection and matches each JSON key to a field name exactly, so capitalised names such as ArtID
 * must match what the server sends. The two static factories are the entry points: getclazz1
 * decodes a single JSON object and getclazz2 decodes a JSON array. Both return null instead of
 * throwing when the input is null or fails to parse, and the accessors then expose the decoded
 * text values.
 */
package cc.selderix.mopin.api.response;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

public class SampleManagerResponse {

    /**
     * Every field is a String, so a numeric JSON value such as 12.5 is stored as the text "12.5"
     * and must be parsed by the caller.
     */
    private String ArtID;
    private String Name;
    private String ShowType;
    private String WordType;
    private String ArtPic;
    private String Size;
    private String Price;
    private String CouponsRatio;
    private String IsPublicGoodSample;

    public String getArtID() {
	return ArtID;
    }

    public void setArtID(String artID) {
	ArtID = artID;
    }

    public String getName() {
	return Name;
    }

    public void setName(String name) {
	Name = name;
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

    public String getArtPic() {
	return ArtPic;
    }

    public void setArtPic(String artPic) {
	ArtPic = artPic;
    }

    public String getSize() {
	return Size;
    }

    public void setSize(String size) {
	Size = size;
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

    public String getIsPublicGoodSample() {
        return IsPublicGoodSample;
    }

    public void setIsPublicGoodSample(String isPublicGoodSample) {
        IsPublicGoodSample = isPublicGoodSample;
    }

    @Override
    public String
	    toString() {
	return "SampleManagerResponse [ArtID=" + ArtID + ", Name=" + Name + ", ShowType=" + ShowType + ", WordType=" + WordType + ", ArtPic=" + ArtPic + ", Size=" + Size + ", Price=" + Price + ", CouponsRatio=" + CouponsRatio + "]";
    }

    /**
     * Returns null for null input; a parse error is printed to standard error and also yields
     * null, so callers must null-check rather than catch.
     */
    public static SampleManagerResponse getclazz1(String json) {
	SampleManagerResponse clazz = null;
	if (json == null) {
	    clazz = null;
	} else {
	    try {
		Gson gson = new Gson();
		clazz = gson.fromJson(json, SampleManagerResponse.class);
	    } catch (Exception e) {
		e.printStackTrace();
		clazz = null;
	    }

	}

	return clazz;
    }

    /**
     * The anonymous TypeToken subclass keeps the generic type List<SampleManagerResponse> at
     * runtime, so Gson builds elements of this class instead of generic maps.
     */
    public static List<SampleManagerResponse> getclazz2(String json) {
	List<SampleManagerResponse> clazz = null;
	if (json == null) {
	    clazz = null;
	} else {
	    try {
		Gson gson = new Gson();
		clazz = new ArrayList<SampleManagerResponse>();
		clazz = gson.fromJson(json,
			new TypeToken<List<SampleManagerResponse>>() {
			}.getType());

	    } catch (Exception e) {
		e.printStackTrace();
		clazz = null;
	    }

	}

	return clazz;
    }

}
