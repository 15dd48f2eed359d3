/*
 * Carries the reply to order creation as five string fields, filled by Gson from JSON keys spelled
 * exactly like the fields. getclazz1 parses one object and getclazz2 an array. Each returns null
 * for null input, and on a parse exception prints the stack trace and returns null.
 */
package cc.selderix.mopin.api.response;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

/**
 * 生成订单
 */
public class ConfirmOrderResponse {

  /** 订单编号 */
  public String OrderCode;
  /** 订单支付 抵用券金额*/
  public String SJCoupon;
  /**订单支付完成 邀请好友返利金额*/
  public String InviteFriend;
  /**订单支付完成 邀请好友返利券*/
  public String IFReturn;
  /**是否首单*/
  public String OrderShare;
  
  public static ConfirmOrderResponse getclazz1(String response) {
    if (response == null) {
      return null;
    }
    ConfirmOrderResponse confirmOrderResponse = null;
    try {
      Gson gson = new Gson();
      // An empty reply string makes Gson return null without an exception, so callers get null in
      // that case too.
      confirmOrderResponse = gson.fromJson(response, ConfirmOrderResponse.class);
    } catch (Exception e) {
      e.printStackTrace();
    }
    return confirmOrderResponse;
  }

  public static List<ConfirmOrderResponse> getclazz2(String response) {
    if (response == null) {
      return null;
    }
    List<ConfirmOrderResponse> confirmOrderResponses = null;
    try {
      Gson gson = new Gson();
      confirmOrderResponses = new ArrayList<ConfirmOrderResponse>();
      // Each array element becomes its own ConfirmOrderResponse through the TypeToken's element
      // type.
      confirmOrderResponses =
          gson.fromJson(response, new TypeToken<List<ConfirmOrderResponse>>() {}.getType());
    } catch (Exception e) {
      e.printStackTrace();
      confirmOrderResponses = null;
    }
    return confirmOrderResponses;
  }

  @Override
  public String toString() {
      return "ConfirmOrderResponse [OrderCode=" + OrderCode + ", SJCoupon="
              + SJCoupon + ", InviteFriend=" + InviteFriend + ", IFReturn="
              + IFReturn + ", OrderShare=" + OrderShare + "]";
  }
}
