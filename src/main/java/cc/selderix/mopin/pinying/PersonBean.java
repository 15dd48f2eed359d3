package cc.selderix.mopin.pinying;

/**
 * One row of the letter-sorted list: the name shown, its id, its pinyin and the letter of its
 * section ("#" when the pinyin does not start with A–Z).
 */
public class PersonBean {

	private String ID;
	private String Name;
	private String PinYin;
	private String FirstPinYin;

	public String getID() {
		return ID;
	}

	public void setID(String iD) {
		ID = iD;
	}

	public String getName() {
		return Name;
	}

	public void setName(String name) {
		Name = name;
	}

	public String getPinYin() {
		return PinYin;
	}

	public void setPinYin(String pinYin) {
		PinYin = pinYin;
	}

	public String getFirstPinYin() {
		return FirstPinYin;
	}

	public void setFirstPinYin(String firstPinYin) {
		FirstPinYin = firstPinYin;
	}
}
