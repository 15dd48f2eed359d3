/*
 * Shows the outcome of a seller contract application by reading the stored user's sign state and
 * making one of three panels visible. intiData runs before initTitle because it sets the title
 * text that initTitle applies.
 */
package cc.selderix.mopin.home.seller;

import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import cc.selderix.mopin.R;
import cc.selderix.mopin.base.BaseFragment;
import cc.selderix.mopin.usermanager.UserInfo;
import cc.selderix.mopin.usermanager.UserManager;
import cc.selderix.utils.sdk.Util;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.oruit.widget.title.TitleUtil;

/**
 * 签约结果界面
 *
 */
public class SignSellerResultFragment extends BaseFragment {

	@ViewInject(R.id.ll_tijiao)
	LinearLayout ll_tijiao;
	@ViewInject(R.id.ll_tongguo)
	LinearLayout ll_tongguo;
	@ViewInject(R.id.ll_shibai)
	LinearLayout ll_shibai;
	@ViewInject(R.id.bt_kefu)
	Button bt_kefu;
	private String title = "";

	@Override
	public View initView(LayoutInflater inflater) {
		view = inflater.inflate(R.layout.sign_seller_result_fagment, null);
		ViewUtils.inject(this, view);
		intiData();
		initTitle();
		return view;
	}

	private void intiData() {
		UserInfo userInfo = UserManager.getUserInfo(activity);
		String sign = userInfo.getSign();
		// Sign "1" shows the submitted panel with a submitted title, and "2" shows the approved
		// panel. Any other value, including null, falls to the failed panel.
		if (TextUtils.equals(sign, "1")) {
			title = "提交成功";
			// 状态1正在申请
			ll_tijiao.setVisibility(View.VISIBLE);
		} else if (TextUtils.equals(sign, "2")) {
			title = "签约认证";
			// 状态2申请成功
			ll_tongguo.setVisibility(View.VISIBLE);
		} else {
			title = "签约认证";
			// 其他状态
			ll_shibai.setVisibility(View.VISIBLE);
		}

	}

	private void initTitle() {
		TitleUtil titleUtil = new TitleUtil(view);
		titleUtil.rl_container.setBackgroundColor(Color.WHITE);
		titleUtil.tv_title.setText(title);
		titleUtil.tv_title.setTextColor(Color.BLACK);
		titleUtil.iv_left.setVisibility(View.VISIBLE);
		titleUtil.iv_left.setImageResource(R.drawable.arrow_left_grey);
		titleUtil.iv_left.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The back arrow finishes the host activity rather than popping back to the
				// agreement fragment.
				activity.finish();

			}
		});

	}

	@OnClick(value = { R.id.bt_kefu })
	public void methodClick(View v) {
		// The customer-service button dials a fixed number through Util.openTelDall.
		Util.openTelDall(activity, "12300000000");
	}

}
