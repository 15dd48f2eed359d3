/*
 * Models one coupon in a server list: UserID, EndTime, Source and Amount, all kept as strings.
 * Gson fills the private fields by exact key name, regardless of where each field is declared in
 * the class. getclazz2 turns a JSON array into a list and getclazz1 reads a single object. Both
 * return null on null input or any parse failure.
 */
package cc.selderix.mopin.api.response;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

public class GetPenmanCouponListResponse {
    /**
     * UserID has a getter but no setter, so outside Gson it can only be read; Gson writes the
     * field directly from the JSON key UserID.
     */
    private String UserID;
    private String EndTime;
    private String Source;
    public String getSource() {
        return Source;
    }
    public void setSource(String source) {
        Source = source;
    }
    public String getEndTime() {
        return EndTime;
    }
    public void setEndTime(String endTime) {
        EndTime = endTime;
    }
    public String getAmount() {
        return Amount;
    }
    public void setAmount(String amount) {
        Amount = amount;
    }
    /**
     * Declared after its accessors; this position has no effect on how Gson maps the key Amount.
     */
    private String Amount;
    @Override
    public String toString() {
        return "GetPenmanCouponListResponse [UserID=" + UserID + ", EndTime="
                + EndTime + ", Source=" + Source + ", Amount=" + Amount + "]";
    }
    public String getUserID() {
        return UserID;
    }
    /**
     * 返回单个对象
     */
    public static GetPenmanCouponListResponse getclazz1(String jsonData) {
        if (jsonData == null) {
            return null;
        }
        try {
            Gson gson = new Gson();
            GetPenmanCouponListResponse t = gson.fromJson(jsonData, GetPenmanCouponListResponse.class);
            return t;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }


    /**
     * 返回对象数组
     */
    public static List<GetPenmanCouponListResponse> getclazz2(String jsonData) {
        if (jsonData == null) {
            return null;
        }
        try {
            Gson gson = new Gson();
            List<GetPenmanCouponListResponse> t = new ArrayList<GetPenmanCouponListResponse>();
            t = gson.fromJson(jsonData,
                    new TypeToken<List<GetPenmanCouponListResponse>>() {
                    }.getType());
            return t;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }
}
