package cc.selderix.mopin.api.response;

/**
 * A province row of the local city database, as listed by CityUtil.
 */
public class Province {
	private String name;
	private boolean check;
	private int position;

	public void setName(String name) {
		this.name = name;
	}

	public void setCheck(boolean check) {
		this.check = check;
	}

	public void setPosition(int position) {
		this.position = position;
	}
}
