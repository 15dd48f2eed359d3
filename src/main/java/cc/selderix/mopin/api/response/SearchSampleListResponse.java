/*
 * Models one sample in a sample search result, decoded from server JSON by Gson into private
 * String fields whose names are the exact JSON keys. Only IsPublicGoodSample has a setter; the
 * other fields change only through deserialization. Callers use getclazz1 for a single object or
 * getclazz2 for an array, and receive null when the text is null or cannot be parsed.
 */
package cc.selderix.mopin.api.response;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;


public class SearchSampleListResponse {
    /**
     * Because this is a String, a JSON true or 1 here is kept as the text "true" or "1" and is not
     * converted to a boolean.
     */
    private String IsPublicGoodSample;
	private String ArtID;
    private String ArtName;
    private String ShowType;
    private String WordType;
    private String Size;
    private String ArtPic;
    private String Photo;
    private String Price;
    private String CouponsRatio;
    
    
    public String getIsPublicGoodSample() {
        return IsPublicGoodSample;
    }

    public void setIsPublicGoodSample(String isPublicGoodSample) {
        IsPublicGoodSample = isPublicGoodSample;
    }

    public String getArtID() {
        return ArtID;
    }

    public String getArtName() {
        return ArtName;
    }

    public String getShowType() {
        return ShowType;
    }

    public String getWordType() {
        return WordType;
    }

    public String getSize() {
        return Size;
    }

    public String getArtPic() {
        return ArtPic;
    }

    public String getPhoto() {
        return Photo;
    }

    public String getPrice() {
        return Price;
    }

    public String getCouponsRatio() {
        return CouponsRatio;
    }
    

    /**
     * Any exception, including Gson's syntax error on truncated text such as {"ArtID":, is printed
     * and turned into a null result.
     */
    public static SearchSampleListResponse getclazz1(String json) {
        SearchSampleListResponse clazz = null;
        if (json == null) {
            clazz = null;
        } else {
            try {
                Gson gson = new Gson();
                clazz = gson.fromJson(json, SearchSampleListResponse.class);
            } catch (Exception e) {
                e.printStackTrace();
                clazz = null;
            }

        }

        return clazz;
    }

    /**
     * The TypeToken subclass records List<SearchSampleListResponse> so each array element becomes
     * this class; an empty array [] gives an empty list, not null.
     */
    public static List<SearchSampleListResponse> getclazz2(String json) {
        List<SearchSampleListResponse> clazz = null;
        if (json == null) {
            clazz = null;
        } else {
            try {
                Gson gson = new Gson();
                clazz = new ArrayList<SearchSampleListResponse>();
                clazz = gson.fromJson(json,
                        new TypeToken<List<SearchSampleListResponse>>() {
                        }.getType());

            } catch (Exception e) {
                e.printStackTrace();
                clazz = null;
            }

        }

        return clazz;
    }
    @Override
    public String toString() {
        return "SearchSampleListResponse [ArtID=" + ArtID + ", ArtName="
                + ArtName + ", ShowType=" + ShowType + ", WordType="
                + WordType + ", Size=" + Size + ", ArtPic=" + ArtPic
                + ", Photo=" + Photo + ", Price=" + Price + ", CouponsRatio="
                + CouponsRatio + ", IsPublicGoodSample=" + IsPublicGoodSample + "]";
    }
    

}
