/*
 * Holds one home-list entry, both as parsed from server JSON and as a row of the local xUtils
 * table homelist. Gson fills the private fields by exact key name, so renaming a field leaves it
 * null after parsing. getclazz1 reads one JSON object and getclazz2 reads a JSON array. Both
 * return null on null input or on any parse failure, so callers must null-check the result.
 */
package cc.selderix.mopin.api.response;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lidroid.xutils.db.annotation.Id;
import com.lidroid.xutils.db.annotation.NoAutoIncrement;
import com.lidroid.xutils.db.annotation.Table;

import java.util.ArrayList;
import java.util.List;

/**
 * 发现列表实体
 *
 */
@Table(name = "homelist")
public class GetMainListResponse {
    private String JumpTitle;
    private String ItemID;
    /**
     * HomePageID is the table's primary key column. Because of NoAutoIncrement, xUtils will not
     * generate it, so it must already hold the server's value before a row is stored.
     */
    @Id(column = "HomePageID")
    @NoAutoIncrement
    private String HomePageID;
    private String Type;

    private String DisplayOrder;

    private String PicPath;

    private String Type2;

    private String JumpPath;


    public String getJumpTitle() {
        return JumpTitle;
    }

    public void setJumpTitle(String jumpTitle) {
        JumpTitle = jumpTitle;
    }

    public String getItemID() {
        return ItemID;
    }


    public void setItemID(String itemID) {
        ItemID = itemID;
    }


    public String getHomePageID() {
        return HomePageID;
    }




    public void setHomePageID(String homePageID) {
        HomePageID = homePageID;
    }


    public String getType() {
        return Type;
    }




    public void setType(String type) {
        Type = type;
    }


    public String getDisplayOrder() {
        return DisplayOrder;
    }




    public void setDisplayOrder(String displayOrder) {
        DisplayOrder = displayOrder;
    }


    public String getPicPath() {
        return PicPath;
    }




    public void setPicPath(String picPath) {
        PicPath = picPath;
    }


    public String getType2() {
        return Type2;
    }




    public void setType2(String type2) {
        Type2 = type2;
    }




    public String getJumpPath() {
        return JumpPath;
    }




    public void setJumpPath(String jumpPath) {
        JumpPath = jumpPath;
    }


    @Override
    public String toString() {
        return "GetMainListResponse [HomePageID=" + HomePageID + ", Type=" + Type + ", DisplayOrder=" + DisplayOrder + ", PicPath=" + PicPath + ", Type2=" + Type2 + ", JumpPath=" + JumpPath + ", ItemID=" + ItemID + ", JumpTitle=" + JumpTitle + "]";
    }


    /**
     * 返回单个对象
     */
    public static GetMainListResponse getclazz1(String jsonData) {
        // A null string returns at once without calling Gson. Malformed JSON, or an array where an
        // object is expected, makes fromJson throw; the exception is printed and the method also
        // returns null.
        if (jsonData == null) {
            return null;
        }
        try {
            Gson gson = new Gson();
            GetMainListResponse t = gson.fromJson(jsonData, GetMainListResponse.class);
            return t;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }


    /**
     * 返回对象数组
     */
    public static List<GetMainListResponse> getclazz2(String jsonData) {
        if (jsonData == null) {
            return null;
        }
        try {
            Gson gson = new Gson();
            List<GetMainListResponse> t = new ArrayList<GetMainListResponse>();
            // The anonymous TypeToken subclass keeps the element type List<GetMainListResponse> at
            // runtime, so Gson builds real entries rather than generic maps. An empty array []
            // yields an empty list, not null.
            t = gson.fromJson(jsonData,
                    new TypeToken<List<GetMainListResponse>>() {
                    }.getType());
            return t;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }
}
