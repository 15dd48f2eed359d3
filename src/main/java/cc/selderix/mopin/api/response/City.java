package cc.selderix.mopin.api.response;

/**
 * A city row of the local city database, as listed by CityUtil.
 */
public class City {
	private String city;
	private boolean check;
	private int position;

	public void setCity(String city) {
		this.city = city;
	}

	public void setCheck(boolean check) {
		this.check = check;
	}

	public void setPosition(int position) {
		this.position = position;
	}
}
