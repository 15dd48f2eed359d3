/*
 * Carries a coupon setting read from server JSON as three strings. Gson fills the fields by their
 * exact capitalised names, and any absent key leaves its field null. getclazz1 parses one object
 * and getclazz2 an array, and each returns null on null input or any parse error.
 */
package cc.selderix.mopin.api.response;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

public class GetNormalCouponResponse {
    /**
     * Values stay as raw text, because Gson turns a JSON number into a string. For example,
     * {"Amount": 5} is read as "5", so arithmetic needs parsing first.
     */
    private String Type;
    private String IsOpen;
    private String Amount;

    public String getType() {
        return Type;
    }

    public void setType(String type) {
        Type = type;
    }

    public String getIsOpen() {
        return IsOpen;
    }

    public void setIsOpen(String isOpen) {
        IsOpen = isOpen;
    }

    public String getAmount() {
        return Amount;
    }

    public void setAmount(String amount) {
        Amount = amount;
    }

    @Override
    public String toString() {
        return "GetNormalCouponResponse [Type=" + Type + ", IsOpen="
                + IsOpen + ", Amount=" + Amount + "]";
    }

    /**
     * 返回单个对象
     */
    public static GetNormalCouponResponse getclazz1(String jsonData) {
        // Every exception from Gson is printed and swallowed. A null result therefore means either
        // no input or unparseable input, and callers cannot tell the two apart.
        if (jsonData == null) {
            return null;
        }
        try {
            Gson gson = new Gson();
            GetNormalCouponResponse t = gson.fromJson(jsonData, GetNormalCouponResponse.class);
            return t;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }


    /**
     * 返回对象数组
     */
    public static List<GetNormalCouponResponse> getclazz2(String jsonData) {
        if (jsonData == null) {
            return null;
        }
        try {
            Gson gson = new Gson();
            List<GetNormalCouponResponse> t = new ArrayList<GetNormalCouponResponse>();
            t = gson.fromJson(jsonData,
                    new TypeToken<List<GetNormalCouponResponse>>() {
                    }.getType());
            return t;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }
}
