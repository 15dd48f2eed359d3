/*
 * Holds a single UserID decoded from JSON with Gson, and also serves as an xUtils database entity
 * and a Serializable object, so the same instance can be stored in a local table or serialized.
 * getclazz1 and getclazz2 parse an object or an array, and both return null for null or malformed
 * input.
 */
package cc.selderix.mopin.api.response;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lidroid.xutils.db.annotation.Column;
import com.lidroid.xutils.db.annotation.Table;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * The xUtils annotations map this class to the table named message and the field below to its
 * UserID column.
 */
@Table(name = "message")
public class UserRegisterResponse implements Serializable {

    /**
     * Keeping this fixed at 1 lets Java serialization read back instances written earlier, as long
     * as the fields stay compatible.
     */
    private static final long serialVersionUID = 1L;

    @Column(column = "UserID")
    private String UserID;

    public String getUserID() {
        return UserID;
    }
    public static long getSerialversionuid() {
        return serialVersionUID;
    }
    @Override
    public String toString() {
        return "UserRegisterResponse [UserID=" + UserID + "]";
    }
    public static UserRegisterResponse getclazz1(String json) {
        UserRegisterResponse clazz = null;
        if (json == null) {
            clazz = null;
        } else {
            try {
                Gson gson = new Gson();
                clazz = gson.fromJson(json, UserRegisterResponse.class);
            } catch (Exception e) {
                e.printStackTrace();
                clazz = null;
            }

        }

        return clazz;
    }

    public static List<UserRegisterResponse> getclazz2(String json) {
        List<UserRegisterResponse> clazz = null;
        if (json == null) {
            clazz = null;
        } else {
            try {
                Gson gson = new Gson();
                clazz = new ArrayList<UserRegisterResponse>();
                clazz = gson.fromJson(json,
                        new TypeToken<List<UserRegisterResponse>>() {
                        }.getType());

            } catch (Exception e) {
                e.printStackTrace();
                clazz = null;
            }

        }

        return clazz;
    }
    
    
}
