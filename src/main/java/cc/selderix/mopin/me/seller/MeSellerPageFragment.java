/*
 * Seller "me" page that shows the current user's avatar, nickname and stock number and opens
 * seller sub-pages. Each resume fetches the user's info from the server, stores it through
 * UserManager, then handleResult reads it back into the `user` field and the views. A click sets
 * fragmentName to a fragment class name, and toChangeActivity then opens SellerMeActivity with
 * that name as its "FragmentName" extra. Cases that navigate on their own, or that have no `user`
 * yet, clear fragmentName so nothing extra is launched. The sign and apply rows depend on `user`,
 * which stays null until a fetch succeeds.
 */
package cc.selderix.mopin.me.seller;

import android.content.Intent;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cc.selderix.mopin.R;
import cc.selderix.mopin.api.request.GetUserInfoRequest;
import cc.selderix.mopin.base.BaseApi;
import cc.selderix.mopin.base.BaseFragment;
import cc.selderix.mopin.base.BaseResponse;
import cc.selderix.mopin.home.buyer.BuyerPageActivity;
import cc.selderix.mopin.home.seller.SignSellerFragment;
import cc.selderix.mopin.home.seller.SignSellerResultFragment;
import cc.selderix.mopin.home.seller.StockNumFragment;
import cc.selderix.mopin.login.LoginActivity;
import cc.selderix.mopin.me.buyer.BuyerMeActivity;
import cc.selderix.mopin.me.buyer.MeInfoBuyerFragment;
import cc.selderix.mopin.me.buyer.MyMessageFragment;
import cc.selderix.mopin.usermanager.UserInfo;
import cc.selderix.mopin.usermanager.UserManager;
import cc.selderix.mopin.util.RoundImageLoaderUtil;
import cc.selderix.utils.sdk.ToastUtils;
import cc.selderix.utils.sdk.TypeFaceUtil;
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

public class MeSellerPageFragment extends BaseFragment {

	@ViewInject(R.id.me_avatar)
	private ImageView me_avatar;
	@ViewInject(R.id.me_nickname)
	private TextView me_nickname;
	@ViewInject(R.id.tv_stock_num)
	private TextView tv_stock_num;
	@ViewInject(R.id.ll_me_info)
	private LinearLayout ll_me_info;
	@ViewInject(R.id.rl_me_page_manager)
	private RelativeLayout rl_me_page_manager;
	@ViewInject(R.id.rl_stock_num)
	private RelativeLayout rl_stock_num;
	@ViewInject(R.id.rl_me_sign)
	private RelativeLayout rl_me_sign;
	@ViewInject(R.id.rl_me_switchover)
	private RelativeLayout rl_me_switchover;
	@ViewInject(R.id.bt_load)
	private Button bt_load;
	@ViewInject(R.id.bt_regist)
	private Button bt_regist;
	@ViewInject(R.id.rl_me_message)
	private RelativeLayout rl_me_message;
	@ViewInject(R.id.rl_fund)
	private RelativeLayout rl_fund;
	@ViewInject(R.id.rl_toFamous)
	private RelativeLayout rl_toFamous;

	/**
	 * Class name of the fragment that toChangeActivity should open; an empty string means open
	 * nothing. The click handler writes it and toChangeActivity reads it.
	 */
	private String fragmentName = "";
	/**
	 * Filled only by handleResult from UserManager. It stays null until the first successful
	 * fetch, and the sign and apply cases check for that.
	 */
	private UserInfo user;

	@Override
	public View initView(LayoutInflater inflater) {
		view = inflater.inflate(R.layout.me_seller_page_fragment, null);
		// Binds the @ViewInject fields and the @OnClick handler to the inflated view, so it must
		// run before any of those fields is used.
		ViewUtils.inject(this, view);
		initTitle();
		return view;
	}

	private void initTitle() {
		TitleUtil titleUtil = new TitleUtil(view);
		titleUtil.tv_title.setText("我的");
		titleUtil.tv_title.setTextColor(Color.BLACK);
		TypeFaceUtil.setTypeFace(activity, "xiaobiaosongjt.ttf",
				titleUtil.tv_title);
	}

	@Override
	public void onResume() {
		super.onResume();
		// Fetches on every resume, not only on creation, so values changed in pages opened from
		// here show up when the user returns.
		getUserInfo();
	}

	/**
	 * The handler is bound to these resource id values; a switch case below runs only if its
	 * view's id is among them.
	 */
	@OnClick({ 2131165652, 2131165669, 2131165670, 2131165673, 2131165674,
			2131165675, 2131165676, 2131165677 })
	public void OnClick(View v) {
		switch (v.getId()) {
		case R.id.ll_me_info:
			// 卖家我的--头像
			fragmentName = MeInfoBuyerFragment.class.getName();
			break;
		case R.id.rl_me_page_manager:
			// 卖家主页管理
			fragmentName = HomePageSellerManagerFragment.class.getName();
			break;
		case R.id.rl_stock_num:
			// 库存余量
			fragmentName = StockNumFragment.class.getName();
			break;
		case R.id.rl_me_message:
			// 消息提醒
			fragmentName = "";
			Intent message = BuyerMeActivity.getIntent(activity,
					MyMessageFragment.class.getName());
			message.putExtra("From", "2");
			startActivity(message);
			break;
		case R.id.rl_me_sign:// 签约
			if (user == null) {
				fragmentName = "";
				break;
			}
			// Sign value "0" opens the signing form. Any other value, including null
			// (TextUtils.equals("0", null) is false), opens the result page.
			if (TextUtils.equals("0", user.getSign())) {
				fragmentName = SignSellerFragment.class.getName();
			} else {
				fragmentName = SignSellerResultFragment.class.getName();
			}
			break;
		case R.id.bt_load:// 登录
			fragmentName = "";
			toLoginOrRegist(0);
			break;
		case R.id.bt_regist:// 注册
			fragmentName = "";
			toLoginOrRegist(1);
			break;
		case R.id.rl_toFamous:
			if (user == null) {
				fragmentName = "";
				break;
			}
			// Only apply state "-1" together with user type "2" opens the application form. For
			// example, state "-1" with type "1", or state "0" with any type, opens the result page
			// instead.
			if (TextUtils.equals(user.getApplyState(), "-1")) {
				if (TextUtils.equals(user.getUserType(), "2")) {
					fragmentName = ApplySeniorFragment.class.getName();
				} else {
					fragmentName =ApplySeniorResultFragment.class.getName();
				}
			}else{
				   fragmentName = ApplySeniorResultFragment.class.getName();
			}
			break;
		case R.id.rl_me_switchover:// 切换到买家
			fragmentName = "";
			Intent intent = BuyerPageActivity.getIntent(activity);
			startActivity(intent);
			// Finishing here means the back key from the buyer page does not return to this seller
			// page.
			activity.finish();
			break;

		default:
			break;
		}
		// Runs after every click. Cases that start their own activity therefore set fragmentName
		// to "" first, so they do not also open SellerMeActivity.
		toChangeActivity();
	}

	private void getUserInfo() {
		if (NetWorkUtils.isConnectInternet(activity)) {
			// The loading dialog stays up until onSuccess or onFailure dismisses it.
			LoadingDailog.show(activity, "正在请求数据");
			// 获取卖家信息
			GetUserInfoRequest request = new GetUserInfoRequest(
					UserManager.getUserID());
			BaseApi.api(request, new RequestCallBack<String>() {
				@Override
				public void onSuccess(ResponseInfo<String> responseInfo) {
					LogUtils.i(responseInfo.result);
					BaseResponse response = BaseResponse
							.getBaseResponse(responseInfo.result);
					LoadingDailog.dismiss();
					// A message flag of "1" toasts the server's text, whatever the result code is.
					if (TextUtils.equals(response.getMsgInt(), "1")) {
						ToastUtils.showShort(response.getMsgData());
					}

					// Code 1000 means success: the data is parsed into a UserInfo and saved.
					// handleResult then reads the stored copy back from UserManager rather than
					// using this parsed object.
					if (response.getCode() == 1000) {
						String data = response.getData();
						UserInfo userInfo = UserInfo.getclazz1(data);
						UserManager
								.updateUserinfo(MeSellerPageFragment.this.activity,
										userInfo);
						LogUtils.i(userInfo.toString());
						handleResult();
					} else if (response.getCode() == 2000) {
						LoadingDailog.dismiss();
						ToastUtils.showLong("获取数据失败!");
					}
				}

				@Override
				public void onFailure(HttpException error, String msg) {
					LoadingDailog.dismiss();
					ToastUtils.showShort("请求失败!");
				}
			});
		} else {
			ToastUtils.showShort("网络未链接，请检查网络设置!");
			LoadingDailog.dismiss();
		}
	}

	private void handleResult() {
		user = UserManager.getUserInfo(activity);
		if (user != null) {
			RoundImageLoaderUtil RoundImage = RoundImageLoaderUtil.getInstance(
					activity, 360);
			RoundImage.loadImage(user.getPhoto(), me_avatar);
			me_nickname.setText(user.getNickName());
			tv_stock_num.setText(user.getStockNum());
			// User type "3" hides the apply row; every other type, including null, shows it.
			if (TextUtils.equals(user.getUserType(), "3")) {
				rl_toFamous.setVisibility(View.GONE);
			} else {
				rl_toFamous.setVisibility(View.VISIBLE);
			}
		}
	}

	private void toChangeActivity() {
		if (!TextUtils.isEmpty(fragmentName)) {
			Intent intent = SellerMeActivity.getIntent(activity);
			// SellerMeActivity reads this "FragmentName" extra to decide which fragment to add.
			intent.putExtra("FragmentName", fragmentName);
			startActivity(intent);
		}

	}

	/**
	 * title is 0 for login and 1 for register, as passed by the click cases; LoginActivity opens
	 * the page its "LoginType" extra names.
	 */
	private void toLoginOrRegist(int title) {
		Intent intent = LoginActivity.getIntent(activity);
		// Any value other than 0 selects registration.
		intent.putExtra("LoginType", title == 0 ? LoginActivity.LoginType.login : LoginActivity.LoginType.regist);
		startActivity(intent);
	}

}
