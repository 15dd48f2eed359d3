package cc.selderix.mopin.api.response;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lidroid.xutils.db.annotation.Table;

import java.util.ArrayList;
import java.util.List;

/**
 * 消息列表. Also the local xUtils table "messagelist", which is cleared on logout.
 * IsRead "0" means read.
 */
@Table(name = "messagelist")
public class MessageListResponse {
	/** Row id of the local table; the server does not send it. */
	private int id;

	private String Photo;
	private String Title;
	private String CreateTime;
	private String Content;
	private String IsRead;

	public String getPhoto() {
		return Photo;
	}

	public String getTitle() {
		return Title;
	}

	public String getCreateTime() {
		return CreateTime;
	}

	public String getContent() {
		return Content;
	}

	public String getIsRead() {
		return IsRead;
	}

	@Override
	public String toString() {
		return "MessageListResponse [Photo=" + Photo + ", Title=" + Title
				+ ", CreateTime=" + CreateTime + ", Content=" + Content + ", IsRead=" + IsRead + "]";
	}

	public static List<MessageListResponse> getclazz2(String response) {
		if (response == null) {
			return null;
		}
		List<MessageListResponse> list = null;
		try {
			Gson gson = new Gson();
			list = new ArrayList<MessageListResponse>();
			list = gson.fromJson(response, new TypeToken<List<MessageListResponse>>() {
			}.getType());
		} catch (Exception e) {
			e.printStackTrace();
			list = null;
		}
		return list;
	}
}
