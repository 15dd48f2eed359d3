/*
 * Hosts the login screens in one container and fetches a public-welfare state at startup. It picks
 * the first fragment from an optional "LoginType" intent extra and the stored first-use flag.
 * Other screens reopen this activity with a LoginType extra to reach login, registration or
 * password recovery. getIntent builds an intent with no extra, which leads to the intro or welcome
 * screen. A back press pops the container's fragment stack, and the activity closes only when
 * nothing is left to pop.
 */
package cc.selderix.mopin.login;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;

import cc.selderix.mopin.R;
import cc.selderix.mopin.api.request.GetCommonwealStateRequest;
import cc.selderix.mopin.api.response.GetCommonwealStateResponse;
import cc.selderix.mopin.base.BaseActivity;
import cc.selderix.mopin.base.BaseApi;
import cc.selderix.mopin.base.BaseResponse;
import cc.selderix.mopin.usermanager.UserManager;
import cc.selderix.mopin.util.FragmentManagerUtils;
import cc.selderix.utils.sdk.ToastUtils;
import cc.selderix.utils.sdk.http.NetWorkUtils;

import cn.sharesdk.framework.ShareSDK;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import java.util.List;

public class LoginActivity extends BaseActivity {

	/**
	 * initView always overwrites this with the intent extra, which may be null, so this default
	 * never decides the fragment.
	 */
	private LoginType loginType = LoginType.welcome;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.login_activity);
		ViewUtils.inject(this);
		// The SDK is set up here because LoginPWFragment, hosted in this container, gets the QQ,
		// Weibo and WeChat platforms from it.
		ShareSDK.initSDK(this);
		initView();
	}

	private void initView() {
		// The result arrives through a callback and only updates UserManager; it has no effect on
		// which fragment is chosen below.
		getCommonwealState();

		// A missing extra gives null. The null case shows IntroViewFragment when the first-use
		// flag is "0", and WelcomeFragment for any other flag value, including null.
		loginType = (LoginType) getIntent().getSerializableExtra("LoginType");

		// 此处判断用户是否是第一次使用墨品，是第一次就跳出引导页
		if (loginType == null && TextUtils.equals("0", UserManager.getFirstUse())) {
			FragmentManagerUtils.add(this, R.id.fl_content_main, new IntroViewFragment(), false);
		} else if (loginType == null) {
			FragmentManagerUtils.add(this, R.id.fl_content_main, new WelcomeFragment(), false);
		} else if (loginType == LoginType.welcome) {
			FragmentManagerUtils.add(this, R.id.fl_content_main, new WelcomeFragment(), false);
		} else if (loginType == LoginType.login) {
			FragmentManagerUtils.add(this, R.id.fl_content_main, new LoginPWFragment(), false);
		} else if (loginType == LoginType.regist) {
			FragmentManagerUtils.add(this, R.id.fl_content_main, new RegistCodeFragment(), false);
		} else if (loginType == LoginType.forgetPW) {
			FragmentManagerUtils.add(this, R.id.fl_content_main, new ForgetPWFragment(), false);
		}

	}

	// 登陆模式
	public static enum LoginType {
		welcome, login, regist, forgetPW
	};

	// 获取公益状态并保存
	private void getCommonwealState() {
		if (!NetWorkUtils.isConnectInternet(this)) {
			ToastUtils.showLong(getResources().getString(R.string.no_networks_found));
		} else {
			GetCommonwealStateRequest request = new GetCommonwealStateRequest();
			BaseApi.api(request, new RequestCallBack<String>() {

				@Override
				public void onSuccess(ResponseInfo<String> responseInfo) {
					BaseResponse response = BaseResponse.getBaseResponse(responseInfo.result);
					// This check is separate from the code check below, so a server message can
					// show together with an error code.
					if (TextUtils.equals("1", response.getMsgInt())) {
						ToastUtils.showShort(response.getMsgData());
					}
					// 1000 counts as success and 2000 as a logic or parameter error; any other
					// code is ignored. Only the first element's state is saved, and a null or
					// empty list leaves the stored state unchanged.
					if (response.getCode() == 1000) {
						List<GetCommonwealStateResponse> getCommonwealStateResponse = GetCommonwealStateResponse.getclazz2(response.getData());
						if(getCommonwealStateResponse != null && getCommonwealStateResponse.size() > 0){
							UserManager.setState(getCommonwealStateResponse.get(0).getState());
						}
					} else if (response.getCode() == 2000) {
						ToastUtils.showLong("逻辑错误或参数错误");
					}
				}

				@Override
				public void onFailure(HttpException arg0, String arg1) {
					ToastUtils.showLong(getResources().getString(R.string.request_failure));
				}
			});
		}
	}

	public static Intent getIntent(Context context) {
		Intent intent = new Intent(context, LoginActivity.class);
		return intent;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
			// False means the container has nothing to pop, so the activity closes. True is
			// returned either way, so the default back handling never runs.
			if (!FragmentManagerUtils.back(this, R.id.fl_content_main)) {
				finish();
			}
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

}
