/*
 * Carries two invite-friend values, InviteFriend and IFReturn, as strings from a JSON reply,
 * filled by Gson from keys spelled exactly like the fields. getclazz1 parses one object and
 * getclazz2 an array. Each returns null for null input, and when parsing throws it prints the
 * stack trace and returns null.
 */
package cc.selderix.mopin.api.response;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

/**
 * 邀请好友
 */
public class GetIFCouponResponse {

  /**
   * Both fields are private and set either by Gson through reflection or by the setters. A key
   * absent from the reply leaves its field null.
   */
  private String InviteFriend;
  private String IFReturn;
  
  public String getInviteFriend() {
    return InviteFriend;
  }

  public void setInviteFriend(String inviteFriend) {
    InviteFriend = inviteFriend;
  }

  public String getIFReturn() {
    return IFReturn;
  }

  public void setIFReturn(String iFReturn) {
    IFReturn = iFReturn;
  }

  @Override
  public String toString() {
      return "GetIFCouponResponse [InviteFriend=" + InviteFriend
              + ", IFReturn=" + IFReturn + "]";
  }

  public static GetIFCouponResponse getclazz1(String response) {
    if (response == null) {
      return null;
    }
    GetIFCouponResponse list = null;
    try {
      Gson gson = new Gson();
      list = gson.fromJson(response, GetIFCouponResponse.class);
    } catch (Exception e) {
      e.printStackTrace();
    }
    return list;
  }

  public static List<GetIFCouponResponse> getclazz2(String response) {
    if (response == null) {
      return null;
    }
    List<GetIFCouponResponse> list = null;
    try {
      Gson gson = new Gson();
      list = new ArrayList<GetIFCouponResponse>();
      list = gson.fromJson(response, new TypeToken<List<GetIFCouponResponse>>() {}.getType());
    } catch (Exception e) {
      e.printStackTrace();
      list = null;
    }
    return list;
  }
}
