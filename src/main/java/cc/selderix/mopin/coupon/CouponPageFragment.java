/*
 * Shows the coupon tab as two text tabs over one container. Both the first build and each tap go
 * through controlFragment, which detaches both child pages by their class-name tags, then adds or
 * reattaches the chosen one. It then paints the chosen tab orange and the other grey.
 */
package cc.selderix.mopin.coupon;

import android.graphics.Color;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import cc.selderix.mopin.R;
import cc.selderix.mopin.base.BaseFragment;
import cc.selderix.mopin.util.FragmentManagerUtils;
import cc.selderix.utils.sdk.TypeFaceUtil;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.oruit.widget.title.TitleUtil;

/**
 * 优惠券页：首页的优惠券标签，在“领券”(GetCouponFragment)与“我的优惠券”(MyCouponFragment)两页之间切换
 */
public class CouponPageFragment extends BaseFragment {

	@ViewInject(R.id.tv_coupon_get)
	TextView tv_coupon_get;

	@ViewInject(R.id.tv_coupon_mine)
	TextView tv_coupon_mine;

	@Override
	public View initView(LayoutInflater inflater) {
		view = inflater.inflate(R.layout.coupon_page_fragment, null);
		ViewUtils.inject(this, view);
		TitleUtil titleUtil = new TitleUtil(view);
		titleUtil.tv_title.setText("优惠券");
		titleUtil.tv_title.setTextColor(Color.BLACK);
		TypeFaceUtil.setTypeFace(activity, "xiaobiaosongjt.ttf", titleUtil.tv_title, tv_coupon_get, tv_coupon_mine);
		// Opens on the get-coupon page; any id other than tv_coupon_mine selects it.
		controlFragment(R.id.tv_coupon_get);
		return view;
	}

	@OnClick({ R.id.tv_coupon_get, R.id.tv_coupon_mine })
	public void methodClick(View v) {
		controlFragment(v.getId());
	}

	private void controlFragment(int id) {
		FragmentManager fm = getChildFragmentManager();
		// Both tabs' pages are detached first, then only the chosen tag is added or attached to
		// fl_content_main.
		FragmentManagerUtils.detachByTag(fm, GetCouponFragment.class.getName(), MyCouponFragment.class.getName());
		String tag = id == R.id.tv_coupon_mine ? MyCouponFragment.class.getName() : GetCouponFragment.class.getName();
		FragmentManagerUtils.addOrAttach(activity, fm, tag, R.id.fl_content_main);
		// The two colour lines mirror each other: for tv_coupon_mine it turns orange and
		// tv_coupon_get grey, and any other id gives the reverse.
		tv_coupon_get.setTextColor(getResources().getColor(id == R.id.tv_coupon_mine ? R.color.grey : R.color.orange));
		tv_coupon_mine.setTextColor(getResources().getColor(id == R.id.tv_coupon_mine ? R.color.orange : R.color.grey));
	}
}
