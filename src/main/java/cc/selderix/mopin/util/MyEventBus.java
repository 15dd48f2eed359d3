/*
 * Plain event payload carrying a message, type, string map, position, index and selected item.
 * Each constructor fills a different subset and leaves the rest null or 0, so receivers should
 * read only the fields their sender set. toString shows only the message and type.
 */
package cc.selderix.mopin.util;

import java.util.Map;

public class MyEventBus {

	public int getIndex() {
		return index;
	}

	public int getSelectItem() {
		return selectItem;
	}

	public void setIndex(int index) {
		this.index = index;
	}

	public void setSelectItem(int selectItem) {
		this.selectItem = selectItem;
	}

	private int selectItem;
	private int index;

	public MyEventBus(String type, String msg) {
		super();
		this.mMsg = msg;
		this.type = type;
	}

	public MyEventBus(String msg) {
		super();
		this.mMsg=msg;
	}

	public MyEventBus() {

	}

	private String mMsg;
	private String type;
	private int position;

	public int getPosition() {
		return position;
	}

	public void setPosition(int position) {
		this.position = position;
	}

	private Map<String, String> map;

	public MyEventBus(String type, Map<String, String> map) {
		super();
		this.type = type;
		this.map = map;
	}

	public MyEventBus(String msg, int position) {
		super();
		this.mMsg = msg;
		this.position = position;
	}

	public Map<String, String> getMap() {
		return map;
	}

	public void setMap(Map<String, String> map) {
		this.map = map;
	}

	public String getmMsg() {
		return mMsg;
	}

	public void setmMsg(String mMsg) {
		this.mMsg = mMsg;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	@Override
	public String toString() {
		return "MyEventBus [mMsg=" + mMsg + ", type=" + type + "]";
	}

}
