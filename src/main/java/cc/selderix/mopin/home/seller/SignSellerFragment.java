/*
 * Shows the agreement for becoming a signed seller and submits the application once the user has
 * ticked agreement. methodClick toggles the radio button from its row. On submit it opens a
 * loading dialog and calls applyBookPenman, which sends the current user ID in an
 * ApplyBookPenmanRequest through BaseApi. A response code of 1000 records sign state "1" in the
 * stored user info and opens SignSellerResultFragment, which reads that state to pick its panel.
 */
package cc.selderix.mopin.home.seller;

import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import cc.selderix.mopin.R;
import cc.selderix.mopin.api.request.ApplyBookPenmanRequest;
import cc.selderix.mopin.base.BaseApi;
import cc.selderix.mopin.base.BaseFragment;
import cc.selderix.mopin.base.BaseResponse;
import cc.selderix.mopin.usermanager.UserInfo;
import cc.selderix.mopin.usermanager.UserManager;
import cc.selderix.mopin.util.FragmentManagerUtils;
import cc.selderix.utils.sdk.ToastUtils;
import cc.selderix.utils.sdk.http.NetWorkUtils;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.util.LogUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.oruit.widget.loadingdialog.LoadingDailog;
import com.oruit.widget.title.TitleUtil;

/**
 * 签约界面
 *
 */
public class SignSellerFragment extends BaseFragment {

	@ViewInject(R.id.rb_agree)
	private RadioButton rb_agree;
	@ViewInject(R.id.bt_submit)
	private Button bt_submit;
	@ViewInject(R.id.tv_sign_content)
	private TextView tv_sign_content;
	@ViewInject(R.id.ll_agree)
	private LinearLayout ll_agree;

	@Override
	public View initView(LayoutInflater inflater) {
		view = inflater.inflate(R.layout.sign_seller_fagment, null);
		ViewUtils.inject(this, view);
		initTitle();
		return view;
	}

	private void initTitle() {
		final TitleUtil titleUtil = new TitleUtil(view);
		titleUtil.rl_container.setBackgroundColor(Color.WHITE);
		titleUtil.tv_title.setText("签约认证");
		titleUtil.tv_title.setTextColor(Color.BLACK);
		titleUtil.iv_left.setVisibility(View.VISIBLE);
		titleUtil.iv_left.setImageResource(R.drawable.arrow_left_grey);
		titleUtil.iv_left.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The back arrow pops the fragment stack, and finishes the host activity only when
				// nothing is left to pop.
				if (!FragmentManagerUtils.back(activity, R.id.fl_content_main)) {
					activity.finish();
				}
			}
		});
	}

	@OnClick(value = { R.id.bt_submit, R.id.ll_agree })
	public void methodClick(View v) {
		switch (v.getId()) {
		case R.id.bt_submit:
			// Submission is blocked until the radio button is checked. The loading dialog opened
			// here is dismissed inside applyBookPenman on the success, failure and offline paths.
			if (rb_agree.isChecked()) {
				LoadingDailog.show(activity, "正在提交申请");
				// 提交信息给服务器
				applyBookPenman();

			} else {
				ToastUtils.showLong("您未同意该协议，不能成为签约书家");
			}
			break;
		case R.id.ll_agree:
			// Tapping the whole row flips the radio button, so it can also be unchecked, which
			// tapping a RadioButton alone does not do.
			if (rb_agree.isChecked()) {
				rb_agree.setChecked(false);
			} else {
				rb_agree.setChecked(true);
			}

			break;
		default:
			break;
		}
	}

	// 提交认证信息给服务器
	private void applyBookPenman() {
		// Connectivity is checked before building the request, so a tap while offline only
		// dismisses the dialog and shows a toast.
		boolean connectInternet = NetWorkUtils.isConnectInternet(getActivity());
		if (connectInternet) {

			ApplyBookPenmanRequest applyBookPenmanRequest = new ApplyBookPenmanRequest(UserManager.getUserID());

			BaseApi.api(applyBookPenmanRequest, new RequestCallBack<String>() {

				@Override
				public void onSuccess(ResponseInfo<String> responseInfo) {

					LogUtils.i(responseInfo.result);
					BaseResponse baseResponse = BaseResponse.getBaseResponse(responseInfo.result);
					// The dialog is dismissed before the code checks, so it closes whatever code
					// the server returns.
					LoadingDailog.dismiss();
					// When getMsgInt is "1", the server's message text is shown, independently of
					// the code branches below.
					if (TextUtils.equals(baseResponse.getMsgInt(), "1")) {
						ToastUtils.showShort(baseResponse.getMsgData());
					}
					if (baseResponse.getCode() == 1000) {
						// 1表示申请中
						UserInfo u = UserManager.getUserInfo(activity);
						// The sign state must be saved before SignSellerResultFragment is added,
						// because that fragment reads it from UserManager while building its view.
						u.setSign("1");
						UserManager.updateUserinfo(activity, u);
						FragmentManagerUtils.add(activity, R.id.fl_content_main, new SignSellerResultFragment(), false);

					} else if (baseResponse.getCode() == 2000) {
						LoadingDailog.dismiss();
						ToastUtils.showLong("数据错误");

					}
				}

				@Override
				public void onFailure(HttpException error, String msg) {
					LoadingDailog.dismiss();
					ToastUtils.showShort("请求失败");

				}

			});
		} else {
			LoadingDailog.dismiss();
			ToastUtils.showShort("网络未链接，请检查网络设置");
		}
	}

}
