/*
 * Lets a seller change their email address. The constructor value prefills the field, and the
 * submit click trims the input, rejects it when empty or when ParmsUtil.emailFormat refuses it,
 * then sends it with the current user id through BaseApi. On a response code of 1000 it posts a
 * MyEventBus event of type "MainInfo_4" carrying the email and leaves the screen. The email field
 * is written by the click and read later by the async callback.
 */
package cc.selderix.mopin.me.seller;

import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;

import cc.selderix.mopin.R;
import cc.selderix.mopin.api.request.MainSaveEmailRequest;
import cc.selderix.mopin.base.BaseApi;
import cc.selderix.mopin.base.BaseFragment;
import cc.selderix.mopin.base.BaseResponse;
import cc.selderix.mopin.usermanager.UserManager;
import cc.selderix.mopin.util.FragmentManagerUtils;
import cc.selderix.mopin.util.MyEventBus;
import cc.selderix.utils.sdk.ToastUtils;
import cc.selderix.utils.sdk.contentcheck.ParmsUtil;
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

import de.greenrobot.event.EventBus;

// 形象资料修改，邮箱
public class MainInfoChangeFragment4 extends BaseFragment {

	/**
	 * Bound by ViewUtils.inject in initView; null until then.
	 */
	@ViewInject(R.id.et_email)
	EditText et_email;

	// 邮箱
	private String email = "";

	/**
	 * The value to show in the field; the no-argument constructor leaves it empty.
	 */
	public MainInfoChangeFragment4(String email) {
		this.email = email;
	}

	public MainInfoChangeFragment4() {
	}

	@Override
	public View initView(LayoutInflater inflater) {
		// The view must be assigned before inject and TitleUtil, which both read it.
		view = inflater.inflate(R.layout.seller_maininfo_3_fragment, null);
		ViewUtils.inject(this, view);

		initTitle();
		// Must follow injection because it fills et_email.
		initData();
		return view;
	}

	/**
	 * The back arrow pops the top fragment of fl_content_main, or finishes the activity when
	 * nothing was popped.
	 */
	private void initTitle() {

		TitleUtil titleUtil = new TitleUtil(view);
		titleUtil.tv_title.setText("邮箱");
		titleUtil.tv_title.setTextColor(Color.BLACK);
		titleUtil.iv_left.setVisibility(View.VISIBLE);
		titleUtil.iv_left.setImageResource(R.drawable.arrow_left_grey);
		titleUtil.iv_left.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// 如果没有fragment则结束activity
				if (!FragmentManagerUtils.back(activity, R.id.fl_content_main)) {
					activity.finish();
				}
			}
		});
	}

	// 设置默认数据
	private void initData() {
		// 设置邮箱默认数据
		et_email.setText(email);
	}

	// 提交按钮点击监听
	@OnClick(R.id.tv_enter)
	public void methodClick(View v) {
		// 获取输入的邮箱
		email = et_email.getText().toString().trim();
		// The empty check comes first so a blank field gets its own message, not the format error.
		if (TextUtils.isEmpty(email)) {
			ToastUtils.showShort("邮箱不能为空");
		} else {
			// Only input accepted by ParmsUtil.emailFormat reaches the network call.
			if (!ParmsUtil.emailFormat(email)) {
				ToastUtils.showShort("邮箱格式不正确");
			} else {

				LoadingDailog.show(activity, "正在提交数据");
				MainSaveEmail();
			}
		}
	}

	private void MainSaveEmail() {
		// The loading dialog shown by the caller is dismissed on every branch below.
		if (NetWorkUtils.isConnectInternet(getActivity())) {

			MainSaveEmailRequest request = new MainSaveEmailRequest(
					UserManager.getUserID(), email);

			BaseApi.api(request, new RequestCallBack<String>() {

				@Override
				public void onSuccess(ResponseInfo<String> responseInfo) {
					LogUtils.i(responseInfo.result);
					BaseResponse response = BaseResponse
							.getBaseResponse(responseInfo.result);
					// 结束动画
					LoadingDailog.dismiss();
					// msgData is shown whenever msgInt is "1", independent of the code check that
					// follows.
					if (TextUtils.equals(response.getMsgInt(), "1")) {
						// 输出错误信息
						ToastUtils.showShort(response.getMsgData());
					}
					// 如果code为1000则请求成功
					if (response.getCode() == 1000) {
						MyEventBus meb = new MyEventBus();
						meb.setType("MainInfo_4");
						// The trimmed address that was sent is what subscribers receive.
						meb.setmMsg(email);
						EventBus.getDefault().post(meb);
						// 返回
						FragmentManagerUtils.back(activity, R.id.fl_content_main);
					} else if (response.getCode() == 2000) {
						LoadingDailog.dismiss();
						// Only code 2000 gets this message; other codes leave the screen open with
						// no toast of their own.
						ToastUtils.showLong("逻辑错误或参数错误");
					}

				}

				@Override
				public void onFailure(HttpException error, String msg) {
					// On a transport failure the screen stays open with the typed address, so the
					// user can retry.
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
