/*
 * Shows the "no mounting" option in the layout shared with OrderMountingFragment02, hiding the
 * label row, the divider and the size, and showing a fixed image with a price of ¥ 0. Nothing is
 * loaded from the network. Confirming posts a MyEventBus tagged "OrderMountingFragment03" with a
 * plain string rather than a map, then goes back or finishes the activity.
 */
package cc.selderix.mopin.home;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cc.selderix.mopin.R;
import cc.selderix.mopin.base.BaseFragment;
import cc.selderix.mopin.util.FragmentManagerUtils;
import cc.selderix.mopin.util.MyEventBus;
import cc.selderix.mopin.util.XCFlowLayout;
import cc.selderix.utils.sdk.TypeFaceUtil;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import de.greenrobot.event.EventBus;

/**
 * 墨品定制-----装裱-不装裱
 */
public class OrderMountingFragment03 extends BaseFragment {

	@ViewInject(R.id.ordermounting01_bt)
	Button ok;
	@ViewInject(R.id.ordermounting01_rl)
	RelativeLayout rl;
	@ViewInject(R.id.allevaluation_labe_ll)
	LinearLayout labe_ll;
	@ViewInject(R.id.ordermounting01_view01)
	View view01;
	@ViewInject(R.id.ordermounting01_view02)
	View view02;
	@ViewInject(R.id.ordermounting01_img)
	ImageView img;
	@ViewInject(R.id.ordermounting01_size)
	TextView size;
	@ViewInject(R.id.ordermounting01_money)
	TextView money;
	@ViewInject(R.id.allevaluation_ll)
	XCFlowLayout mFlowLayout;

	@Override
	public View initView(LayoutInflater inflater) {
		view = inflater.inflate(R.layout.ordermounting01, null);
		// Views must be injected before the typeface and initUI touch them.
		ViewUtils.inject(this, view);
		TypeFaceUtil.setTypeFace(activity, "xiaobiaosongjt.ttf", ok);
		initUI();
		return view;
	}

	private void initUI() {
		rl.setVisibility(View.VISIBLE);
		labe_ll.setVisibility(View.GONE);
		view01.setVisibility(View.GONE);
		size.setVisibility(View.GONE);
		// Produces "¥ 0", the same text OrderMountingFragment02 shows for an empty price.
		money.setText("¥ " + 0);
		img.setImageResource(R.drawable.ordermounting_img);

	}

	@OnClick({ R.id.ordermounting01_bt })
	public void methodClick(View v) {
		switch (v.getId()) {
		case R.id.ordermounting01_bt:
			EventBus.getDefault().post(
					new MyEventBus("OrderMountingFragment03", "不装裱"));
			// When back returns false, the hosting activity is finished.
			if (FragmentManagerUtils
					.back(getActivity(), R.id.fl_content_main)) {
				return;
			} else {
				activity.finish();
			}
			break;
		default:
			break;
		}
	}
}
