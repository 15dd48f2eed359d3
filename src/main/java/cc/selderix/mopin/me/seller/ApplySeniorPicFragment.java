/*
 * Shows one picture from the application form at full screen width and lets the user delete it.
 * The fragment arguments index and selectItem pick the bitmap from ApplySeniorFragment's static
 * lists: 0 selects the achievements list, and any other value the representative-works list.
 * Deleting posts a "SeniorPic" MyEventBus event with the same two values, which the form handles
 * by removing that entry, and then this page steps back.
 */
package cc.selderix.mopin.me.seller;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import cc.selderix.mopin.R;
import cc.selderix.mopin.base.BaseFragment;
import cc.selderix.mopin.util.FragmentManagerUtils;
import cc.selderix.mopin.util.MyEventBus;
import cc.selderix.mopin.util.ScreenUtils;
import cc.selderix.utils.sdk.TypeFaceUtil;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.oruit.widget.title.TitleUtil;

import de.greenrobot.event.EventBus;

/**
 * 申请成为书法名家图片显示页面
 * 
 */
public class ApplySeniorPicFragment extends BaseFragment {

	private int index;
	private int selectItem;
	@ViewInject(R.id.iv)
	ImageView iv;
	@ViewInject(R.id.iv_del)
	ImageView iv_del;

	@Override
	public View initView(LayoutInflater inflater) {
		view = inflater.inflate(R.layout.apply_senior_pic_fragment, null);
		ViewUtils.inject(this, view);
		initTitle();
		initData();
		return view;
	}

	// 初始化标题
	private void initTitle() {
		TitleUtil titleUtil = new TitleUtil(view);
		titleUtil.rl_container.setBackgroundColor(Color.BLACK);
		titleUtil.tv_title.setText("图片管理");
		titleUtil.tv_title.setTextColor(Color.WHITE);
		titleUtil.iv_left.setVisibility(View.VISIBLE);
		titleUtil.iv_left.setImageResource(R.drawable.arrow_left_white);
		titleUtil.iv_left.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				if (!FragmentManagerUtils.back(activity, R.id.fl_content_main)) {
					activity.finish();
				}
			}
		});
		TypeFaceUtil.setTypeFace(activity, "xiaobiaosongjt.ttf",
				titleUtil.tv_title);
	}

	private void initData() {
		// Arguments must hold index and selectItem; getInt returns 0 for a missing key, which
		// would select the first achievement picture.
		index = getArguments().getInt("index");
		selectItem = getArguments().getInt("selectItem");
		// Width and height both equal the screen width, which makes a square view.
		iv.setLayoutParams(new RelativeLayout.LayoutParams(ScreenUtils
				.getScreenWidth(activity), ScreenUtils
				.getScreenWidth(activity)));
		if (selectItem == 0) {
			iv.setImageBitmap(ApplySeniorFragment.achievementPic.get(index));// 显示成就框内的照片
		} else {
			iv.setImageBitmap(ApplySeniorFragment.perworksPic.get(index));// 显示代表作品框内的照片
		}
	}

	@OnClick({ R.id.iv_del })
	public void methodClick(View v) {
		MyEventBus meb = new MyEventBus();
		meb.setmMsg("SeniorPic");
		meb.setSelectItem(selectItem);
		meb.setIndex(index);
		EventBus.getDefault().post(meb);
		if (!FragmentManagerUtils.back(activity, R.id.fl_content_main)) {
			activity.finish();
		}
	}
}
