/*
 * Shows the buyer's "me" page: either a logged-out panel with login and register buttons, or a
 * logged-in panel with avatar, nickname and rows that each open a screen, mostly by naming a
 * fragment for BuyerMeActivity to host. initView fills the page from cached UserManager data. On
 * each onResume with a user ID, it fetches fresh user info from the server and stores it through
 * UserManager, then handleResult redraws the logged-in panel from that store. Avatar and nickname
 * changes made elsewhere arrive as EventBus events between initView and onDestroy.
 */
package cc.selderix.mopin.me.buyer;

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
import cc.selderix.mopin.address.AddressManagerFragment;
import cc.selderix.mopin.api.request.GetUserInfoRequest;
import cc.selderix.mopin.base.BaseApi;
import cc.selderix.mopin.base.BaseFragment;
import cc.selderix.mopin.base.BaseResponse;
import cc.selderix.mopin.home.seller.SellerPageActivity;
import cc.selderix.mopin.login.LoginActivity;
import cc.selderix.mopin.me.ApplyForSellerFragment;
import cc.selderix.mopin.me.ApplyPenmanResultFragment;
import cc.selderix.mopin.me.help.HelpFragment;
import cc.selderix.mopin.me.help.InviteFriendsFragment;
import cc.selderix.mopin.me.seller.ApplySeniorFragment;
import cc.selderix.mopin.me.seller.ApplySeniorResultFragment;
import cc.selderix.mopin.order.buyer.MyCustomFragment;
import cc.selderix.mopin.sample.SampleActivity;
import cc.selderix.mopin.sample.SamplePublish1;
import cc.selderix.mopin.usermanager.UserInfo;
import cc.selderix.mopin.usermanager.UserManager;
import cc.selderix.mopin.util.MyEventBus;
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

import de.greenrobot.event.EventBus;

public class MeBuyerPageFragment extends BaseFragment{
	@ViewInject(R.id.me_avatar)
	ImageView me_avatar;//头像
	@ViewInject(R.id.me_nickname)
	TextView me_nickname;//昵称
	@ViewInject(R.id.ll_me_info)
	LinearLayout ll_me_info;//编辑资料栏
	@ViewInject(R.id.ll_me_attention)
	RelativeLayout ll_me_attention;//我的关注栏
	@ViewInject(R.id.ll_me_customization)
	RelativeLayout ll_me_customization;//我的定制栏
	@ViewInject(R.id.ll_me_message)
	RelativeLayout ll_me_message;//我的消息栏
	@ViewInject(R.id.ll_me_address)
	RelativeLayout ll_me_address;//收获地址栏
	@ViewInject(R.id.ll_me_coupon)
	RelativeLayout ll_me_coupon;//我的优惠券栏
	@ViewInject(R.id.ll_me_friends)
	RelativeLayout ll_me_friends;//邀请朋友栏
	@ViewInject(R.id.ll_me_toshujia)
	RelativeLayout ll_me_toshujia;//申请书稼栏
	@ViewInject(R.id.ll_me_putSample)
	RelativeLayout ll_me_putSample;//发布样本栏
	@ViewInject(R.id.ll_me_switchover)
	RelativeLayout ll_me_switchover;//切换身份栏
	@ViewInject(R.id.ll_me)
	LinearLayout ll_me;//大容器
	@ViewInject(R.id.ll_unLoad)
	LinearLayout ll_unLoad;//未登录容器
	@ViewInject(R.id.ll_already_load)
	LinearLayout ll_already_load;//已登陆容器
	@ViewInject(R.id.bt_load)
	Button bt_load;//登录按钮
	@ViewInject(R.id.bt_regist)
	Button bt_regist;//注册按钮
	@ViewInject(R.id.message_point)
	ImageView iv_point;//消息红点
	
	/**
	 * Last UserInfo read from UserManager. It is set by initData when logged in, by handleResult
	 * after each refresh and by the switch-identity click, and the apply row reads it without
	 * reloading.
	 */
	private UserInfo user;//声明UserInfo对象
	
	private String fragmentName="";
	
	@Override
	public View initView(LayoutInflater inflater) {
		view = inflater.inflate(R.layout.me_buyer_page_fragment, null);
		/**inflaterViews*/
		ViewUtils.inject(this, view);
		// Receives the "nickName" and "userphoto" events of the profile pages; unregistered in
		// onDestroy.
		EventBus.getDefault().register(this);
		/**initActionBar*/
		initTitle();
		//初始化数据
		initData();
		return view;
	}

	private void initTitle() {
		TitleUtil titleUtil = new TitleUtil(view);
		titleUtil.rl_container.setBackgroundColor(Color.WHITE);
		titleUtil.tv_title.setText("我的");
		titleUtil.tv_title.setTextColor(Color.BLACK);
		titleUtil.iv_right.setVisibility(View.VISIBLE);
		titleUtil.iv_right.setImageResource(R.drawable.help_what);
		titleUtil.iv_right.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent=BuyerMeActivity.getIntent(activity, HelpFragment.class.getName());
				startActivity(intent);
			}
		});
		TypeFaceUtil.setTypeFace(activity, "xiaobiaosongjt.ttf", titleUtil.tv_title,bt_load,bt_regist);
	}
	
	/**
	 * Only the logged-out branch touches the two panels; with a user ID, the logged-in panel keeps
	 * its layout visibility until handleResult shows it after a successful fetch. Publish-sample
	 * shows only for user type "1"; a cached type "2", for example, hides it.
	 */
	private void initData(){
		if (TextUtils.isEmpty(UserManager.getUserID())) {
			//未登录
			ll_already_load.setVisibility(View.GONE);
			ll_me.setBackgroundColor(activity.getResources().getColor(R.color.eee));
			ll_unLoad.setVisibility(View.VISIBLE);
		}else {
			user = UserManager.getUserInfo(activity);
			if (TextUtils.equals(user.getUserType(), "1")) {//买家
				ll_me_putSample.setVisibility(View.VISIBLE);
			}else{
				ll_me_putSample.setVisibility(View.GONE);
			}
		}	
	}
	
	
	/**
	 * Runs on every return to the page, so profile edits made on other screens are picked up from
	 * the server; logged-out users make no request.
	 */
	@Override
	public void onResume() {
		super.onResume();
		if (!TextUtils.isEmpty(UserManager.getUserID())) {
			getUserInfo();
		}
	}
	
	@OnClick({R.id.ll_me_attention,R.id.ll_me_customization,R.id.ll_me_message,R.id.ll_me_coupon,
		R.id.ll_me_address,R.id.ll_me_friends,R.id.ll_me_toshujia,R.id.ll_me_info,R.id.ll_me_switchover
		,R.id.ll_me_putSample,R.id.bt_load,R.id.bt_regist})
	public void onClick(View v){
		// Only the edit-profile row checks for a user ID itself; every other row starts its screen
		// without that check.
		Intent intent;
		switch (v.getId()) {
		case R.id.ll_me_info:
			if (!TextUtils.isEmpty(UserManager.getUserID())) {
				intent = BuyerMeActivity.getIntent(activity , MeInfoBuyerFragment.class
						.getName());
				startActivity(intent);
			}else {
				ToastUtils.showShort("请登录您的账号");
			}
			
			break;
		// Type "1" goes to the seller application. Any other type opens the seller home and
		// finishes the host activity, so back does not return to this page.
		case R.id.ll_me_switchover://切换身份
			user = UserManager.getUserInfo(activity);
			if (TextUtils.equals(user.getUserType(), "1")) {
				intent=BuyerMeActivity.getIntent(activity, ApplyForSellerFragment.class.getName());
				startActivity(intent);
			}else {
				intent=SellerPageActivity.getIntent(activity);
				startActivity(intent);
				activity.finish();
			}
			break;
		case R.id.bt_load:
			intent = LoginActivity.getIntent(activity);
			intent.putExtra("LoginType", LoginActivity.LoginType.login);
			startActivity(intent);
			break;
		case R.id.bt_regist:
			intent = LoginActivity.getIntent(activity);
			intent.putExtra("LoginType", LoginActivity.LoginType.regist);
			startActivity(intent);
			break;
		case R.id.ll_me_attention://我的关注
			Intent attention=BuyerMeActivity.getIntent(activity, MyAttentionFragment.class.getName());
			startActivity(attention);
			break;
		case R.id.ll_me_customization://我的定制栏
			Intent coupintent=BuyerMeActivity.getIntent(activity, MyCustomFragment.class.getName());
			startActivity(coupintent);
			break;
		case R.id.ll_me_message://我的消息
			Intent message=BuyerMeActivity.getIntent(activity, MyMessageFragment.class.getName());
			// The message screen receives From="1" next to the fragment name, since
			// BuyerMeActivity passes all extras on as fragment arguments.
			message.putExtra("From", "1");
			startActivity(message);
			break;
		case R.id.ll_me_coupon://我的优惠券
			Intent coupon=BuyerMeActivity.getIntent(activity, MeMyCouponFragment.class.getName());
			startActivity(coupon);
			break;
		case R.id.ll_me_address://送货地址
			intent=BuyerMeActivity.getIntent(activity, AddressManagerFragment.class.getName());
			startActivity(intent);
			break;
		case R.id.ll_me_friends://推荐给朋友
			intent=BuyerMeActivity.getIntent(activity, InviteFriendsFragment.class.getName());
			startActivity(intent);
			break;
			
		case R.id.ll_me_toshujia://申请书稼
			
			// Relies on user already being set. Apply state "-1" picks an application form and any
			// other state picks a result page; type "1" gets ApplyForSellerFragment or
			// ApplyPenmanResultFragment, other types ApplySeniorFragment or
			// ApplySeniorResultFragment. Example: type "2" with state "0" opens
			// ApplySeniorResultFragment.
			if (TextUtils.equals(user.getApplyState(), "-1")) {
				if (TextUtils.equals(user.getUserType(), "1")) {
					 intent=BuyerMeActivity.getIntent(activity, ApplyForSellerFragment.class.getName());
				}else{
					 intent=BuyerMeActivity.getIntent(activity, ApplySeniorFragment.class.getName());
				}	
			}else {//已申请
				if (TextUtils.equals(user.getUserType(), "1")) {
					intent=BuyerMeActivity.getIntent(activity, ApplyPenmanResultFragment.class.getName());
				}else{
					intent=BuyerMeActivity.getIntent(activity, ApplySeniorResultFragment.class.getName());
				}
			}
			startActivity(intent);
			break;
		case R.id.ll_me_putSample:
			//发布样本
			intent=SampleActivity.getIntent(activity, SamplePublish1.class.getName());
			startActivity(intent);
			break;
			
		default:
			break;
		}
	}
	
	
	/**网络请求，GetUserInfoRequest，获取个人信息*/
	private void getUserInfo(){
		// The dialog opened here is closed on the failure path and on success before the result
		// code is checked.
		if (NetWorkUtils.isConnectInternet(activity)) {
			LoadingDailog.show(activity, "正在请求数据");
			GetUserInfoRequest request = new GetUserInfoRequest(UserManager.getUserID());
			BaseApi.api(request , new RequestCallBack<String>(){

				@Override
				public void onSuccess(ResponseInfo<String> responseInfo) {
					LogUtils.i(responseInfo.result);
					BaseResponse response = BaseResponse
							.getBaseResponse(responseInfo.result);
					LoadingDailog.dismiss();
					// msgInt "1" means the server's message is shown as a toast, whatever the
					// result code.
					if (TextUtils.equals(response.getMsgInt(), "1")) {
						ToastUtils.showShort(response.getMsgData());
					}
					// For code 1000, the data JSON becomes a UserInfo that replaces the stored
					// one, and handleResult then redraws from UserManager rather than from this
					// local object. Code 2000 gets a toast; any other code only closes the dialog.
					if (response.getCode() == 1000) {
						String  data=response.getData();
						UserInfo userinfo=UserInfo.getclazz1(data);
						UserManager.updateUserinfo(activity, userinfo);
						LogUtils.i(userinfo.toString());
						handleResult();
					}else if(response.getCode()==2000){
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
		}else {
			ToastUtils.showShort("网络未链接，请检查网络设置!");
			LoadingDailog.dismiss();
		}
	}
	
	private void handleResult() {
		//刷新数据
		ll_unLoad.setVisibility(View.GONE);
		ll_already_load.setVisibility(View.VISIBLE);
		ll_me.setBackgroundColor(activity.getResources().getColor(R.color.white));
		RoundImageLoaderUtil.getInstance(activity, 500).loadImage(UserManager.getUserInfo(activity).getPhoto(), me_avatar);
		me_nickname.setText(UserManager.getUserInfo(activity).getNickName());
		user = UserManager.getUserInfo(activity);
		if (TextUtils.equals(user.getUserType(), "1")) {//买家
			// Buyers (type "1") keep the switch row's space but hide it; the apply row is shown
			// only to buyers and collapses for everyone else.
			ll_me_switchover.setVisibility(View.INVISIBLE);
		}else{
			ll_me_switchover.setVisibility(View.VISIBLE);
		}
		if (!TextUtils.equals(user.getUserType(), "1")) {
			ll_me_toshujia.setVisibility(View.GONE);
		}else{
			ll_me_toshujia.setVisibility(View.VISIBLE);
		}
		// The unread dot is hidden only for isRead "0"; null or any other value, such as "1",
		// shows it.
		if (TextUtils.equals("0", user.getIsRead()))
		{
			iv_point.setVisibility(View.GONE);
		}else {
			iv_point.setVisibility(View.VISIBLE);
		}
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		// Pairs with the register in initView, so a destroyed fragment stops receiving events.
		EventBus.getDefault().unregister(this);
	}
	
	/**
	 * EventBus calls this on the main thread for each posted MyEventBus. The event carries only
	 * which field changed, so the sender must update UserManager first, and this method reads the
	 * new photo or nickname from there. Other types are ignored.
	 */
	public void onEventMainThread(MyEventBus bus){
		if (TextUtils.equals("userphoto", bus.getType())) {
			RoundImageLoaderUtil.getInstance(activity, 500).loadImage(UserManager.getUserInfo(activity).getPhoto(), me_avatar);
		}else if (TextUtils.equals("nickName", bus.getType())) {
			me_nickname.setText(UserManager.getUserInfo(activity).getNickName());
		}
	}
	
}
