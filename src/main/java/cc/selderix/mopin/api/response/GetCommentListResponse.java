/*
 * Maps one comment record of a JSON reply, with text fields, a list of picture paths and a local
 * isflag marker. Reply text is parsed with Gson into one record or a list. Missing keys leave
 * their fields null, and null input or a parse failure yields null.
 */
package cc.selderix.mopin.api.response;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

public class GetCommentListResponse {
    
    public String EID,ArtName,PhotoPath,Nickname,EDate,Content,ReTime,ReContent;
    /**
     * Not part of toString. It is false on every parsed record unless the JSON has an "isflag"
     * key, since Gson keeps the field initialiser through the implicit constructor.
     */
    public boolean isflag = false;
    public List<Image> ImageData;
    /**
     * Static nested, so each picture entry is created on its own, with no enclosing
     * GetCommentListResponse.
     */
    public static class Image{
        public String EPicPath;
    }
    @Override
    public String toString() {
        return "GetCommentListResponse [EID=" + EID + ", ArtName=" + ArtName
                + ", PhotoPath=" + PhotoPath + ", Nickname=" + Nickname
                + ", EDate=" + EDate + ", Content=" + Content + ", ReTime="
                + ReTime + ", ReContent=" + ReContent + ", ImageData="
                + ImageData + "]";
    }
    public static GetCommentListResponse getclazz1(String response) {
        if (response == null) {
            return null;
        }
        GetCommentListResponse list = null;
        try {
            Gson gson = new Gson();
            list = gson.fromJson(response, GetCommentListResponse.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return list;
    }
    public static List<GetCommentListResponse> getclazz2(String response) {
        if (response == null) {
            return null;
        }
        List<GetCommentListResponse> list = null;
        try {
            Gson gson = new Gson();
            list = new ArrayList<GetCommentListResponse>();
            list = gson.fromJson(response, new TypeToken<List<GetCommentListResponse>>(){}.getType());
        } catch (Exception e) {
            e.printStackTrace();
            list = null;
        }
        return list;
    }
}
