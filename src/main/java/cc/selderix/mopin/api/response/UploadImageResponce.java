package cc.selderix.mopin.api.response;

import com.google.gson.Gson;

/**
 * Upload reply: the picture's ID and its URL in Image. Loacpath is the local file it was
 * uploaded from, set by the caller.
 */
public class UploadImageResponce {
	private String ID;
	public String Image;
	private String Loacpath;

	public String getID() {
		return ID;
	}

	public String getLoacpath() {
		return Loacpath;
	}

	public void setLoacpath(String loacpath) {
		Loacpath = loacpath;
	}

	@Override
	public String toString() {
		return "UploadImageResponce [ID=" + ID + ", Image=" + Image + ", Loacpath=" + Loacpath + "]";
	}

	public static UploadImageResponce getclazz(String response) {
		if (response == null) {
			return null;
		}
		UploadImageResponce item = null;
		try {
			Gson gson = new Gson();
			item = gson.fromJson(response, UploadImageResponce.class);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return item;
	}
}
