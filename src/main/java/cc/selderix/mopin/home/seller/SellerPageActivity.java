/*
 * Hosts the seller's four-tab screen, swapping sample, order, coupon and me fragments inside
 * fl_content_main from a bottom bar. onClick detaches all four fragments by their class-name tags,
 * then setIconColor moves the highlight and the chosen fragment is added or reattached. Unlike the
 * buyer screen, the highlighted tab is tracked in current_fragment, so only the old and new tabs
 * are repainted. Back presses pop fragments first, and otherwise need a second press within two
 * seconds to finish.
 */
package cc.selderix.mopin.home.seller;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cc.selderix.mopin.R;
import cc.selderix.mopin.base.BaseActivity;
import cc.selderix.mopin.coupon.seller.SellerCouponFragment;
import cc.selderix.mopin.me.seller.MeSellerPageFragment;
import cc.selderix.mopin.order.seller.SellerOrderFragment;
import cc.selderix.mopin.sample.SampleFragment;
import cc.selderix.mopin.usermanager.UserManager;
import cc.selderix.mopin.util.FragmentManagerUtils;
import cc.selderix.utils.sdk.ToastUtils;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

public class SellerPageActivity extends BaseActivity {
	/**
	 * Index of the highlighted tab in the widget arrays. It starts at 1 so that the
	 * setIconColor(0) call in initView passes the inequality check and highlights tab 0.
	 */
	private int current_fragment = 1;
	/** 被选中的颜色 */
	private int selected_color = 1;
	/** 未被选中的颜色 */
	private int unSelected_color = 1;

	@ViewInject(R.id.tv_sample_icon_main)
	TextView tv_sample_icon_main;
	@ViewInject(R.id.tv_order_icon_main)
	TextView tv_order_icon_main;
	@ViewInject(R.id.tv_coupon_icon_main)
	TextView tv_coupon_icon_main;
	@ViewInject(R.id.tv_me_icon_main)
	TextView tv_me_icon_main;

	@ViewInject(R.id.iv_sample_icon_main)
	ImageView iv_sample_icon_main;
	@ViewInject(R.id.iv_order_icon_main)
	ImageView iv_order_icon_main;
	@ViewInject(R.id.iv_coupon_icon_main)
	ImageView iv_coupon_icon_main;
	@ViewInject(R.id.iv_me_icon_main)
	ImageView iv_me_icon_main;

	/**
	 * Indexed 0 sample, 1 order, 2 coupon, 3 me, matching the indices onClick passes to
	 * setIconColor.
	 */
	TextView[] ll_textColor = new TextView[4];
	ImageView[] ll_imageColor = new ImageView[4];

	@ViewInject(R.id.ll_sample_icon_main)
	LinearLayout ll_sample_icon_main;
	@ViewInject(R.id.ll_order_icon_main)
	LinearLayout ll_order_icon_main;
	@ViewInject(R.id.ll_coupon_icon_main)
	LinearLayout ll_coupon_icon_main;
	@ViewInject(R.id.ll_me_icon_main)
	LinearLayout ll_me_icon_main;
	// 定义一个变量，来标识是否退出
	private long mExitTime = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.seller_homepage_activity);
		ViewUtils.inject(this);
		// initData runs before initView so the default highlight uses the loaded colors instead of
		// the placeholder 1.
		initData();
		initView();
	}

	private void initData() {
		selected_color = getResources().getColor(R.color.orange);
		unSelected_color = getResources().getColor(R.color.grey);

	}

	private void initView() {
		ll_textColor[0] = tv_sample_icon_main;
		ll_textColor[1] = tv_order_icon_main;
		ll_textColor[2] = tv_coupon_icon_main;
		ll_textColor[3] = tv_me_icon_main;

		ll_imageColor[0] = iv_sample_icon_main;
		ll_imageColor[1] = iv_order_icon_main;
		ll_imageColor[2] = iv_coupon_icon_main;
		ll_imageColor[3] = iv_me_icon_main;
		// 默认选中样书
		setIconColor(0);
		FragmentManagerUtils.addOrAttach(this, SampleFragment.class.getName(), R.id.fl_content_main);

	}

	@OnClick(value = { R.id.ll_sample_icon_main, R.id.ll_order_icon_main, R.id.ll_coupon_icon_main,
			R.id.ll_me_icon_main })
	private void onClick(View view) {
		// The detach runs before the switch, so every click clears the container first. This
		// includes a click on the tab already shown, which is then reattached.
		FragmentManagerUtils.detachByTag(this, SampleFragment.class.getName(), SellerOrderFragment.class.getName(),
				SellerCouponFragment.class.getName(), MeSellerPageFragment.class.getName());
		switch (view.getId()) {

		case R.id.ll_coupon_icon_main:// 我的优惠券
			setIconColor(2);
			FragmentManagerUtils.addOrAttach(this, SellerCouponFragment.class.getName(), R.id.fl_content_main);

			break;
		case R.id.ll_me_icon_main:// 我的信息
			setIconColor(3);
			FragmentManagerUtils.addOrAttach(this, MeSellerPageFragment.class.getName(), R.id.fl_content_main);

			break;
		case R.id.ll_sample_icon_main:// 样书
			setIconColor(0);
			FragmentManagerUtils.addOrAttach(this, SampleFragment.class.getName(), R.id.fl_content_main);

			break;
		case R.id.ll_order_icon_main:// 订单
			setIconColor(1);
			FragmentManagerUtils.addOrAttach(this, SellerOrderFragment.class.getName(), R.id.fl_content_main);

			break;
		default:
			break;
		}
	}

	private void setIconColor(int id) {
		// Example: with current_fragment 0, setIconColor(1) greys tab 0, highlights tab 1 and
		// stores 1, and calling setIconColor(1) again changes nothing.
		if (id != current_fragment) {
			ll_textColor[current_fragment].setTextColor(unSelected_color);
			ll_imageColor[current_fragment].setSelected(false);
			ll_textColor[id].setTextColor(selected_color);
			ll_imageColor[id].setSelected(true);
			current_fragment = id;
		}

	}

	/** 提供一个静态方法来获取该界面的intent */
	public static Intent getIntent(Context context) {
		Intent intent = new Intent(context, SellerPageActivity.class);
		return intent;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// 判断back键是否按下
		if ((keyCode == KeyEvent.KEYCODE_BACK) && event.getAction() == KeyEvent.ACTION_DOWN) {
			// 若fragment回退成功，则执行fragment回退
			if (!FragmentManagerUtils.back(SellerPageActivity.this, R.id.fl_content_main)) {
				// This uses the same two-second double-press rule as the buyer screen: mExitTime
				// starts at 0, so the first press only shows the toast.
				if ((System.currentTimeMillis() - mExitTime) > 2000) {
					ToastUtils.showLong("再按一次退出");
					mExitTime = System.currentTimeMillis();
				} else {
					// The seller screen stores landing state "1" on exit.
					UserManager.setLandingState("1");
					this.finish();
				}
			}
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
}
