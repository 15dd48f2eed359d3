/*
 * Shows the outcome of a master application according to the stored user's applyState: "0" shows
 * the submitted layout, "1" the accepted layout, and any other value, null included, the rejected
 * layout. The title text follows the same choice. The back arrow and the back button finish the
 * activity, and the service button passes a fixed number to Util.openTelDall.
 */
package cc.selderix.mopin.me.seller;

import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.LinearLayout;

import cc.selderix.mopin.R;
import cc.selderix.mopin.base.BaseFragment;
import cc.selderix.mopin.usermanager.UserInfo;
import cc.selderix.mopin.usermanager.UserManager;
import cc.selderix.utils.sdk.TypeFaceUtil;
import cc.selderix.utils.sdk.Util;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.oruit.widget.title.TitleUtil;

/**
 * 申请成为书法名家结果页面
 * 
 */
public class ApplySeniorResultFragment extends BaseFragment {

	private String title = "";

	/** 成功时的整个布局 */
	@ViewInject(R.id.ll_tongguo)
	LinearLayout ll_tongguo;
	/** 失败时的整个布局 */
	@ViewInject(R.id.ll_shibai)
	LinearLayout ll_shibai;
	/** 提交时的整个布局 */
	@ViewInject(R.id.ll_tijiao)
	LinearLayout ll_tijiao;
	@ViewInject(R.id.bt_kefu)
	Button bt_kefu;

	@Override
	public View initView(LayoutInflater inflater) {
		view = inflater.inflate(R.layout.applyforseller_result_fagment, null);
		ViewUtils.inject(this, view);
		// No separate data step follows, because initTitle both sets up the title and picks the
		// visible layout.
		initTitle();

		return view;
	}

	// 初始化标题
	private void initTitle() {
		TitleUtil titleUtil = new TitleUtil(view);
		titleUtil.rl_container.setBackgroundColor(Color.WHITE);

		UserInfo user = UserManager.getUserInfo(activity);
		String applyState = user.getApplyState();
		// TextUtils.equals tolerates null, so a user with no applyState falls through to the last
		// branch.
		if (TextUtils.equals(applyState, "0")) {// 提交成功
			title = "提交成功";
			ll_tijiao.setVisibility(View.VISIBLE);
		} else if (TextUtils.equals(applyState, "1")) {// 成为名家 （成功）
			title = "成为名家";
			ll_tongguo.setVisibility(View.VISIBLE);
		} else {// 成为名家 （失败）
			title = "成为名家";
			ll_shibai.setVisibility(View.VISIBLE);
		}
		titleUtil.tv_title.setText(title);
		titleUtil.tv_title.setTextColor(Color.BLACK);
		titleUtil.iv_left.setVisibility(View.VISIBLE);
		titleUtil.iv_left.setImageResource(R.drawable.arrow_left_grey);
		titleUtil.iv_left.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Finishes the activity instead of popping the fragment stack as the other two
				// pages do.
				activity.finish();

			}
		});
		TypeFaceUtil.setTypeFace(activity, "xiaobiaosongjt.ttf",
				titleUtil.tv_title, bt_kefu);
	}

	@OnClick({ R.id.bt_kefu, R.id.bt_back })
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.bt_kefu:
			Util.openTelDall(activity, "12300000000");
			break;
		case R.id.bt_back:
			activity.finish();
			break;
		}
	}

}
