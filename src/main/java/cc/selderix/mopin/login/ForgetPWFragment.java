/*
 * Password recovery screen: the user requests an SMS verification code for a phone number, then
 * submits that code with a new password. The code button checks the phone, sets isCode, disables
 * itself and calls SendCodeRequest. On success, SendCodeHandler counts down 60 seconds on the
 * button before enabling it again. The submit button checks its inputs in a fixed order, then
 * findPassword sends the phone, code and hashed password. On success it opens LoginActivity in
 * login mode and finishes this activity. isCode is cleared on network failure, when offline, and
 * after a successful reset.
 */
package cc.selderix.mopin.login;

import android.content.Intent;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;

import cc.selderix.mopin.R;
import cc.selderix.mopin.api.request.CommonSendVCodeRequest;
import cc.selderix.mopin.api.request.FindPasswordRequest;
import cc.selderix.mopin.base.BaseApi;
import cc.selderix.mopin.base.BaseFragment;
import cc.selderix.mopin.base.BaseResponse;
import cc.selderix.mopin.util.EditTextUtil;
import cc.selderix.mopin.util.FragmentManagerUtils;
import cc.selderix.utils.sdk.ToastUtils;
import cc.selderix.utils.sdk.TypeFaceUtil;
import cc.selderix.utils.sdk.contentcheck.ParmsUtil;
import cc.selderix.utils.sdk.http.NetWorkUtils;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.util.LogUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.oruit.oruitkey.OruitMD5;
import com.oruit.widget.loadingdialog.LoadingDailog;
import com.oruit.widget.title.TitleUtil;

public class ForgetPWFragment extends BaseFragment {
	@ViewInject(R.id.ed_login_phone)EditText ed_login_phone;
	@ViewInject(R.id.ed_login_code)EditText ed_login_code;
	@ViewInject(R.id.ed_login_new_pw)EditText ed_login_new_pw;
	@ViewInject(R.id.ed_login_new_pw_check)EditText ed_login_new_pw_check;
	@ViewInject(R.id.bt_submit)Button bt_submit;
	@ViewInject(R.id.bt_login_code)Button bt_login_code;
	/**
	 * Filled from the inputs in methodClick and read later when the requests are built, so they
	 * hold the values from the last click.
	 */
	private String phone,code,pw,pw_check;
	private final int codeLength = 6;
	/**
	 * Set as soon as a code request starts, before any reply; submitting is refused while it is
	 * false.
	 */
	private boolean isCode=false;
	@Override
	public View initView(LayoutInflater inflater) {
		view = inflater.inflate(R.layout.forget_pw_fragment, null);
		ViewUtils.inject(this, view);
		initTitle();
		return view;
	}
	
	/** 初始化标题栏 */
	private void initTitle() {
		TitleUtil titleUtil = new TitleUtil(view);
		titleUtil.rl_container.setBackgroundColor(Color.WHITE);
		titleUtil.tv_title.setText("找回密码");
		titleUtil.tv_title.setTextColor(Color.BLACK);
		titleUtil.iv_left.setVisibility(View.VISIBLE);
		titleUtil.iv_left.setImageResource(R.drawable.arrow_left_grey);
		titleUtil.iv_left.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Hides the soft keyboard for all four inputs before leaving, so it does not stay
				// over the previous screen.
				EditTextUtil.CancelSoftInput(activity,ed_login_phone,ed_login_code,ed_login_new_pw,ed_login_new_pw_check);
				if (!FragmentManagerUtils.back(activity, R.id.fl_content_main)) {
					activity.finish();
				}
			}
		});
		// Applies the bundled font file to the title and the submit button.
		TypeFaceUtil.setTypeFace(activity, "xiaobiaosongjt.ttf", titleUtil.tv_title,bt_submit);
	}
	/** 点击事件  */
	@OnClick({R.id.bt_submit,R.id.bt_login_code})
	public void methodClick(View v){
		// The phone is read for both buttons, because both validate it first.
		phone = ed_login_phone.getText().toString();
		switch (v.getId()) {
		case R.id.bt_submit:
			code = ed_login_code.getText().toString();
			pw = ed_login_new_pw.getText().toString();
			pw_check = ed_login_new_pw_check.getText().toString();
			// The checks run in order, and only the first failure is shown. E.g. matching
			// passwords "abc12" pass the equality check and then fail the length check, since 5 <
			// 6.
			if (!ParmsUtil.checkPhone_2(phone)) {
				ToastUtils.showShort("手机号码格式不正确");
			}else if (!isCode) {
				ToastUtils.showShort("请获取验证码");
			}else if (TextUtils.isEmpty(code)) {
				ToastUtils.showShort("请输入验证码");
			}else if (code.length() != codeLength) {
				ToastUtils.showShort("验证码格式不正确");
			}else if (!TextUtils.equals(pw, pw_check)) {
				ToastUtils.showShort("两次输入的密码长度不一致");
			}else if (pw.length()<6) {
				ToastUtils.showShort("密码长度应该大于6位");
			}else{
				hideSoftInput();
				LoadingDailog.show(activity, "正在提交信息");
				findPassword();
			}
			break;
		case R.id.bt_login_code:
			if (!ParmsUtil.checkPhone_2(phone)) {
				ToastUtils.showShort("手机号码格式不正确");
			}else {
				// Marked and disabled before the reply arrives so the user cannot send repeated
				// requests; the failure paths undo both.
				isCode = true;
				bt_login_code.setEnabled(false);
				bt_login_code.setText("正在请求...");
				SendCodeRequest(phone);
			}
			break;
		default:
			break;
		}
	}
	
	private boolean isCout = true;
	/**
	 * 验证码发送处理
	 * 
	 */
	private class SendCodeHandler extends Handler {
		/** 倒计时每次间隔  */
		public final static long COUNT_TIME = 1 * 1000;
		/**
		 * The button whose label the countdown rewrites and which it enables again at the end.
		 */
		private Button btn_code;

		public SendCodeHandler(Button bt_login_code) {
			this.btn_code = bt_login_code;
		}

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// msg.what carries the seconds left. Each message schedules what - 1 one second later,
			// so starting from 60 the label counts 60 down to 1, and at 0 the button is enabled
			// again.
			if (msg.what > 0) {
				btn_code.setText(msg.what + "s后重新获取");
				this.sendEmptyMessageDelayed(msg.what - 1, COUNT_TIME);
			} else {
				btn_code.setEnabled(true);
				btn_code.setText("重新发送验证码");
			}
		}
	}
	/** 请求验证码  */
	private void SendCodeRequest(String phone ) {
		if (NetWorkUtils.isConnectInternet(getActivity())) {
			CommonSendVCodeRequest requst = new CommonSendVCodeRequest(phone,"2");
			BaseApi.api(requst, new RequestCallBack<String>() {
				@Override
				public void onSuccess(ResponseInfo<String> responseInfo) {
					BaseResponse response = BaseResponse.getBaseResponse(responseInfo.result);
					if (response.getCode() == 1000) {
						// A new handler starts the 60-second countdown; the button stays disabled
						// until it reaches 0.
						new SendCodeHandler(bt_login_code).sendEmptyMessage(60);
					}else {
						if (TextUtils.equals(response.getMsgInt(), "1")){
							ToastUtils.showShort(response.getMsgData());
						}
						// On a rejected request the button is restored so the user can try again;
						// the server text is shown only when msgInt is "1".
						bt_login_code.setText("获取验证码");
						bt_login_code.setEnabled(true);
					}
				}

				@Override
				public void onFailure(HttpException error, String msg) {
					ToastUtils.showShort("请求失败");
					bt_login_code.setText("获取验证码");
					bt_login_code.setEnabled(true);
					isCode=false;
				}
			});
		} else {
			ToastUtils.showShort("网络未链接，请检查网络设置");
			bt_login_code.setText("获取验证码");
			bt_login_code.setEnabled(true);
			isCode=false;
		}
	}
	
	/** 找回密码  */
	private void findPassword() {
		if (NetWorkUtils.isConnectInternet(getActivity())) {
			// The password goes through OruitMD5.getMD5UpperCaseStr, and only that result goes
			// into the request.
			String pw5= OruitMD5.getMD5UpperCaseStr(pw);
			FindPasswordRequest request = new FindPasswordRequest(phone,code,pw5);
			BaseApi.api(request, new RequestCallBack<String>() {
				@Override
				public void onSuccess(ResponseInfo<String> responseInfo) {
					LogUtils.i(responseInfo.result);
					BaseResponse response = BaseResponse.getBaseResponse(responseInfo.result);
					// Dismisses the dialog shown by methodClick before the submit.
					LoadingDailog.dismiss();
					if (TextUtils.equals(response.getMsgInt(), "1")) {
						ToastUtils.showShort(response.getMsgData());
					}
					if (response.getCode() == 1000) {
						// On success the flag is cleared and the login screen opens in login mode,
						// replacing this activity.
						isCode = false;
						Intent intent=LoginActivity.getIntent(getActivity());
						intent.putExtra("LoginType", LoginActivity.LoginType.login);
						startActivity(intent);
						activity.finish();
					}
				}
				
				@Override
				public void onFailure(HttpException error, String msg) {
					LoadingDailog.dismiss();
					ToastUtils.showShort("请求失败");
					isCode = false;
				}
			});
		} else {
			LoadingDailog.dismiss();
			ToastUtils.showShort("网络未链接，请检查网络设置");
			isCode = false;
		}
	}
}
