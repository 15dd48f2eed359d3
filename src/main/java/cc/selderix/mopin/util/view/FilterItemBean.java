package cc.selderix.mopin.util.view;

/**
 * One choice of a filter list: the id sent to the server and the name shown.
 */
public class FilterItemBean {

	private String id;
	private String name;

	public FilterItemBean(String id, String name) {
		this.id = id;
		this.name = name;
	}

	public String getId() {
		return id;
	}

	public String getName() {
		return name;
	}
}
