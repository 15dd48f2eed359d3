package cc.selderix.mopin.api.response;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 收货地址. Serializable so an entry can be handed to the edit screen in a Bundle.
 * Addressid is spelled with a lower-case "id", as the server sends it; IsDefault "1" marks
 * the default address.
 */
public class GetAddressListResponse implements Serializable {
	private static final long serialVersionUID = 1L;
	private String Addressid;
	private String Name;
	private String Mobile;
	private String ProvinceID;
	private String CityID;
	private String DistrictID;
	private String Address;
	private String IsDefault;

	public String getAddressid() {
		return Addressid;
	}

	public String getName() {
		return Name;
	}

	public String getMobile() {
		return Mobile;
	}

	public String getProvinceID() {
		return ProvinceID;
	}

	public String getCityID() {
		return CityID;
	}

	public String getDistrictID() {
		return DistrictID;
	}

	public String getAddress() {
		return Address;
	}

	public String getIsDefault() {
		return IsDefault;
	}

	@Override
	public String toString() {
		return "GetAddressListResponse [Addressid=" + Addressid + ", Name=" + Name
				+ ", Mobile=" + Mobile + ", ProvinceID=" + ProvinceID + ", CityID=" + CityID
				+ ", DistrictID=" + DistrictID + ", Address=" + Address + ", IsDefault=" + IsDefault + "]";
	}

	public static List<GetAddressListResponse> getclazz2(String response) {
		if (response == null) {
			return null;
		}
		List<GetAddressListResponse> list = null;
		try {
			Gson gson = new Gson();
			list = new ArrayList<GetAddressListResponse>();
			list = gson.fromJson(response, new TypeToken<List<GetAddressListResponse>>() {
			}.getType());
		} catch (Exception e) {
			e.printStackTrace();
			list = null;
		}
		return list;
	}
}
