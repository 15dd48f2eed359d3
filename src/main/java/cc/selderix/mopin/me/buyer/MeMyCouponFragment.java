/*
 * Shows the page titled 我的墨基金: it inflates its layout, injects views, and sets a black title in a
 * custom typeface with a back arrow that pops the fragment in fl_content_main or, when that
 * returns false, finishes the activity. initData is empty, so the page shows only its layout.
 */
package cc.selderix.mopin.me.buyer;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;

import cc.selderix.mopin.R;
import cc.selderix.mopin.base.BaseFragment;
import cc.selderix.mopin.util.FragmentManagerUtils;
import cc.selderix.utils.sdk.TypeFaceUtil;

import com.lidroid.xutils.ViewUtils;
import com.oruit.widget.title.TitleUtil;

/**
 * 此处为墨基金
 */
public class MeMyCouponFragment extends BaseFragment {

	@Override
	public View initView(LayoutInflater inflater) {
		view = inflater.inflate(R.layout.me_mycoupon_fragment, null);
		ViewUtils.inject(this, view);
		initTitle();
		initData();
		return view;
	}

	private void initTitle() {
		TitleUtil titleUtil = new TitleUtil(view);
		titleUtil.tv_title.setText("我的墨基金");
		titleUtil.tv_title.setTextColor(Color.BLACK);
		titleUtil.iv_left.setVisibility(View.VISIBLE);
		titleUtil.iv_left.setImageResource(R.drawable.arrow_left_grey);
		titleUtil.iv_left.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (!FragmentManagerUtils.back(activity,R.id.fl_content_main)) {
					activity.finish();
				}
			}
		});
		TypeFaceUtil.setTypeFace(activity, "xiaobiaosongjt.ttf",
				titleUtil.tv_title);
	}

	private void initData() {

	}
}
