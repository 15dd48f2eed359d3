/*
 * Carries one coupon record of a JSON reply, with ID, type, reason code and amount all as strings,
 * and parses reply text with Gson into one record or a list. Gson sets the private fields by
 * reflection from keys that match the field names exactly, so the getters return null for any key
 * the reply omits. Null input or a parse exception gives null.
 */
package cc.selderix.mopin.api.response;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的返利券：1:现金券，2:积分券
 */
public class GetCouponMainResponse {

  private String CouponID;

  /** 1:现金券，2:积分券 */
  private String Type;
  /**
   * 3穿透展看,4精选展看,5闪电配送,6邀请好友,7班第一单分享,8资助公益展看获得,15现金满减券,16积分满减券,21打折 22积分券10 为公益样展看11分享公益样展看
   * 12分享感谢通知展看，返现券 	23 余额满减券
   */
  private String SendReason;
  /** 返现金额，积分数量 */
  private String Amount;

  /**
   * Explicit no-argument constructor, which Gson uses to create each record before filling the
   * fields.
   */
  public GetCouponMainResponse() {}

  public String getCouponID() {
    return CouponID;
  }

  public void setCouponID(String couponID) {
    CouponID = couponID;
  }

  /**
   * Returns the code as text, so matching it against the documented values means comparing strings
   * such as "1" or "2".
   */
  public String getType() {
    return Type;
  }

  public void setType(String type) {
    Type = type;
  }

  public String getSendReason() {
    return SendReason;
  }

  public void setSendReason(String sendReason) {
    SendReason = sendReason;
  }

  public String getAmount() {
    return Amount;
  }

  public void setAmount(String amount) {
    Amount = amount;
  }

  public static GetCouponMainResponse getclazz1(String response) {
    if (response == null) {
      return null;
    }
    GetCouponMainResponse list = null;
    try {
      Gson gson = new Gson();
      list = gson.fromJson(response, GetCouponMainResponse.class);
    } catch (Exception e) {
      e.printStackTrace();
    }
    return list;
  }

  public static List<GetCouponMainResponse> getclazz2(String response) {
    if (response == null) {
      return null;
    }
    List<GetCouponMainResponse> list = null;
    try {
      Gson gson = new Gson();
      list = new ArrayList<GetCouponMainResponse>();
      list = gson.fromJson(response, new TypeToken<List<GetCouponMainResponse>>() {
      }.getType());
    } catch (Exception e) {
      e.printStackTrace();
      list = null;
    }
    return list;
  }
  
  @Override
  public String toString() {
      return "GetCouponMainResponse [CouponID=" + CouponID + ", Type=" + Type
              + ", SendReason=" + SendReason + ", Amount=" + Amount + "]";
  }
}
