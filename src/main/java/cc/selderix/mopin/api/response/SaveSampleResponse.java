/*
 * Carries the single ArtID value decoded with Gson, via getclazz1 for one JSON object or getclazz2
 * for an array. Both return null on null input or any parse failure, printing the stack trace in
 * the latter case.
 */
package cc.selderix.mopin.api.response;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;


public class SaveSampleResponse {
    
    /**
     * Gson matches this field to the JSON key "ArtID" by exact name, including case, so a
     * differently spelled key leaves it null.
     */
    private String ArtID;

    public String getArtID() {
        return ArtID;
    }

    public void setArtID(String artID) {
        ArtID = artID;
    }
    
    public static SaveSampleResponse getclazz1(String json) {
        SaveSampleResponse clazz = null;
        if (json == null) {
            clazz = null;
        } else {
            try {
                Gson gson = new Gson();
                clazz = gson.fromJson(json, SaveSampleResponse.class);
            } catch (Exception e) {
                e.printStackTrace();
                clazz = null;
            }

        }

        return clazz;
    }

    /**
     * An array such as [{"ArtID":"5"}] yields a one-element list; the TypeToken keeps the element
     * type so Gson can build it.
     */
    public static List<SaveSampleResponse> getclazz2(String json) {
        List<SaveSampleResponse> clazz = null;
        if (json == null) {
            clazz = null;
        } else {
            try {
                Gson gson = new Gson();
                clazz = new ArrayList<SaveSampleResponse>();
                clazz = gson.fromJson(json,
                        new TypeToken<List<SaveSampleResponse>>() {
                        }.getType());

            } catch (Exception e) {
                e.printStackTrace();
                clazz = null;
            }

        }

        return clazz;
    }
    
    

}
