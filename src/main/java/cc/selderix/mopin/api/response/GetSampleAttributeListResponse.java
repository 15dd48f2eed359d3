/*
 * Parses JSON into an attribute group, a type string plus its DetailAttribute entries, singly or
 * as a list, and returns null instead of throwing when the input is null or malformed.
 */
package cc.selderix.mopin.api.response;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

public class GetSampleAttributeListResponse {
	private String AttrType;
	/**
	 * Gson builds this ArrayList and converts each element of the JSON array under the key "Item"
	 * into a DetailAttribute; a missing key leaves it null, not empty.
	 */
	private ArrayList<DetailAttribute> Item;

	public String getAttrType() {
		return AttrType;
	}

	public void setAttrType(String attrType) {
		AttrType = attrType;
	}

	public ArrayList<DetailAttribute> getItem() {
		return Item;
	}

	public void setItem(ArrayList<DetailAttribute> item) {
		Item = item;
	}

	@Override
	public String toString() {
		return "GetSampleAttributeListResponse [AttrType=" + AttrType
				+ ", Item=" + Item + "]";
	}

	public static GetSampleAttributeListResponse getclazz1(String result) {
		GetSampleAttributeListResponse response = null;
		if (result != null) {

			try {
				Gson gson = new Gson();
				response = gson.fromJson(result,
						GetSampleAttributeListResponse.class);
			} catch (Exception e) {

				e.printStackTrace();
			}
		}
		return response;
	}

	public static List<GetSampleAttributeListResponse> getclazz2(String result) {
		List<GetSampleAttributeListResponse> response = null;
		if (result != null) {

			try {
				Gson gson = new Gson();
				response = new ArrayList<GetSampleAttributeListResponse>();
				// The anonymous TypeToken subclass keeps the element type at run time, so Gson
				// builds GetSampleAttributeListResponse objects rather than generic maps.
				response = gson.fromJson(result,
						new TypeToken<List<GetSampleAttributeListResponse>>() {
						}.getType());
			} catch (Exception e) {

				e.printStackTrace();
				response = null;
			}
		}
		return response;
	}
}
