package cc.selderix.mopin.pinying;

import java.util.Comparator;

/**
 * Orders rows by section letter, with the "#" section last, and within a section by pinyin.
 */
public class PinyinComparator implements Comparator<PersonBean> {

	@Override
	public int compare(PersonBean o1, PersonBean o2) {
		String f1 = o1.getFirstPinYin();
		String f2 = o2.getFirstPinYin();
		if (f1.equals(f2)) {
			return o1.getPinYin().compareTo(o2.getPinYin());
		}
		if (f1.equals("#")) {
			return 1;
		}
		if (f2.equals("#")) {
			return -1;
		}
		return f1.compareTo(f2);
	}
}
