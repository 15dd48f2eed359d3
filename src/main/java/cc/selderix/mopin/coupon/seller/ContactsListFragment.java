/*
 * Screen titled with all contacts, holding a list view, a sidebar, a label for the user's own
 * number and a search box, all filled by xUtils injection. initView inflates the layout, injects
 * the views, sets the title, calls initData and registers the fragment with the default EventBus.
 */
package cc.selderix.mopin.coupon.seller;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import cc.selderix.mopin.R;
import cc.selderix.mopin.base.BaseFragment;
import cc.selderix.mopin.pinying.SideBar;
import cc.selderix.mopin.util.FragmentManagerUtils;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.oruit.widget.title.TitleUtil;

import de.greenrobot.event.EventBus;

public class ContactsListFragment extends BaseFragment {
	@ViewInject(R.id.listview)
	private ListView listView;
	@ViewInject(R.id.sidebar)
	private SideBar sidebar;
	@ViewInject(R.id.tv_myphonenum)
	private TextView tv_myphonenum;
	@ViewInject(R.id.et_searchcontent)
	private EditText et_input;
	@ViewInject(R.id.search_icon)
	private LinearLayout search_icon;

	@Override
	public View initView(LayoutInflater inflater) {
		view = inflater.inflate(R.layout.contactslist_fragment, null);
		ViewUtils.inject(this, view);
		initTitle();
		initData();
		// Registration comes after the views are injected and the title is set, so the fragment
		// joins the bus only once its screen is built.
		EventBus.getDefault().register(this);
		return view;
	}

	private void initTitle() {
		TitleUtil titleUtil = new TitleUtil(view);
		titleUtil.tv_title.setText("所有联系人");
		titleUtil.tv_title.setTextColor(Color.BLACK);
		titleUtil.iv_left.setVisibility(View.VISIBLE);
		titleUtil.iv_left.setVisibility(View.VISIBLE);
		titleUtil.iv_left.setImageResource(R.drawable.arrow_left_grey);
		titleUtil.iv_left.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Same back handling as the other coupon screens: go back in the container first,
				// and finish the activity only when that reports false.
				if (!FragmentManagerUtils.back(activity, R.id.fl_content_main)) {
					activity.finish();
				}
			}
		});
	}

	private void initData() {

	}
}
