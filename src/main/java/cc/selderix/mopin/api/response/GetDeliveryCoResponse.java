/*
 * Carries one delivery company entry, an ID and a name, parsed by Gson from the JSON keys "ID" and
 * "CoName", matched exactly to the field names. getclazz1 reads one object and getclazz2 a list.
 * Both return null on null input or a parse exception.
 */
package cc.selderix.mopin.api.response;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

/**
 * 快递公司
 */
public class GetDeliveryCoResponse {
  private String ID;
  private String CoName;


  /**
   * Gson creates each entry through this no-argument constructor before setting the fields.
   */
  public GetDeliveryCoResponse() {}

  public String getID() {
    return ID;
  }

  public void setID(String iD) {
    ID = iD;
  }

  public String getCoName() {
    return CoName;
  }

  public void setCoName(String coName) {
    CoName = coName;
  }

  public static GetDeliveryCoResponse getclazz1(String response) {
    if (response == null) {
      return null;
    }
    GetDeliveryCoResponse list = null;
    try {
      Gson gson = new Gson();
      list = gson.fromJson(response, GetDeliveryCoResponse.class);
    } catch (Exception e) {
      e.printStackTrace();
    }
    return list;
  }

  public static List<GetDeliveryCoResponse> getclazz2(String response) {
    if (response == null) {
      return null;
    }
    List<GetDeliveryCoResponse> list = null;
    try {
      Gson gson = new Gson();
      list = new ArrayList<GetDeliveryCoResponse>();
      // A JSON array such as [{"ID":"1","CoName":"x"}] becomes a one-element list, and an empty
      // array becomes an empty list.
      list = gson.fromJson(response, new TypeToken<List<GetDeliveryCoResponse>>() {}.getType());
    } catch (Exception e) {
      e.printStackTrace();
      list = null;
    }
    return list;
  }
  
  @Override
  public String toString() {
      return "GetDeliveryCoResponse [ID=" + ID + ", CoName=" + CoName + "]";
  }
}
