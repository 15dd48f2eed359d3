/*
 * Handles phone/password login and third-party login through QQ, Weibo and WeChat, and links to
 * registration and password recovery by relaunching LoginActivity with a LoginType extra. Password
 * login checks the input, hashes the password, sends UserLoginRequest, stores the returned user
 * through UserManager, sets the push alias and opens the buyer home. Third-party login clears any
 * saved platform account and asks the platform for user info. It then sends that info as an
 * AuthorizeLoginRequest and saves the returned user. A loading dialog is shown before each attempt
 * and dismissed in the error, cancel and response callbacks. The fragment listens on EventBus from
 * initView until onDestroy.
 */
package cc.selderix.mopin.login;

import android.content.Intent;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.text.SpannedString;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import cc.selderix.mopin.MainApplication;
import cc.selderix.mopin.R;
import cc.selderix.mopin.api.request.AuthorizeLoginRequest;
import cc.selderix.mopin.api.request.UserLoginRequest;
import cc.selderix.mopin.api.response.AuthorizeLoginResponse;
import cc.selderix.mopin.base.BaseApi;
import cc.selderix.mopin.base.BaseFragment;
import cc.selderix.mopin.base.BaseResponse;
import cc.selderix.mopin.home.buyer.BuyerPageActivity;
import cc.selderix.mopin.jpush.JPushUtil;
import cc.selderix.mopin.jpush.MyTagAliasCallback;
import cc.selderix.mopin.usermanager.UserInfo;
import cc.selderix.mopin.usermanager.UserManager;
import cc.selderix.mopin.util.FragmentManagerUtils;
import cc.selderix.mopin.util.MyEventBus;
import cc.selderix.utils.sdk.ToastUtils;
import cc.selderix.utils.sdk.TypeFaceUtil;
import cc.selderix.utils.sdk.contentcheck.ParmsUtil;
import cc.selderix.utils.sdk.http.NetWorkUtils;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.PlatformDb;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;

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

import de.greenrobot.event.EventBus;

import java.util.HashMap;
import java.util.List;

/**
 *密码登录/第三方登录界面<br/>
 */
public class LoginPWFragment extends BaseFragment {

	@ViewInject(R.id.ed_login_phone)
	EditText ed_login_phone;
	@ViewInject(R.id.ed_login_pw)
	EditText ed_login_pw;
	@ViewInject(R.id.ll_otherLogin)
	LinearLayout ll_otherLogin;
	@ViewInject(R.id.ll_image)
	LinearLayout ll_image;
	// 登录
	@ViewInject(R.id.bt_load)
	Button bt_load;

	private String phone;
	private String pw;
	/** 记录是否需要finish */
	private boolean needFinish = false;

	private SpannedString ss1 = null;
	private SpannedString ss2 = null;

	@Override
	public View initView(LayoutInflater inflater) {
		view = inflater.inflate(R.layout.login_pw_fragment, null);
		ViewUtils.inject(this, view);

		initView();
		hideSoftInput();
		initTitle();
		return view;
	}

	private void initView() {

		// 记录初始高度
        int oldHeight = ll_image.getHeight();
        // 注册布局变化监听，用于判断软键盘的弹出与收起
        ll_image.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
        	   //执行标识
            boolean isChangeing = true; 
          // Each layout pass compares ll_image's current height with oldHeight. A gain above 100
          // pixels shows the third-party row and the image. Otherwise the row is removed and the
          // image is hidden but keeps its space. For example, going from 0 to 350 gives 350, so
          // both appear.
          @Override
          public void onGlobalLayout() {
              //获取layout的高度  
              int newHeight = ll_image.getHeight();  
  
              // 相对初始高度的增量
              int heightDiff = newHeight - oldHeight;
              
              //当isChangeing为ture可以执行隐藏展开操作
              if (isChangeing) {
            	  
              	// Clearing the flag and setting it again 300 ms later makes this listener skip the
              	// passes in that window. This includes passes caused by its own visibility
              	// changes, so the views cannot flip back at once.
              	isChangeing = false;
              	
          	    ll_otherLogin.setVisibility(heightDiff > 100 ? View.VISIBLE : View.GONE);
          	    ll_image.setVisibility(heightDiff > 100 ? View.VISIBLE : View.INVISIBLE);
          	    
          		// new Handler() binds to the looper of the current thread; layout callbacks run on
          		// the main thread, so the reset runs there too.
          		new Handler().postDelayed(new Runnable() {				
          			@Override
          			public void run() {
          				//300毫秒后，利用Hander打开执行隐藏展开操作的权限  
          				isChangeing = true;
          			}
          		}, 300);
          	}
          }
        });
                   
        // This pairs with the unregister in onDestroy; onEventMainThread gets events only between
        // the two calls.
        EventBus.getDefault().register(this);
		// When true, a successful third-party login only closes this activity instead of closing
		// all activities and opening the buyer home. The password path does not read this flag.
		needFinish = activity.getIntent().getBooleanExtra("finish", false);
	}
	
	private void initTitle() {
		TitleUtil ti = new TitleUtil(view);
		ti.tv_title.setText("墨客登录");
		ti.tv_title.setTextColor(Color.WHITE);
		ti.iv_left.setVisibility(View.VISIBLE);
		ti.iv_left.setImageResource(R.drawable.arrow_left_white);
		ti.iv_left.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The back arrow first pops the container stack. With nothing to pop, it opens the
				// buyer home only if BuyerPageActivity.getInstance() is null, and then closes this
				// activity.
				if (!FragmentManagerUtils.back(activity, R.id.fl_content_main)) {
					if(BuyerPageActivity.getInstance() == null){
						Intent intent = BuyerPageActivity.getIntent(activity);
						startActivity(intent);
					}
					activity.finish();
				}
			}
		});

		// The font file is applied to both the title and the login button.
		TypeFaceUtil.setTypeFace(activity, "xiaobiaosongjt.ttf", ti.tv_title,bt_load);
		}
	
	/**
	 * greenrobot EventBus calls this on the main thread for each posted MyEventBus. Only the
	 * "login" message matters; it shows the image and the third-party row again.
	 */
	public void onEventMainThread(MyEventBus event) {
		if (TextUtils.equals("login", event.getmMsg())) {
			ll_image.setVisibility(View.VISIBLE);
			ll_otherLogin.setVisibility(View.VISIBLE);
		}
	}

	@OnClick({R.id.tv_regist_now, R.id.bt_load, R.id.tv_password_forget,R.id.ll_login_QQ, R.id.ll_login_WeiBo, R.id.ll_login_WeiXin })
	public void onClick(View v) {
		// This intent is built on every click, but only the register and forget-password cases
		// send it. Their LoginType extra makes the new LoginActivity open RegistCodeFragment or
		// ForgetPWFragment.
		Intent intent = LoginActivity.getIntent(activity);
		switch (v.getId()) {
		// 注册
		case R.id.tv_regist_now:
			intent.putExtra("LoginType", LoginActivity.LoginType.regist);
			startActivity(intent);
			break;
		// 密码找回
		case R.id.tv_password_forget:
			intent.putExtra("LoginType", LoginActivity.LoginType.forgetPW);
			startActivity(intent);
			break;
		// 登录
		case R.id.bt_load:
			phone = ed_login_phone.getText().toString();
			pw = ed_login_pw.getText().toString();

			//手机号，密码格式校验
			 if (checkPhonePw(phone, pw)) {
				// The dialog appears only after the checks pass. login dismisses it in every
				// outcome, including having no network.
				LoadingDailog.show(activity, "正在登陆...");
				//隐藏软键盘
				hideSoftInput();
				login(phone,pw);
			 }
			break;
		// qq第三方登录
		case R.id.ll_login_QQ:
			LoadingDailog.show(activity, "正在通知QQ....");
			qq = ShareSDK.getPlatform(activity, QQ.NAME);
			// The server type codes are "1" for QQ, "2" for WeChat and "3" for Weibo; each is
			// passed unchanged into AuthorizeLoginRequest.
			AuthorizeLogin("1", qq);
			break;
		// 微博第三方登录
		case R.id.ll_login_WeiBo:
			LoadingDailog.show(activity, "正在通知微博....");
			weibo = ShareSDK.getPlatform(activity, SinaWeibo.NAME);
			AuthorizeLogin("3", weibo);
			break;
		// 微信第三方登录
		case R.id.ll_login_WeiXin:
			LoadingDailog.show(activity, "正在通知微信....");
			wx = ShareSDK.getPlatform(activity, Wechat.NAME);
			AuthorizeLogin("2", wx);
			break;
		default:
			break;
		}
	}
	// 第三方平台
	Platform qq;
	Platform weibo;
	Platform wx;
	/**
	 * Each user-info callback sets this field and then passes it straight to openAuthorizeLogin.
	 */
	AuthorizeLoginRequest  request;

	private void AuthorizeLogin(final String type, final Platform platform) {
		// Removing a saved authorization makes the platform authorize again, so the user info
		// comes from a fresh login.
		if (platform.isValid()) {
			platform.removeAccount();
		}

		// 设置授权事件回调
		platform.setPlatformActionListener(new PlatformActionListener() {

			@Override
			public void onError(Platform arg0, int arg1, Throwable arg2) {
				// The dialog and toast work is posted to the main looper, so it runs on the UI
				// thread whatever thread calls this listener.
				new Handler(Looper.getMainLooper()).post(new Runnable() {
					@Override
					public void run() {
						LoadingDailog.dismiss();
						if (activity != null) {
							ToastUtils.showShort(activity.getResources().getString(R.string.request_failure));
						}
					}
				});
			}

			@Override
			public void onComplete(Platform plat, int action, HashMap<String, Object> hashMap) {
				// Only the user-info action builds and sends a request; any other completed action
				// does nothing here.
				if (action == Platform.ACTION_USER_INFOR) {
					PlatformDb platDB = plat.getDb();// 获取平台数据DB

					// 通过DB获取各种数据
					platDB.getToken();
					platDB.getUserGender();
					String icon = platDB.getUserIcon(); // 获取用户头像
					String userid = platDB.getUserId();// 获取用户ID
					String name = platDB.getUserName();// 获取用户名字
					
					// Only WeChat sends a unionid, read from the platform's stored data; QQ and
					// Weibo send an empty string.
					if(plat == wx){
					String unionid = platform.getDb().get("unionid"); 
					request = new AuthorizeLoginRequest(userid, unionid, icon, name, type);
					}else{
						request = new AuthorizeLoginRequest(userid, "", icon, name, type);
					}
					openAuthorizeLogin(request);
				}
			}

			@Override
			public void onCancel(Platform arg0, int arg1) {
				new Handler(Looper.getMainLooper()).post(new Runnable() {
					@Override
					public void run() {
						LoadingDailog.dismiss();
					}
				});
			}
		});
		platform.SSOSetting(false);
		// Asking for the current user's info starts authorization, and the info comes back through
		// onComplete with ACTION_USER_INFOR.
		platform.showUser(null);
	}
	/**
	 * @Description: 第三方登陆
	 */
	private void openAuthorizeLogin(AuthorizeLoginRequest request) {
		if (!NetWorkUtils.isConnectInternet(activity)) {
			ToastUtils.showLong(activity.getResources().getString(R.string.no_networks_found));
			LoadingDailog.dismiss();
		} else {

			BaseApi.api(request, new RequestCallBack<String>() {
				@Override
				public void onSuccess(ResponseInfo<String> responseInfo) {
					BaseResponse response = BaseResponse.getBaseResponse(responseInfo.result);
					LoadingDailog.dismiss();
					// 输出错误信息
					if (TextUtils.equals("1", response.getMsgInt())) {
						ToastUtils.showShort(response.getMsgData());
					}
					// As in the password path, 1000 means success and 2000 a logic or parameter
					// error. A null or empty list leaves the user on this screen with the dialog
					// already dismissed.
					if (response.getCode() == 1000) {
						List<AuthorizeLoginResponse> templist = AuthorizeLoginResponse.getclazz2(response.getData());
						if (templist != null && templist.size() > 0) {
							saveUserInfo(templist);
							// needFinish true means the caller only wanted a login, so this
							// activity just closes and reveals the screen underneath.
							if (!needFinish) {
								 MainApplication.closeAllActivity();
								 Intent intent = BuyerPageActivity.getIntent(activity);
								 startActivity(intent);
							}
							activity.finish();
						}
					} else if (response.getCode() == 2000) {
						LoadingDailog.dismiss();
						ToastUtils.showLong("逻辑错误或参数错误");
					}
				}

				@Override
				public void onFailure(HttpException error, String msg) {
					ToastUtils.showLong(activity.getResources().getString(R.string.request_failure));
					LoadingDailog.dismiss();
				}
			});
		}
	}
	
	/**
	 * Copies only the first response element into a new UserInfo. UserID is set directly and the
	 * other fields through setters. The user is then stored in memory, as the current ID, and
	 * locally. Callers pass a list already checked to be non-empty.
	 */
	protected void saveUserInfo(List<AuthorizeLoginResponse> userInfo) {
		UserInfo user = new UserInfo();
		user.UserID = userInfo.get(0).getUserID();
		user.setPhone(userInfo.get(0).getPhone());
		user.setPhoto(userInfo.get(0).getPhoto());
		user.setSex(userInfo.get(0).getSex());
		user.setCityID(userInfo.get(0).getCityID());
		user.setDistrictID(userInfo.get(0).getDistrictID());
		user.setProvinceID(userInfo.get(0).getProvinceID());
		user.setBirthday(userInfo.get(0).getBirthday());
		user.setNickName(userInfo.get(0).getNickName());
		user.setUserType(userInfo.get(0).getUserType());
		user.setUserState(userInfo.get(0).getUserState());
		user.setIsBuy(userInfo.get(0).getIsBuy());
		user.setSign(userInfo.get(0).getSign());
		user.setApplyState(userInfo.get(0).getApplyState());
		user.setIsRead(userInfo.get(0).getIsRead());
		user.setIsFreeQualify(userInfo.get(0).getIsFreeQualify());
		user.setIsGoodPublic(userInfo.get(0).getIsGoodPublic());
		
		// 设置用户的登陆状态，并保存在内存中
		UserManager.setCommonInfo(user);
		
		UserManager.setUserID(userInfo.get(0).getUserID());
		/** 将用户信息保存本地 */
		UserManager.updateUserinfo(activity, user);
	}
		
		/**
		 * @Description:检查手机号与密码格式是否符合规范 不符合弹出提示信息
		 */
		private boolean checkPhonePw(String phone, String pw) {
			// Checks run in order and stop at the first failure, so only one toast shows. For
			// example, password "12345" fails the length check (5 < 6) before the phone format is
			// checked.
			boolean isOk = true;
			if (TextUtils.isEmpty(phone)) {
				ToastUtils.showShort("手机号不能为空");
				isOk = false;
			} else if (TextUtils.isEmpty(pw)) {
				ToastUtils.showShort("密码不能为空");
				isOk = false;
			} else if (pw.length() < 6) {
				ToastUtils.showLong("密码应该大于6位");
				isOk = false;
			} else if (!ParmsUtil.checkPhone_2(phone)) {
				ToastUtils.showShort("手机号格式不正确");
				isOk = false;
			}
			return isOk;
		}
		/**
		 *  登录
		 * @param phone 用户手机号
		 * @param pw  用户密码
		 */
		private void login(String phone,String pw) {
			if (NetWorkUtils.isConnectInternet(activity)) {
				// The password goes into the request as an uppercase MD5 string, not as typed.
				String pw5 = OruitMD5.getMD5UpperCaseStr(pw);
				UserLoginRequest request = new UserLoginRequest(phone, pw5);
				BaseApi.api(request, new RequestCallBack<String>() {

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						LogUtils.i(responseInfo.result);
						BaseResponse response = BaseResponse.getBaseResponse(responseInfo.result);
						LoadingDailog.dismiss();
						// 输出错误信息
						if (TextUtils.equals("1", response.getMsgInt())) {
							ToastUtils.showShort(response.getMsgData());
						}
						if (response.getCode() == 1000) {
							String data = response.getData();
							// Unlike the third-party path, the whole data string is parsed as one
							// UserInfo rather than as a list.
							UserInfo userInfo = UserInfo.getclazz1(data);
							
							// 设置用户的登陆状态，并保存在内存中
							UserManager.setCommonInfo(userInfo);
							
							/** 将用户信息保存本地 */
							UserManager.updateUserinfo(activity, userInfo);
							/**将用户ID设置为推送别名*/
							LogUtils.i(userInfo.toString());
							// The alias is the user ID read back from UserManager after the user
							// has been stored above.
							JPushUtil.setAlias(UserManager.getUserID()+"", new MyTagAliasCallback());
							
							 // This runs whatever the "finish" extra says, unlike the third-party
							 // path.
							 MainApplication.closeAllActivity();
							 Intent intent = BuyerPageActivity.getIntent(activity);
							 startActivity(intent);
							activity.finish();
							
						} else if (response.getCode() == 2000) {
							LoadingDailog.dismiss();
							ToastUtils.showLong("逻辑错误或参数错误");
						}
					}

					@Override
					public void onFailure(HttpException error, String msg) {
						LoadingDailog.dismiss();
						ToastUtils.showShort("请求失败");	
					}

				});
			} else {
				ToastUtils.showShort("网络未链接，请检查网络设置");
				LoadingDailog.dismiss();
			}
}

	@Override
	public void onDestroy() {
		// Dismisses a dialog that may still be showing for a pending request, then stops EventBus
		// delivery to this fragment.
		LoadingDailog.dismiss();
		EventBus.getDefault().unregister(this);
		super.onDestroy();
	}

}
