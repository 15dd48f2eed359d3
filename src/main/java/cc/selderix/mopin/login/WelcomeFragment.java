/*
 * Shows the welcome screen, requests the server configuration in the background and, after 1.5
 * seconds, routes to the seller or buyer page. getData stores the response data in SPUtils under
 * "GetConfigValue" only on code 1000, and a failed request is ignored. The redirect does not wait
 * for the config request, so the data may be stored after navigation or not at all.
 */
package cc.selderix.mopin.login;

import android.content.Intent;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;

import cc.selderix.mopin.R;
import cc.selderix.mopin.api.request.GetConfigValueRequest;
import cc.selderix.mopin.base.BaseApi;
import cc.selderix.mopin.base.BaseFragment;
import cc.selderix.mopin.base.BaseResponse;
import cc.selderix.mopin.home.buyer.BuyerPageActivity;
import cc.selderix.mopin.home.seller.SellerPageActivity;
import cc.selderix.mopin.usermanager.UserManager;
import cc.selderix.utils.sdk.SPUtils;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

/**
 * welcome的Fragment
 *
 */

public class WelcomeFragment extends BaseFragment {

	@Override
	public View initView(LayoutInflater inflater) {
		hideSoftInput();
		view = inflater.inflate(R.layout.welcome_fragment, null);
		getData();
		init();
		return view;
	}

	/**
	 * 获取配置信息
	 */
	private void getData() {
		GetConfigValueRequest request = new GetConfigValueRequest();
		BaseApi.api(request, new RequestCallBack<String>() {

			@Override
			public void onFailure(HttpException error, String msg) {
			}

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				BaseResponse response = BaseResponse.getBaseResponse(responseInfo.result);
				if (response.getCode() == 1000) {
					String data = response.getData();
					SPUtils.putString("GetConfigValue", data);
				}
			}
		});
	}

	private void init() {
		Handler handler = new Handler();
		// Seller page when a user ID is stored and the landing state is not "0"; buyer page
		// otherwise. A stored ID with a null state goes to the seller page, because
		// TextUtils.equals(null, "0") is false.
		handler.postDelayed(new Runnable() {

			@Override
			public void run() {
				// The user may have left the welcome page by then.
				if (activity.isFinishing()) {
					return;
				}
				String state = UserManager.getLandingState();
				if (!TextUtils.isEmpty(UserManager.getUserID())
						&& !TextUtils.equals(state, "0")) {
					Intent intent = SellerPageActivity.getIntent(activity);
					startActivity(intent);
				} else {
					Intent intent = BuyerPageActivity.getIntent(activity);
					startActivity(intent);
				}
				// Finishing the welcome activity removes it from the back stack, so Back from the
				// next page does not return here.
				activity.finish();
			}
		}, 1500);
	}

}
