/*
 * Holds one record with the text values CouponID, Source, Amount and EndTime, decoded from JSON by
 * Gson. getclazz1 decodes an object and getclazz2 an array, and both return null on null or
 * unparsable input. An extra int flag, starting at 1, can be changed through setFlag after
 * decoding and is left out of toString.
 */
package cc.selderix.mopin.api.response;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;


public class UseInkFundResponse {
    /**
     * These fields are public, so code can read or assign them directly as well as through the
     * accessors; Gson matches them to JSON keys by exact name.
     */
    public String CouponID;
    public String Source;
    public String Amount;
    public String EndTime;
    /**
     * Gson builds instances through the implicit no-argument constructor, which runs this
     * initializer, so flag stays 1 unless the JSON carries a "flag" key; for example, {"flag":0}
     * sets it to 0.
     */
    public int flag = 1;

    public int getFlag() {
        return flag;
    }

    public void setFlag(int flag) {
        this.flag = flag;
    }

    public String getCouponID() {
        return CouponID;
    }

    public void setCouponID(String couponID) {
        CouponID = couponID;
    }

    public String getSource() {
        return Source;
    }

    public void setSource(String source) {
        Source = source;
    }

    public String getAmount() {
        return Amount;
    }

    public void setAmount(String amount) {
        Amount = amount;
    }

    public String getEndTime() {
        return EndTime;
    }

    public void setEndTime(String endTime) {
        EndTime = endTime;
    }

    public static UseInkFundResponse getclazz1(String json) {
        UseInkFundResponse clazz = null;
        if (json == null) {
            clazz = null;
        } else {
            try {
                Gson gson = new Gson();
                clazz = gson.fromJson(json, UseInkFundResponse.class);
            } catch (Exception e) {
                e.printStackTrace();
                clazz = null;
            }

        }

        return clazz;
    }

    public static List<UseInkFundResponse> getclazz2(String json) {
        List<UseInkFundResponse> clazz = null;
        if (json == null) {
            clazz = null;
        } else {
            try {
                Gson gson = new Gson();
                clazz = new ArrayList<UseInkFundResponse>();
                clazz = gson.fromJson(json,
                        new TypeToken<List<UseInkFundResponse>>() {
                        }.getType());

            } catch (Exception e) {
                e.printStackTrace();
                clazz = null;
            }

        }

        return clazz;
    }

    @Override
    public String
            toString() {
        return "UseInkFundResponse [CouponID=" + CouponID + ", Source="
                + Source + ", Amount=" + Amount + ", EndTime=" + EndTime + "]";
    }

}
