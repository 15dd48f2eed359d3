/*
 * Runs the second registration step: it collects a nickname and password, validates them, and
 * registers the account with the phone and code supplied by the verification step. On success it
 * builds a UserInfo with fixed defaults and sets the push alias to the new user ID. It then saves
 * the user through UserManager, closes all activities and opens the buyer page. A loading dialog
 * is shown before regist, and each outcome of the request dismisses it.
 */
package cc.selderix.mopin.login;

import android.content.Intent;
import android.graphics.Color;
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
import cc.selderix.mopin.api.request.UserRegisterRequest;
import cc.selderix.mopin.api.response.UserRegisterResponse;
import cc.selderix.mopin.base.BaseApi;
import cc.selderix.mopin.base.BaseFragment;
import cc.selderix.mopin.base.BaseResponse;
import cc.selderix.mopin.home.buyer.BuyerPageActivity;
import cc.selderix.mopin.jpush.JPushUtil;
import cc.selderix.mopin.jpush.MyTagAliasCallback;
import cc.selderix.mopin.usermanager.UserInfo;
import cc.selderix.mopin.usermanager.UserManager;
import cc.selderix.mopin.util.FragmentManagerUtils;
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
import com.oruit.oruitkey.OruitMD5;
import com.oruit.widget.loadingdialog.LoadingDailog;
import com.oruit.widget.title.TitleUtil;

public class RegistFragment extends BaseFragment {
	@ViewInject(R.id.ll_image)
	LinearLayout ll_image;
	@ViewInject(R.id.bt_regist_next)
	Button bt_regist_next;
	@ViewInject(R.id.ed_login_nickName)
	EditText ed_login_nickName;
	@ViewInject(R.id.ed_login_pw)
	EditText ed_login_pw;
	@ViewInject(R.id.ed_login_pw_check)
	EditText ed_login_pw_check;
	private SpannedString ss1 = null;
	private SpannedString ss2 = null;
	private SpannedString ss3 = null;
	private String phone;
	private String code;

	/**
	 * The phone and code arrive from RegistCodeFragment after server verification and are sent
	 * unchanged with the registration. The no-argument constructor leaves both null.
	 */
	public RegistFragment(String phone2, String code2) {
		phone = phone2;
		code = code2;
	}

	public RegistFragment() {
	}

	@Override
	public View initView(LayoutInflater inflater) {
		view = inflater.inflate(R.layout.regist_fragment, null);
		ViewUtils.inject(this, view);
		initView();
		initTitle();
		return view;
	}

	// 根据布局高度变化隐藏/显示底部图片
	private void initView() {
		int visable = ll_image.getHeight();

		// The height read just above is the baseline. When the current height exceeds it by more
		// than 100 the image is visible, otherwise it is invisible.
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
				// Unlike the previous step, going back here posts no event; it only pops the
				// fragment, or finishes the activity when nothing can be popped.
				if (!FragmentManagerUtils.back(activity, R.id.fl_content_main)) {
					activity.finish();
				}
			}
		});
		TypeFaceUtil.setTypeFace(activity, "xiaobiaosongjt.ttf",
				titleUtil.tv_title, bt_regist_next);

	}

	@OnClick(R.id.bt_regist_next)
	public void onClick(View v) {
		// Inputs are trimmed, so an all-space password counts as empty. The checks run in order:
		// nickname, password presence, password length of at least 6, then a match with the
		// confirmation. The first failing check shows its toast and stops; for example "12345"
		// fails the length check.
		nickName = ed_login_nickName.getText().toString().trim();
		pw = ed_login_pw.getText().toString().trim();
		pw_check = ed_login_pw_check.getText().toString().trim();
		if (TextUtils.isEmpty(nickName) && nickName.length() == 0) {
			ToastUtils.showShort("用户昵称不能为空");
		} else if (TextUtils.isEmpty(pw) && pw.length() == 0) {
			ToastUtils.showLong("密码不能为空");
		} else if (pw.length() < 6) {
			ToastUtils.showLong("密码应该大于6位");
		} else if (!pw.equals(pw_check)) {
			ToastUtils.showLong("两次输入的密码不一致");
		} else {
			// The dialog opened here is closed inside regist on the failure, success and offline
			// paths.
			LoadingDailog.show(activity, "正在注册");
			regist();
		}
	}

	/**
	 * Set by onClick just before regist reads them.
	 */
	private String nickName;
	private String pw;
	private String pw_check;

	private void regist() {
		if(NetWorkUtils.isConnectInternet(getActivity())){
			// The password goes through OruitMD5.getMD5UpperCaseStr, and only that result is put
			// into the request.
			String pw5 = OruitMD5.getMD5UpperCaseStr(pw);
			UserRegisterRequest request = new UserRegisterRequest(phone, code,
					nickName, pw5);
			BaseApi.api(request, new RequestCallBack<String>() {

				@Override
				public void onFailure(HttpException error, String msg) {
					LoadingDailog.dismiss();
					ToastUtils.showShort("请求失败");
				}

				@Override
				public void onSuccess(ResponseInfo<String> responseInfo) {
					LogUtils.i(responseInfo.result);
					BaseResponse response = BaseResponse.getBaseResponse(responseInfo.result);
					// The dialog is dismissed before branching, so it closes whatever the response
					// code is.
					LoadingDailog.dismiss();
					if (TextUtils.equals(response.getMsgInt(), "1")) {
						ToastUtils.showShort(response.getMsgData());
					}
					if (response.getCode() == 1000) {
						// Only the user ID comes from the server response. The phone and nickname
						// come from this flow, and the remaining UserInfo fields are fixed
						// defaults for a new user.
						UserRegisterResponse item = UserRegisterResponse
								.getclazz1(response.getData());
						String userId = item.getUserID();
						UserInfo user = new UserInfo();
						user.setNickName(nickName);
						user.setPhone(phone);
						user.setUserID(userId);
						user.setUserType("1");
						user.setApplyState("-1");
						user.setUserType("1");
						user.setIsRead("0");
						user.setBirthday("1970-01-01");
						user.setIsFreeQualify("0");
						user.setIsGoodPublic("0");
						//设置推送的userId
						JPushUtil.setAlias(userId + "",new MyTagAliasCallback());
						// 保存用户的常用数据
						UserManager.setCommonInfo(user);
						// 保存用户的所有数据
						UserManager.updateUserinfo(activity, user);
						// 保存userId
						UserManager.setUserID(userId);
						// 结束所有的Activity
						MainApplication.closeAllActivity();
						// 跳转到买手页面
						Intent intent = BuyerPageActivity.getIntent(activity);
						startActivity(intent);
						activity.finish();
					} else if (response.getCode() == 2000) {
						LoadingDailog.dismiss();
						
					}
				}
			});
		}else{
			LoadingDailog.dismiss();
			ToastUtils.showShort("网络未链接，请检查网络设置");
		}
	}

}
