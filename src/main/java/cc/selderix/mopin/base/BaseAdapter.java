package cc.selderix.mopin.base;

import android.content.Context;

import java.util.List;

/**
 * Base of the app's list adapters. It keeps the caller's list itself, not a copy: callers
 * change that list and then call notifyDataSetChanged. The list may be null (no rows).
 * Subclasses supply getView.
 */
public abstract class BaseAdapter extends android.widget.BaseAdapter {

	protected Context context;
	protected List<?> list;

	public BaseAdapter(Context context, List<?> list) {
		this.context = context;
		this.list = list;
	}

	@Override
	public int getCount() {
		return list == null ? 0 : list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
}
