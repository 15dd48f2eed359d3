/*
 * Shows a four-page swipeable introduction with four indicator dots that follow the selected page,
 * and a button that opens CompleteInfoFragment in the fl_content_main container. initView inflates
 * the layout, injects the annotated views, and then runs initTitle, initViews and initData in that
 * order. initData must come after initViews, because the adapter and setPoint read the itemView
 * and pointView arrays that initViews fills. The title's back arrow pops the fragment container,
 * or finishes the activity when there is nothing to pop.
 */
package cc.selderix.mopin.me;

import android.graphics.Color;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;

import cc.selderix.mopin.R;
import cc.selderix.mopin.base.BaseFragment;
import cc.selderix.mopin.util.FragmentManagerUtils;
import cc.selderix.utils.sdk.TypeFaceUtil;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.oruit.widget.title.TitleUtil;

/**
 * 申请成为书家
 */
public class ApplyForSellerFragment extends BaseFragment {
	@ViewInject(R.id.viewPager) ViewPager viewPager;
	@ViewInject(R.id.point1) ImageView point1;
	@ViewInject(R.id.point2) ImageView point2;
	@ViewInject(R.id.point3) ImageView point3;
	@ViewInject(R.id.point4) ImageView point4;
	@ViewInject(R.id.be_seller) Button be_seller; 

	private PagerAdapter pa;
	private View[] itemView;
	private ImageView[] pointView;

	@Override
	public View initView(LayoutInflater inflater) {
		view = inflater.inflate(R.layout.apply_for_seller, null);
		// Injection has to run before initTitle and initViews, because both use injected fields
		// (be_seller at the typeface call, point1 when the dots are set up).
		ViewUtils.inject(this, view);
		initTitle();
		initViews();
		initData();
		return view;
	}

	/**
	 * 初始化标题栏
	 */
	private void initTitle(){
		TitleUtil titleUtil = new TitleUtil(view);
		// 更改标题栏的颜色
		titleUtil.rl_container.setBackgroundColor(Color.WHITE);
		titleUtil.tv_title.setText("为什么要成为墨品书家");
		titleUtil.tv_title.setTextColor(Color.BLACK);
		titleUtil.iv_left.setVisibility(View.VISIBLE);
		titleUtil.iv_left.setImageResource(R.drawable.arrow_left_grey);
		titleUtil.iv_left.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// When back reports false, the whole activity is closed instead.
				if (!FragmentManagerUtils.back(activity, R.id.fl_content_main)) {
					activity.finish();
				}
			}
		});
		TypeFaceUtil.setTypeFace(activity, "xiaobiaosongjt.ttf", titleUtil.tv_title, be_seller);
	}

	/**
	 * 初始化View
	 */
	private void initViews() {
		// Index i here is both page i and dot i in pointView, so setPoint(i) lights the dot that
		// matches the page.
		itemView = new View[4];
		itemView[0] = activity.getLayoutInflater().inflate(
				R.layout.apply_seller_viewpager_item1, null);
		itemView[1] = activity.getLayoutInflater().inflate(
				R.layout.apply_seller_viewpager_item2, null);
		itemView[2] = activity.getLayoutInflater().inflate(
				R.layout.apply_seller_viewpager_item3, null);
		itemView[3] = activity.getLayoutInflater().inflate(
				R.layout.apply_seller_viewpager_item4, null);
		// Page 0 is shown first, so its dot starts selected before any page change fires the
		// listener.
		point1.setSelected(true);
		pointView = new ImageView[4];
		pointView[0] = point1;
		pointView[1] = point2;
		pointView[2] = point3;
		pointView[3] = point4;
	}

	/**
	 * 初始化Data
	 */
	private void initData() {
		pa = new PagerAdapter() {

			@Override
			public boolean isViewFromObject(View view, Object object) {
				// instantiateItem returns the page view itself as its key, so an identity check is
				// enough here.
				return view == object;
			}

			@Override
			public int getCount() {
				return itemView.length;
			}

			@Override
			public int getItemPosition(Object object) {
				// Searches the array by identity; an object that is not found gives 0.
				for (int i = 0; i < itemView.length; i++) {
					if (itemView[i] == object) {
						return i;
					}
				}
				return 0;
			}
			@Override
			public Object instantiateItem(ViewGroup container, int position) {
				// The same view instance is added again each time its page is revisited;
				// destroyItem detaches it first, because Android refuses to add a view that still
				// has a parent.
				container.addView(itemView[position]);
				return itemView[position];
			}

			@Override
			public void destroyItem(ViewGroup container, int position,
					Object object) {
				container.removeView(itemView[position]);
			}

		};
		viewPager.setAdapter(pa);
		viewPager.setOnPageChangeListener(new OnPageChangeListener() {

			@Override
			public void onPageSelected(int i) {
				setPoint(i);
			}

			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
				
			}

			@Override
			public void onPageScrollStateChanged(int state) {
				
			}
		});
	}

	/**
	 * 设置焦点
	 */
	private void setPoint(int index) {
		// Example: index 2 deselects dots 0, 1 and 3 and selects dot 2.
		for (int i = 0; i < pointView.length; i++) {
			if (i != index) {
				pointView[i].setSelected(false);
			} else {
				pointView[i].setSelected(true);
			}
		}
	}

	/**
	 * 点击事件
	 * @param v：View对象
	 */
	@OnClick({ R.id.be_seller })
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.be_seller:// 现在申请成为书家
			FragmentManagerUtils.add(activity, R.id.fl_content_main, new CompleteInfoFragment(), false);
			break;
		}

	}
}
