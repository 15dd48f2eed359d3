/*
 * Holds the two stock counts the server returns, StockNum and NoncommercialStockNum, as strings
 * parsed by Gson. Field names must match the JSON keys exactly, and a missing key leaves its field
 * null. getclazz1 and getclazz2 parse one object or an array, and both return null on null input
 * or a parse error.
 */
package cc.selderix.mopin.api.response;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

public class GetPMStockNumResponse {
    /**
     * Counts stay as text: a JSON value 12 is read as "12", and a missing count is null.
     * Null-check before calling Integer.parseInt.
     */
    private String StockNum;
    private String NoncommercialStockNum;

    public String getNoncommercialStockNum() {
        return NoncommercialStockNum;
    }

    public void setNoncommercialStockNum(String noncommercialStockNum) {
        NoncommercialStockNum = noncommercialStockNum;
    }

    public void setStockNum(String stockNum) {
        StockNum = stockNum;
    }

    @Override
    public String toString() {
        return "GetPMStockNumResponse [StockNum=" + StockNum
                + ", NoncommercialStockNum=" + NoncommercialStockNum + "]";
    }

    public String getStockNum() {
        return StockNum;
    }

    /**
     * 返回单个对象
     */
    public static GetPMStockNumResponse getclazz1(String jsonData) {
        // Catching every exception means a bad payload yields null instead of a crash.
        if (jsonData == null) {
            return null;
        }
        try {
            Gson gson = new Gson();
            GetPMStockNumResponse t = gson.fromJson(jsonData, GetPMStockNumResponse.class);
            return t;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }


    /**
     * 返回对象数组
     */
    public static List<GetPMStockNumResponse> getclazz2(String jsonData) {
        if (jsonData == null) {
            return null;
        }
        try {
            Gson gson = new Gson();
            List<GetPMStockNumResponse> t = new ArrayList<GetPMStockNumResponse>();
            t = gson.fromJson(jsonData,
                    new TypeToken<List<GetPMStockNumResponse>>() {
                    }.getType());
            return t;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }
}
