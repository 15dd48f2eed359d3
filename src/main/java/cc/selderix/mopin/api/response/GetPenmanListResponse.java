/*
 * Describes one entry of a list returned by the server: UserID, PenmanName, PenmanType, IsBooked,
 * Signature, Photo, Trend, NPrice, AveragePrice and IsPublicGoodPM, all as strings. Gson fills the
 * private fields by exact key name. getclazz2 handles a JSON array of entries and getclazz1 a
 * single object. Both return null for null input, and print and swallow any parse error.
 */
package cc.selderix.mopin.api.response;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

public class GetPenmanListResponse {
    private String UserID;
    private String PenmanName;
    private String PenmanType;
    private String IsBooked;
    private String Signature;
    private String Photo;
    private String Trend;
    /**
     * NPrice and AveragePrice stay as strings: a JSON number like 30 becomes "30" and a missing
     * key becomes null. Parse them with a null check before doing arithmetic.
     */
    private String NPrice;
    private String AveragePrice;
    public String getIsPublicGoodPM() {
        return IsPublicGoodPM;
    }



    public void setIsPublicGoodPM(String isPublicGoodPM) {
        IsPublicGoodPM = isPublicGoodPM;
    }

    /**
     * Declared after its own accessors, yet it is still mapped from the JSON key IsPublicGoodPM
     * and is printed last by toString.
     */
    private String IsPublicGoodPM;

    public String getUserID() {
        return UserID;
    }


    public void setUserID(String userID) {
        UserID = userID;
    }


    public String getPenmanName() {
        return PenmanName;
    }


    public void setPenmanName(String penmanName) {
        PenmanName = penmanName;
    }


    public String getPenmanType() {
        return PenmanType;
    }


    public void setPenmanType(String penmanType) {
        PenmanType = penmanType;
    }


    public String getIsBooked() {
        return IsBooked;
    }


    public void setIsBooked(String isBooked) {
        IsBooked = isBooked;
    }


    public String getSignature() {
        return Signature;
    }


    public void setSignature(String signature) {
        Signature = signature;
    }


    public String getPhoto() {
        return Photo;
    }


    public void setPhoto(String photo) {
        Photo = photo;
    }


    public String getTrend() {
        return Trend;
    }


    public void setTrend(String trend) {
        Trend = trend;
    }


    public String getNPrice() {
        return NPrice;
    }


    public void setNPrice(String nPrice) {
        NPrice = nPrice;
    }


    public String getAveragePrice() {
        return AveragePrice;
    }


    public void setAveragePrice(String averagePrice) {
        AveragePrice = averagePrice;
    }


    @Override
    public String toString() {
        return "GetPenmanListResponse [UserID=" + UserID + ", PenmanName="
                + PenmanName + ", PenmanType=" + PenmanType + ", IsBooked="
                + IsBooked + ", Signature=" + Signature + ", Photo=" + Photo
                + ", Trend=" + Trend + ", NPrice=" + NPrice
                + ", AveragePrice=" + AveragePrice + ", IsPublicGoodPM="
                + IsPublicGoodPM + "]";
    }

    /**
     * 返回单个对象
     */
    public static GetPenmanListResponse getclazz1(String jsonData) {
        // Returning early on null avoids calling Gson at all. An empty string does reach Gson,
        // which returns null for it, so the result is null either way.
        if (jsonData == null) {
            return null;
        }
        try {
            Gson gson = new Gson();
            GetPenmanListResponse t = gson.fromJson(jsonData, GetPenmanListResponse.class);
            return t;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }


    /**
     * 返回对象数组
     */
    public static List<GetPenmanListResponse> getclazz2(String jsonData) {
        if (jsonData == null) {
            return null;
        }
        try {
            Gson gson = new Gson();
            List<GetPenmanListResponse> t = new ArrayList<GetPenmanListResponse>();
            // Without the TypeToken, erasure would hide the element type and the list would hold
            // Gson's generic maps. Reading one as a GetPenmanListResponse would then throw
            // ClassCastException.
            t = gson.fromJson(jsonData,
                    new TypeToken<List<GetPenmanListResponse>>() {
                    }.getType());
            return t;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }
}
