package cc.selderix.mopin.api.response;

import com.google.gson.Gson;

/**
 * An uploaded picture: ID is the picture id the server gave it, Image its URL.
 */
public class SamplePicData {
	/** Position of the picture while it is the selected one; set locally only. */
	private int select;

	private String ID;
	private String Image;

	public String getID() {
		return ID;
	}

	public String getImage() {
		return Image;
	}

	public void setID(String iD) {
		ID = iD;
	}

	public void setImage(String image) {
		Image = image;
	}

	public void setSelect(int select) {
		this.select = select;
	}

	@Override
	public String toString() {
		return "SamplePicData [ID=" + ID + ", Image=" + Image + "]";
	}

	public static SamplePicData getclazz1(String response) {
		if (response == null) {
			return null;
		}
		SamplePicData item = null;
		try {
			Gson gson = new Gson();
			item = gson.fromJson(response, SamplePicData.class);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return item;
	}
}
