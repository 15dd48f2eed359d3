/*
 * Menu screen whose three rows each open SampleActivity with a fragment class name:
 * SamplePublish1, OnSaleManagerFragment or OffSaleManagerFragment. ViewUtils.inject in initView
 * binds the injected fields and also wires methodClick to all three row ids through the OnClick
 * annotation.
 */
package cc.selderix.mopin.sample;

import android.content.Intent;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import cc.selderix.mopin.R;
import cc.selderix.mopin.base.BaseFragment;
import cc.selderix.utils.sdk.TypeFaceUtil;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.oruit.widget.title.TitleUtil;

public class SampleFragment extends BaseFragment {
	@ViewInject(R.id.rl_sample_onSale)
	RelativeLayout rl_sample_onSale;
	@ViewInject(R.id.rl_sample_noSale)
	RelativeLayout rl_sample_noSale;
	@ViewInject(R.id.rl_sample_publish)
	RelativeLayout rl_sample_publish;

	@Override
	public View initView(LayoutInflater inflater) {
		view = inflater.inflate(R.layout.sample_manager_fragment, null);
		ViewUtils.inject(this, view);
		initTitle();
		return view;
	}

	private void initTitle() {
		TitleUtil titleUtil = new TitleUtil(view);
		titleUtil.tv_title.setText("样品管理");
		titleUtil.tv_title.setTextColor(Color.BLACK);
		TypeFaceUtil.setTypeFace(activity, "xiaobiaosongjt.ttf", titleUtil.tv_title);
	}

	/**
	 * Builds the same intent that SampleActivity.getIntent(context, className) would build, then
	 * starts it; SampleActivity then adds the chosen fragment.
	 */
	@OnClick({ R.id.rl_sample_publish, R.id.rl_sample_onSale, R.id.rl_sample_noSale })
	public void methodClick(View v) {
		String fragmentName = "";
		switch (v.getId()) {
		case R.id.rl_sample_publish:
			fragmentName = SamplePublish1.class.getName();
			break;
		case R.id.rl_sample_onSale:
			fragmentName = OnSaleManagerFragment.class.getName();
			break;
		case R.id.rl_sample_noSale:
			fragmentName = OffSaleManagerFragment.class.getName();
			break;
		default:
			break;
		}
		Intent intent = SampleActivity.getIntent(activity);
		intent.putExtra("FragmentName", fragmentName);
		startActivity(intent);
	}
}
