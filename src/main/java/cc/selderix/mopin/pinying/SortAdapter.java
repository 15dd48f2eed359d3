package cc.selderix.mopin.pinying;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cc.selderix.mopin.R;

import java.util.List;

/**
 * The rows of a list sorted by PinyinComparator. The first row of each letter section carries
 * the letter above its name.
 */
public class SortAdapter extends BaseAdapter {

	private Context context;
	private List<PersonBean> list;

	public SortAdapter(Context context, List<PersonBean> list) {
		this.context = context;
		this.list = list;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public PersonBean getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder vh;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.sort_adapter_item, null);
			vh = new ViewHolder();
			vh.tv_catalog = (TextView) convertView.findViewById(R.id.sort_adapter_item_catalog);
			vh.tv_name = (TextView) convertView.findViewById(R.id.sort_adapter_item_name);
			convertView.setTag(vh);
		} else {
			vh = (ViewHolder) convertView.getTag();
		}
		PersonBean person = list.get(position);
		if (position == getPositionForSelection(person.getFirstPinYin())) {
			vh.tv_catalog.setVisibility(View.VISIBLE);
			vh.tv_catalog.setText(person.getFirstPinYin());
		} else {
			vh.tv_catalog.setVisibility(View.GONE);
		}
		vh.tv_name.setText(person.getName());
		return convertView;
	}

	/**
	 * The first row of the section of the given letter, or -1 when no row has it.
	 */
	public int getPositionForSelection(String letter) {
		for (int i = 0; i < list.size(); i++) {
			if (list.get(i).getFirstPinYin().equals(letter)) {
				return i;
			}
		}
		return -1;
	}

	static class ViewHolder {
		TextView tv_catalog;
		TextView tv_name;
	}
}
