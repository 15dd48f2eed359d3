/*
 * Represents one entry of a penman search result decoded from JSON by Gson. The class has getters
 * but no setters, so its private fields are set only through Gson's reflection, which matches each
 * JSON key to a field name exactly. getclazz1 decodes one object and getclazz2 an array. Both
 * yield null for null input, and also for malformed JSON after printing the exception.
 */
package cc.selderix.mopin.api.response;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;


public class SearchPenmanListResponse {
    
    /**
     * Field names are the JSON keys verbatim, including case; a key the server spells differently
     * leaves the field null, and its getter then returns null.
     */
    private String UserID;
    private String PenmanName;
    private String PenmanType;
    private String IsBooked;
    private String NPrice;
    private String AveragePrice;
    private String Signature;
    private String Photo;
    private String Trend;
    public String getUserID() {
        return UserID;
    }

    public String getPenmanName() {
        return PenmanName;
    }

    public String getPenmanType() {
        return PenmanType;
    }


    public String getIsBooked() {
        return IsBooked;
    }

    public String getSignature() {
        return Signature;
    }

    public String getPhoto() {
        return Photo;
    }

    public String getTrend() {
        return Trend;
    }

    public String getNPrice() {
        return NPrice;
    }

    public String getAveragePrice() {
        return AveragePrice;
    }
    public static SearchPenmanListResponse getclazz1(String json) {
        SearchPenmanListResponse clazz = null;
        if (json == null) {
            clazz = null;
        } else {
            try {
                Gson gson = new Gson();
                clazz = gson.fromJson(json, SearchPenmanListResponse.class);
            } catch (Exception e) {
                e.printStackTrace();
                clazz = null;
            }

        }

        return clazz;
    }

    /**
     * Input like [{"UserID":"1"},{"UserID":"2"}] produces a two-element list in array order; a
     * JSON object where an array is expected makes Gson throw, so the method returns null.
     */
    public static List<SearchPenmanListResponse> getclazz2(String json) {
        List<SearchPenmanListResponse> clazz = null;
        if (json == null) {
            clazz = null;
        } else {
            try {
                Gson gson = new Gson();
                clazz = new ArrayList<SearchPenmanListResponse>();
                clazz = gson.fromJson(json,
                        new TypeToken<List<SearchPenmanListResponse>>() {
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
        return "SearchPenmanListResponse [UserID=" + UserID + ", PenmanName="
                + PenmanName + ", PenmanType="
                + PenmanType + ", IsBooked=" + IsBooked
                + ", Signature=" + Signature + ", Photo=" + Photo + ", Trend="
                + Trend + ", NPrice=" + NPrice + ", AveragePrice="
                + AveragePrice + "]";
    }
    

}
