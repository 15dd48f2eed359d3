package cc.selderix.mopin.api.response;

import com.google.gson.Gson;

/**
 * One choice of a sample attribute (font, format, place, use, paper, creation time).
 */
public class DetailAttribute {
	private String AttributeCode;
	private String AttributeName;

	public String getAttributeCode() {
		return AttributeCode;
	}

	public String getAttributeName() {
		return AttributeName;
	}

	@Override
	public String toString() {
		return "DetailAttribute [AttributeCode=" + AttributeCode
				+ ", AttributeName=" + AttributeName + "]";
	}
}
