/*
 * Holds one push message both as a Gson-parsed object and as a row of the xUtils database table
 * "JpushMessage", where each @Column maps a field to a column of the same name. getclazz1 and
 * getclazz2 build instances from JSON text, whose lowercase keys must match the lowercase field
 * names, and the same objects can then be stored through xUtils. Both factories print the stack
 * trace and return null on null or unparsable input.
 */
package cc.selderix.mopin.api.response;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lidroid.xutils.db.annotation.Column;
import com.lidroid.xutils.db.annotation.Id;
import com.lidroid.xutils.db.annotation.NoAutoIncrement;
import com.lidroid.xutils.db.annotation.Table;

import java.util.ArrayList;
import java.util.List;

@Table(name = "JpushMessage")
public class JpushResponse {
	private static final long serialVersionUID = 1L;
	
	@Column(column = "type") 
	private String type;
	 
	@Id(column = "uid")
	@NoAutoIncrement
	public String uid;
	 
	@Column(column = "photo") 
	private String photo;
	 
	@Column(column = "title") 
	private String title;
	 
	@Column(column = "name") 
	private String name;
	 
	@Column(column = "content") 
	private String content;
	 
	@Column(column = "dealid") 
	private String dealid;
	/**
	 * The column and JSON key are both "needSwitch" with an uppercase S; a differently cased key
	 * leaves the field null.
	 */
	@Column(column = "needSwitch")
	private String needSwitch;

	public String getType() {
		return type;
	}

	public String getUid() {
		return uid;
	}

	public String getPhoto() {
		return photo;
	}

	public String getTitle() {
		return title;
	}

	public String getName() {
		return name;
	}

	public String getContent() {
		return content;
	}

	public String getDealid() {
		return dealid;
	}

	public String getNeedSwitch() {
		return needSwitch;
	}

	public void setType(String type) {
		this.type = type;
	}

	public void setUid(String uid) {
		this.uid = uid;
	}

	public void setPhoto(String photo) {
		this.photo = photo;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public void setDealid(String dealid) {
		this.dealid = dealid;
	}

	public void setNeedSwitch(String needSwitch) {
		this.needSwitch = needSwitch;
	}

	public static JpushResponse getclazz1(String result) {
		JpushResponse response = null;
		if (result != null) {

			try {
				Gson gson = new Gson();
				// A JSON array here makes Gson throw; the exception is caught and null is
				// returned.
				response = gson.fromJson(result, JpushResponse.class);
			} catch (Exception e) {

				e.printStackTrace();
			}
		}
		return response;
	}

	public static List<JpushResponse> getclazz2(String result) {
		List<JpushResponse> response = null;
		if (result != null) {

			try {
				Gson gson = new Gson();
				response = new ArrayList<JpushResponse>();
				// The TypeToken subclass keeps List<JpushResponse> at run time, so each array
				// element becomes a JpushResponse.
				response = gson.fromJson(result,
						new TypeToken<List<JpushResponse>>() {
						}.getType());
			} catch (Exception e) {

				e.printStackTrace();
				// Without this reset a failed parse would return the empty ArrayList assigned
				// above rather than null.
				response = null;
			}
		}
		return response;
	}

	@Override
	public String toString() {
		// Prints every persisted field, uid included, for logging.
		return "JpushResponse [type=" + type + ", uid=" + uid + ", photo="
				+ photo + ", title=" + title + ", name=" + name + ", content="
				+ content + ", dealid=" + dealid + ", needSwitch="
				+ needSwitch + "]";
	}
	
}
