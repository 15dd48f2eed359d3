package cc.selderix.mopin.usermanager;

import com.lidroid.xutils.db.annotation.Column;
import com.lidroid.xutils.db.annotation.Table;

/**
 * One searched text of the search history, a row of the SearchRecord table. The search screen
 * looks texts up by the column "Content".
 */
@Table(name = "SearchRecord")
public class SearchRecord {

	/** The key, generated on insert. */
	private int id;

	@Column(column = "Content")
	private String Content;

	public String getContent() {
		return Content;
	}

	public void setContent(String content) {
		Content = content;
	}
}
