/*
 * Maps one tag record of a JSON reply and parses reply text into one record or a list with Gson.
 * The keys "TagID", "Title" and "TagNum" are matched to the fields by exact name. Null input or a
 * parse exception yields null.
 */
package cc.selderix.mopin.api.response;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

public class AllEvaluationLabelResponse {
    public String TagID,Title,TagNum;
    /**
     * Starts at 1 for every instance. Gson builds objects through the implicit no-argument
     * constructor, so parsed records keep 1 unless the JSON carries a "flag" key.
     */
    public int flag = 1;
    
    public String getTagID() {
        return TagID;
    }
    public void setTagID(String tagID) {
        TagID = tagID;
    }
    public String getTitle() {
        return Title;
    }
    public void setTitle(String title) {
        Title = title;
    }
    public String getTagNum() {
        return TagNum;
    }
    public void setTagNum(String tagNum) {
        TagNum = tagNum;
    }
    
    public int getFlag() {
        return flag;
    }
    public void setFlag(int flag) {
        this.flag = flag;
    }
    public static AllEvaluationLabelResponse getclazz1(String response) {
        if (response == null) {
            return null;
        }
        AllEvaluationLabelResponse list = null;
        try {
            Gson gson = new Gson();
            list = gson.fromJson(response, AllEvaluationLabelResponse.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return list;
    }
    public static List<AllEvaluationLabelResponse> getclazz2(String response){
        if(response==null){
            return null;
        }
        List<AllEvaluationLabelResponse> list = null;
        try {
            Gson gson = new Gson();
            list = new ArrayList<AllEvaluationLabelResponse>();
            // An empty JSON array gives an empty list. A JSON object instead of an array throws,
            // and the result ends as null.
            list = gson.fromJson(response, new TypeToken<List<AllEvaluationLabelResponse>>(){}.getType());
        } catch (Exception e) {
            e.printStackTrace();
            list = null;
        }
        return list;
    }
    @Override
    public String toString() {
        // Leaves out flag, so two records that differ only in flag print the same.
        return "AllEvaluationLabelResponse [TagID=" + TagID + ", Title=" + Title
                + ", TagNum=" + TagNum + "]";
    }
}
