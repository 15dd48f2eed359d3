/*
 * Shows the outcome of a seller application from the stored user's apply state. Based on that
 * state it sets the title and reveals one of three hidden panels: waiting, passed or failed. Its
 * buttons either hand a fixed number to Util.openTelDall or close the activity.
 */
package cc.selderix.mopin.me;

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
import cc.selderix.utils.sdk.TypeFaceUtil;
import cc.selderix.utils.sdk.Util;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.oruit.widget.title.TitleUtil;

public class ApplyPenmanResultFragment extends BaseFragment {
	@ViewInject(R.id.bt_kefu) Button bt_kefu;
	@ViewInject(R.id.ll_shibai) LinearLayout ll_shibai;
	@ViewInject(R.id.ll_wait) LinearLayout ll_wait;
	@ViewInject(R.id.ll_tongguo) LinearLayout ll_tongguo;
	private String title = "";
	@Override
	public View initView(LayoutInflater inflater) {
		view = inflater.inflate(R.layout.apply_penman_result_fragment, null);
		ViewUtils.inject(this, view);
		initTitle();
		return view;
	}
	private void initTitle() {
		TitleUtil titleUtil = new TitleUtil(view);
		// 更改标题栏的颜色
		titleUtil.rl_container.setBackgroundColor(Color.WHITE);
		//根据状态 更改显示样式
		UserInfo user = UserManager.getUserInfo(activity);
		// "0" shows the waiting panel and "1" shows the passed panel. Any other value, including
		// null (TextUtils.equals is null-safe), shows the failed panel.
		String applyState = user.getApplyState();
		if(TextUtils.equals(applyState, "0")){//已受理
			title = "提交成功";
			ll_wait.setVisibility(View.VISIBLE);
		}else if(TextUtils.equals(applyState, "1")){//审核通过
			title = "成为书家";
			ll_tongguo.setVisibility(View.VISIBLE);
		}else{//审核失败
			title = "成为书家";
			ll_shibai.setVisibility(View.VISIBLE);
		}
		titleUtil.tv_title.setText(title);
		titleUtil.tv_title.setTextColor(Color.BLACK);
		TypeFaceUtil.setTypeFace(activity, "xiaobiaosongjt.ttf", titleUtil.tv_title,bt_kefu);
	}
	
	@OnClick({R.id.bt_kefu,R.id.bt_back})
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.bt_kefu:
			// The number is a fixed literal passed unchanged to Util.openTelDall.
			Util.openTelDall(activity, "13000000000");
			break;
		case R.id.bt_back:
			// Finishes the whole activity rather than popping the fragment container.
			activity.finish();
			break;
		}
	}
}
