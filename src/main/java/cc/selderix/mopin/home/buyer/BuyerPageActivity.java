/*
 * Hosts the buyer's four-tab screen, where a bottom bar of home, coupon, collect and me tabs swaps
 * fragments inside fl_content_main. Each tab is a LinearLayout holding a TextView and an
 * ImageView. Clicks go through onClick to controlFragment, which detaches all four tab fragments
 * by their class-name tags, recolors the bar through setIconColor, and then adds or reattaches the
 * chosen fragment. A static instance reference and an EventBus registration both live from
 * onCreate to onDestroy, so a "MopinCoupon" event can send the screen back to home. Back presses
 * first pop fragments, and otherwise need a second press within two seconds to finish.
 */
package cc.selderix.mopin.home.buyer;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cc.selderix.mopin.R;
import cc.selderix.mopin.base.BaseActivity;
import cc.selderix.mopin.collect.CollectPageFragment;
import cc.selderix.mopin.coupon.CouponPageFragment;
import cc.selderix.mopin.home.HomePageFragment;
import cc.selderix.mopin.me.buyer.MeBuyerPageFragment;
import cc.selderix.mopin.usermanager.UserManager;
import cc.selderix.mopin.util.FragmentManagerUtils;
import cc.selderix.mopin.util.MyEventBus;
import cc.selderix.utils.sdk.ToastUtils;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import de.greenrobot.event.EventBus;

/***
 * 
 * 买家主页
 *
 */
public class BuyerPageActivity extends BaseActivity {

	/**
	 * Set in onCreate and cleared in onDestroy, so getInstance returns null whenever no buyer
	 * screen is alive.
	 */
	private static BuyerPageActivity instance;

	@ViewInject(R.id.tv_home_icon_main)
	TextView tv_home_icon_main;
	@ViewInject(R.id.tv_coupon_icon_main)
	TextView tv_coupon_icon_main;
	@ViewInject(R.id.tv_collect_icon_main)
	TextView tv_collect_icon_main;
	@ViewInject(R.id.tv_me_icon_main)
	TextView tv_me_icon_main;

	@ViewInject(R.id.iv_home_icon_main)
	ImageView iv_home_icon_main;
	@ViewInject(R.id.iv_coupon_icon_main)
	ImageView iv_coupon_icon_main;
	@ViewInject(R.id.iv_collect_icon_main)
	ImageView iv_collect_icon_main;
	@ViewInject(R.id.iv_me_icon_main)
	ImageView iv_me_icon_main;

	/**
	 * Both arrays are indexed 0 home, 1 coupon, 2 collect, 3 me, and setIconColor relies on the
	 * indices passed in controlFragment following this order.
	 */
	private TextView[] ll_textColor = new TextView[4];
	private ImageView[] ll_imageColor = new ImageView[4];

	/** 被选中的颜色 */
	private int selected_color = 1;
	/** 未被选中的颜色 */
	private int unSelected_color = 1;

	// 定义一个变量，来标识是否退出
	private long mExitTime = 0;

	@ViewInject(R.id.ll_home_icon_main)
	private LinearLayout ll_home_icon_main;
	@ViewInject(R.id.ll_coupon_icon_main)
	private LinearLayout ll_coupon_icon_main;
	@ViewInject(R.id.ll_collect_icon_main)
	private LinearLayout ll_collect_icon_main;
	@ViewInject(R.id.ll_me_icon_main)
	private LinearLayout ll_me_icon_main;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.buyer_homepage_activity);
		ViewUtils.inject(this);
		instance = this;

		// initData must run before initView, because initView paints the default tab with
		// selected_color, which holds the placeholder 1 until the resource color is loaded.
		initData();
		initView();
		EventBus.getDefault().register(this);
	}

	private void initView() {
		ll_textColor[0] = tv_home_icon_main;
		ll_textColor[1] = tv_coupon_icon_main;
		ll_textColor[2] = tv_collect_icon_main;
		ll_textColor[3] = tv_me_icon_main;

		ll_imageColor[0] = iv_home_icon_main;
		ll_imageColor[1] = iv_coupon_icon_main;
		ll_imageColor[2] = iv_collect_icon_main;
		ll_imageColor[3] = iv_me_icon_main;

		// 默认选中首页
		ll_textColor[0].setTextColor(selected_color);
		// Only tab 0 is painted here, so the other three keep the colors from the layout until the
		// first setIconColor call.
		ll_imageColor[0].setSelected(true);
		// The fragment is tagged with its class name, which is the same tag controlFragment later
		// detaches by.
		FragmentManagerUtils.addOrAttach(this, HomePageFragment.class.getName(), R.id.fl_content_main);
	}

	private void initData() {
		selected_color = getResources().getColor(R.color.orange);
		unSelected_color = getResources().getColor(R.color.grey);
	}

	@OnClick(value = { R.id.ll_home_icon_main, R.id.ll_coupon_icon_main, R.id.ll_collect_icon_main,
			R.id.ll_me_icon_main })
	private void onClick(View view) {
		switch (view.getId()) {
		case R.id.ll_home_icon_main:
			controlFragment(R.id.ll_home_icon_main);

			break;
		case R.id.ll_coupon_icon_main:
			controlFragment(R.id.ll_coupon_icon_main);
			break;
		case R.id.ll_collect_icon_main:
			// 判断用户是否登录
			String Userid = UserManager.getUserID();
			// With no user ID the login dialog is shown, and the break leaves the current tab and
			// fragment unchanged.
			if (TextUtils.isEmpty(Userid)) {
				UserManager.showUnLoginDialog(this, true);
				break;
			}
			controlFragment(R.id.ll_collect_icon_main);
			break;
		case R.id.ll_me_icon_main:
			controlFragment(R.id.ll_me_icon_main);
			break;
		default:
			break;
		}
	}

	/** 控制切换fragment */
	public void controlFragment(int id) {

		// Detaching all four tags first leaves only the newly attached fragment showing, whichever
		// tab was active before.
		FragmentManagerUtils.detachByTag(this, HomePageFragment.class.getName(), CouponPageFragment.class.getName(),
				CollectPageFragment.class.getName(), MeBuyerPageFragment.class.getName());
		switch (id) {
		case R.id.ll_home_icon_main:// 主页
			setIconColor(0);
			FragmentManagerUtils.addOrAttach(this, HomePageFragment.class.getName(), R.id.fl_content_main);
			break;
		case R.id.ll_coupon_icon_main:// 我的优惠券
			setIconColor(1);
			FragmentManagerUtils.addOrAttach(this, CouponPageFragment.class.getName(), R.id.fl_content_main);

			break;
		case R.id.ll_collect_icon_main:// 我的收藏
			setIconColor(2);
			FragmentManagerUtils.addOrAttach(this, CollectPageFragment.class.getName(), R.id.fl_content_main);

			break;
		case R.id.ll_me_icon_main:// 我的信息
			setIconColor(3);
			FragmentManagerUtils.addOrAttach(this, MeBuyerPageFragment.class.getName(), R.id.fl_content_main);

			break;
		default:
			break;
		}
	}

	private void setIconColor(int id) {
		for (int i = 0; i < ll_textColor.length; i++) {
			// Example: setIconColor(2) gives tab 2 orange text and a selected image, while tabs 0,
			// 1 and 3 get grey text and unselected images.
			ll_textColor[i].setTextColor((id == i) ? selected_color : unSelected_color);

		}
		for (int i = 0; i < ll_imageColor.length; i++) {
			ll_imageColor[i].setSelected((id == i));
		}

	}

	/** 提供一个静态方法来获取该界面的intent */
	public static Intent getIntent(Context context) {
		Intent intent = new Intent(context, BuyerPageActivity.class);
		return intent;
	}

	// The method that handles incoming messages

	public void onEventMainThread(MyEventBus event) {
		String userInfoStatus = event.getmMsg();
		// Any other message text is ignored.
		if (TextUtils.equals("MopinCoupon", userInfoStatus)) {
			// 转到首页去
			BuyerPageActivity.this.controlFragment(R.id.ll_home_icon_main);
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// 判断back键是否按下
		if ((keyCode == KeyEvent.KEYCODE_BACK) && event.getAction() == KeyEvent.ACTION_DOWN) {
			// 若fragment回退成功，则执行fragment回退
			if (!FragmentManagerUtils.back(BuyerPageActivity.this, R.id.fl_content_main)) {
				// mExitTime starts at 0, so the first press only shows the toast. A second press
				// 1500 ms later finishes the activity, while one 2500 ms later shows the toast
				// again and restarts the window.
				if ((System.currentTimeMillis() - mExitTime) > 2000) {
					ToastUtils.showLong("再按一次退出");
					mExitTime = System.currentTimeMillis();
				} else {
					// The buyer screen stores landing state "0" on exit, where SellerPageActivity
					// stores "1".
					UserManager.setLandingState("0");
					this.finish();
				}
			}
			// Back is consumed whether or not the activity finishes, so the framework's default
			// back handling never runs for this key.
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		EventBus.getDefault().unregister(this);
		instance = null;
	}

	public static BuyerPageActivity getInstance() {
		return instance;
	}

}
