/*
 * Shows a four-page swipeable introduction. Tapping the last page sends the user to the seller or
 * buyer home screen and records that the introduction has been seen. initView inflates the layout
 * and injects the ViewPager, then init builds the four page views once. The adapter adds and
 * removes those same instances as the pager asks, so the click listener set on the last page is
 * kept while paging.
 */
package cc.selderix.mopin.login;

import android.content.Intent;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cc.selderix.mopin.R;
import cc.selderix.mopin.base.BaseFragment;
import cc.selderix.mopin.home.buyer.BuyerPageActivity;
import cc.selderix.mopin.home.seller.SellerPageActivity;
import cc.selderix.mopin.usermanager.UserManager;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

/**
 * Description：引导页<br/>
 */
public class IntroViewFragment extends BaseFragment {
	@ViewInject(R.id.viewPager)
	private ViewPager viewPager;
	private PagerAdapter pa;
	/**
	 * Index equals pager position; getCount, instantiateItem and destroyItem all read this one
	 * array.
	 */
	private View itemView[];

	@Override
	public View initView(LayoutInflater inflater) {
		hideSoftInput();
		view = inflater.inflate(R.layout.introview_fragment, null);
		// Injection has to happen before init, because init calls setAdapter on viewPager, which
		// is null until injected.
		ViewUtils.inject(this, view);
		init();
		return view;
	}

	private void init() {

		itemView = new View[4];
		itemView[0] = activity.getLayoutInflater().inflate(R.layout.introview_viewpager_item1, null);
		itemView[1] = activity.getLayoutInflater().inflate(R.layout.introview_viewpager_item2, null);
		itemView[2] = activity.getLayoutInflater().inflate(R.layout.introview_viewpager_item3, null);
		itemView[3] = activity.getLayoutInflater().inflate(R.layout.introview_viewpager_item4, null);
		// Only the last page takes taps, so the user must swipe through every page to leave.
		itemView[3].findViewById(R.id.view).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				String state = UserManager.getLandingState();
				// 已登录且状态不为"0"时跳转到SellerPageActivity类,否则跳转到BuyerPageActivity类
				if (!(TextUtils.isEmpty(UserManager.getUserID())) && (!(TextUtils.equals(state, "0")))) {
					Intent intent = SellerPageActivity.getIntent(activity);
					startActivity(intent);
				} else {
					Intent intent = BuyerPageActivity.getIntent(activity);
					startActivity(intent);
				}
				// LoginActivity shows this intro only while the first-use flag equals "0", so "1"
				// skips it on later launches.
				UserManager.setFirstUse("1");
				activity.finish();
			}
		});
		
		pa = new PagerAdapter() {
			@Override
			public boolean isViewFromObject(View arg0, Object arg1) {
				// instantiateItem returns the page view itself, so an identity check matches key
				// to view.
				return arg0 == arg1;
			}

			@Override
			public int getCount() {
				return itemView.length;
			}

			@Override
			public Object instantiateItem(ViewGroup container, int position) {
				container.addView(itemView[position]);
				return itemView[position];
			}

			@Override
			public void destroyItem(ViewGroup container, int position, Object object) {
				container.removeView(itemView[position]);
			}

		};
		viewPager.setAdapter(pa);
	}
}
