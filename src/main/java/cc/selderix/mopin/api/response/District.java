package cc.selderix.mopin.api.response;

/**
 * A district row of the local city database, as listed by CityUtil.
 */
public class District {
	private String district;
	private boolean check;

	public void setDistrict(String district) {
		this.district = district;
	}

	public void setCheck(boolean check) {
		this.check = check;
	}
}
