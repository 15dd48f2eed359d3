/*
 * Runs the first registration step: the user enters a phone number, requests an SMS verification
 * code, then submits that code for checking. Both buttons go through one click handler that
 * validates the phone number first. The send path disables the code button and posts a send
 * request; on response code 1000 it sets isSendCode and starts a SendCodeHandler countdown that
 * later re-enables the button. The register path needs a sent code of exactly six characters; it
 * asks the server to verify the code and, on success, adds a RegistFragment carrying the phone and
 * code.
 */
package cc.selderix.mopin.login;

import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.text.SpannedString;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import cc.selderix.mopin.R;
import cc.selderix.mopin.api.request.CheckVCodeRequest;
import cc.selderix.mopin.api.request.CommonSendVCodeRequest;
import cc.selderix.mopin.base.BaseApi;
import cc.selderix.mopin.base.BaseFragment;
import cc.selderix.mopin.base.BaseResponse;
import cc.selderix.mopin.util.FragmentManagerUtils;
import cc.selderix.mopin.util.MyEventBus;
import cc.selderix.utils.sdk.ToastUtils;
import cc.selderix.utils.sdk.TypeFaceUtil;
import cc.selderix.utils.sdk.contentcheck.ParmsUtil;
import cc.selderix.utils.sdk.http.NetWorkUtils;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.oruit.widget.title.TitleUtil;

import de.greenrobot.event.EventBus;

public class RegistCodeFragment extends BaseFragment implements
		View.OnLayoutChangeListener {
	@ViewInject(R.id.ll_image)
	LinearLayout ll_image;
	@ViewInject(R.id.ed_login_phone)
	EditText ed_login_phone;
	@ViewInject(R.id.ed_login_code)
	EditText ed_login_code;
	@ViewInject(R.id.bt_regist)
	Button bt_regist;
	@ViewInject(R.id.bt_login_code)
	Button bt_login_code;
	private SpannedString ss1 = null;
	private SpannedString ss2 = null;
	private boolean isCout = true;
	private final int codeLength = 6;
	private boolean isSendCode = false;
	private String phone;
	private String code;

	@Override
	public View initView(LayoutInflater inflater) {
		view = inflater.inflate(R.layout.regist_code_fragment, null);
		// Injection must happen before initView and initTitle, because both read the injected
		// fields ll_image and bt_regist.
		ViewUtils.inject(this, view);
		initView();
		hideSoftInput();
		initTitle();
		return view;
	}

	// 根据布局高度变化隐藏/显示底部图片
	private void initView() {
		// The listener below captures this height once as a baseline. On each later global layout
		// it compares the current height with it: a baseline of 400 and a current height of 520
		// gives 120, which is over 100, so the image is shown; 450 gives 50, so the image is
		// hidden.
		int visable = ll_image.getHeight();

		ll_image.getViewTreeObserver().addOnGlobalLayoutListener(
				new ViewTreeObserver.OnGlobalLayoutListener() {

					@Override
					public void onGlobalLayout() {
						int visabl1 = ll_image.getHeight();
						int f = visabl1 - visable;
						ll_image.setVisibility(f > 100 ? View.VISIBLE
								: View.INVISIBLE);
					}
				});
	}

	private void initTitle() {
		TitleUtil titleUtil = new TitleUtil(view);
		titleUtil.tv_title.setText("用户注册");
		titleUtil.tv_title.setTextColor(Color.WHITE);
		titleUtil.iv_left.setVisibility(View.VISIBLE);
		titleUtil.iv_left.setImageResource(R.drawable.arrow_left_white);
		titleUtil.iv_left.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Back pops the fragment in fl_content_main when possible and then posts a
				// MyEventBus event tagged "login" on the default EventBus. When nothing can be
				// popped, the host activity is finished instead.
				if (FragmentManagerUtils.back(activity, R.id.fl_content_main)) {
					EventBus.getDefault().post(new MyEventBus("login"));
				} else {
					activity.finish();
				}
			}
		});
		TypeFaceUtil.setTypeFace(activity, "xiaobiaosongjt.ttf",
				titleUtil.tv_title, bt_regist);
	}

	@OnClick({ R.id.bt_regist, R.id.bt_login_code })
	public void onClick(View v) {
		// Both fields are read on every click, so the phone check gates both buttons. An invalid
		// number only shows a toast, and neither request is sent.
		phone = ed_login_phone.getText().toString();
		code = ed_login_code.getText().toString();
		if (!ParmsUtil.checkPhone_2(phone)) {
			ToastUtils.showShort("手机号码格式不正确");
		} else {
			switch (v.getId()) {
			case R.id.bt_login_code:
				// The button is disabled before the request so repeated taps cannot start parallel
				// sends. Every failure path in SendCodeRequest re-enables it; after a success, the
				// countdown re-enables it when it reaches 0.
				bt_login_code.setEnabled(false);
				bt_login_code.setText("正在请求...");
				SendCodeRequest(phone);
				break;
			case R.id.bt_regist:
				// The checks run in this order: a code must have been sent successfully from this
				// fragment, the code must be non-empty, and it must be exactly codeLength (6)
				// characters. Only after all three pass is the server asked.
				if (!isSendCode) {
					ToastUtils.showShort("请获取验证码");
				} else if (TextUtils.isEmpty(code)) {
					ToastUtils.showShort("请输入验证码");
				} else if (code.length() != codeLength) {
					ToastUtils.showShort("验证码格式不正确");
				} else {
					isCout = false;
					CheckCodeRequest(phone, code);
				}
				break;
			}
		}
	}

	// 发送验证码请求
	private void SendCodeRequest(final String phone) {
		// Without a connection no request is made, and the button is restored at once so the user
		// can retry.
		if (NetWorkUtils.isConnectInternet(getActivity())) {
			CommonSendVCodeRequest requst = new CommonSendVCodeRequest(phone,
					"1");
			BaseApi.api(requst, new RequestCallBack<String>() {

				@Override
				public void onFailure(HttpException error, String msg) {
					ToastUtils.showShort("请求失败");
					bt_login_code.setText("获取验证码");
					bt_login_code.setEnabled(true);
				}

				@Override
				public void onSuccess(ResponseInfo<String> responseInfo) {
					BaseResponse response = BaseResponse.getBaseResponse(responseInfo.result);
					// Response code 1000 is treated as success. Setting isSendCode unlocks the
					// register path, and the message value 60 seeds a countdown of 60 seconds.
					if (response.getCode() == 1000) {
						isSendCode = true;
						ToastUtils.showShort("发送验证码请求成功");
						SendCodeHandler sendCodeHandler = new SendCodeHandler(
								bt_login_code);
						sendCodeHandler.sendEmptyMessage(60);


					} else {
						// The server's own message is shown only when getMsgInt equals "1".
						// Otherwise the failure is silent apart from the button being restored.
						if (TextUtils.equals(response.getMsgInt(), "1")) {
							ToastUtils.showShort(response.getMsgData());
						}
						bt_login_code.setText("获取验证码");
						bt_login_code.setEnabled(true);
					}
				}
			});
		} else {
			bt_login_code.setText("获取验证码");
			bt_login_code.setEnabled(true);
			ToastUtils.showShort("网络未链接，请检查网络设置");
		}

	}

	/**
	 * Counts down by using Message.what as the remaining seconds. Each message with what above 0
	 * shows that number and reposts what - 1 after COUNT_TIME milliseconds, so a start of 60 shows
	 * 60, 59 … 1. At 0 the button is re-enabled, about 60 seconds after the send.
	 */
	private class SendCodeHandler extends Handler {
		public final static long COUNT_TIME = 1000;
		private Button btn_code;

		public SendCodeHandler(Button btn) {
			btn_code = btn;
		}

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			int what = msg.what;
			if (what > 0) {
				btn_code.setText(what + "s后重新获取");
				this.sendEmptyMessageDelayed(what - 1, COUNT_TIME);
			} else {
				btn_code.setEnabled(true);
				btn_code.setText("重新发送验证码");
			}
		}
	}

	/**
	 * Verifies the phone and code with the server. On code 1000 it adds a RegistFragment built
	 * with the same phone and code, so the next step can send them with the registration. The
	 * server message, when getMsgInt is "1", is shown whatever the code is, so it can appear
	 * together with the "验证码错误" toast.
	 */
	private void CheckCodeRequest(final String phone, final String code) {
		if (NetWorkUtils.isConnectInternet(getActivity())) {
			CheckVCodeRequest requst = new CheckVCodeRequest(phone, code);
			BaseApi.api(requst, new RequestCallBack<String>() {

				@Override
				public void onFailure(HttpException error, String msg) {
					ToastUtils.showShort("请求失败");
				}

				@Override
				public void onSuccess(ResponseInfo<String> responseInfo) {
					BaseResponse response = BaseResponse.getBaseResponse(responseInfo.result);
					if (TextUtils.equals(response.getMsgInt(), "1")) {
						ToastUtils.showShort(response.getMsgData());
					}
					if (response.getCode() == 1000) {
						RegistFragment fragment = new RegistFragment(phone,
								code);
						FragmentManagerUtils.add(activity,
								R.id.fl_content_main, fragment, false);
					} else {
						ToastUtils.showShort("验证码错误");
					}
				}
			});
		} else {
			bt_login_code.setText("获取验证码");
			ToastUtils.showShort("网络未链接，请检查网络设置");
		}
	}

	@Override
	public void onLayoutChange(View v, int left, int top, int right,
			int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
	}

}
