/*
 * Carries one record with batch ID, end time and amount as strings, parsed by Gson from JSON keys
 * that match the field names exactly. getclazz1 reads a single object and getclazz2 an array. Null
 * input, or an exception while parsing, leads to a null result.
 */
package cc.selderix.mopin.api.response;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

/**
 * 作品精选有效时间
 */
public class GetMPCouponListResponse {

  private String BatchID;

  /**
   * Kept as raw text with no date parsing here, so comparing end times is left to the caller.
   */
  private String EndTime;

  private String Amount;
  
  public String getBatchID() {
    return BatchID;
  }

  public void setBatchID(String batchID) {
    BatchID = batchID;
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

  public static GetMPCouponListResponse getclazz1(String response) {
    if (response == null) {
      return null;
    }
    GetMPCouponListResponse list = null;
    try {
      Gson gson = new Gson();
      list = gson.fromJson(response, GetMPCouponListResponse.class);
    } catch (Exception e) {
      e.printStackTrace();
    }
    return list;
  }

  public static List<GetMPCouponListResponse> getclazz2(String response) {
    if (response == null) {
      return null;
    }
    List<GetMPCouponListResponse> list = null;
    try {
      Gson gson = new Gson();
      list = new ArrayList<GetMPCouponListResponse>();
      // If the reply is an object rather than an array, Gson throws, the catch prints the stack
      // trace and the method returns null.
      list = gson.fromJson(response, new TypeToken<List<GetMPCouponListResponse>>() {
      }.getType());
    } catch (Exception e) {
      e.printStackTrace();
      list = null;
    }
    return list;
  }

  @Override
  public String toString() {
      return "GetMPCouponListResponse [BatchID=" + BatchID + ", EndTime="
              + EndTime + ", Amount=" + Amount + "]";
  }
}
