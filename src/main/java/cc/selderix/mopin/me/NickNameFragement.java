/*
 * Lets the user change their nickname. The screen shows the name passed to the constructor.
 * Submitting checks that the text is non-empty, at most 10 characters and different from the
 * stored one, then sends a SaveUserNickNameRequest through BaseApi behind a loading dialog. On
 * result code 1000 it stores the name locally, posts a "nickName" event on EventBus and goes back.
 */
package cc.selderix.mopin.me;

import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import cc.selderix.mopin.R;
import cc.selderix.mopin.api.request.SaveUserNickNameRequest;
import cc.selderix.mopin.base.BaseApi;
import cc.selderix.mopin.base.BaseFragment;
import cc.selderix.mopin.base.BaseResponse;
import cc.selderix.mopin.usermanager.UserInfo;
import cc.selderix.mopin.usermanager.UserManager;
import cc.selderix.mopin.util.FragmentManagerUtils;
import cc.selderix.mopin.util.MyEventBus;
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

/**
 * 我的昵称
 *
 */
public class NickNameFragement extends BaseFragment {
	@ViewInject(R.id.et_nickname)
	EditText et_nickname;
	@ViewInject(R.id.bt_submit)
	Button bt_submit;
	private String nickName;

	/**
	 * The given name is prefilled into the edit field by initTitle; the no-arg constructor leaves
	 * it null.
	 */
	public NickNameFragement(String nickName) {
		this.nickName = nickName;
	}

	public NickNameFragement() {
	}

	@Override
	public View initView(LayoutInflater inflater) {
		view = inflater.inflate(R.layout.nickname_change_fragment, null);
		ViewUtils.inject(this, view);
		initTitle();

		return view;
	}

	private void initTitle() {
		TitleUtil titleUtil = new TitleUtil(view);
		titleUtil.rl_container.setBackgroundColor(Color.WHITE);
		titleUtil.tv_title.setText("修改昵称");
		titleUtil.tv_title.setTextColor(Color.BLACK);
		titleUtil.iv_left.setVisibility(View.VISIBLE);
		titleUtil.iv_left.setImageResource(R.drawable.arrow_left_grey);
		titleUtil.iv_left.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (!FragmentManagerUtils.back(activity, R.id.fl_content_main)) {
					activity.finish();
				}
			}

		});
		TypeFaceUtil.setTypeFace(activity, "xiaobiaosongjt.ttf", titleUtil.tv_title, bt_submit);
		// The condition holds for any non-null value, so an empty string is also written; only
		// null skips it.
		if (nickName != null || !TextUtils.isEmpty(nickName)) {
			et_nickname.setText(nickName);
		}
	}

	@OnClick(R.id.bt_submit)
	public void onClick(View v) {
		// The text is not trimmed, so spaces count toward the length limit and make the name
		// non-empty.
		nickName = et_nickname.getText().toString();
		if (TextUtils.isEmpty(nickName)) {
			ToastUtils.showShort("昵称不能为空");
			return;
		} else if (nickName.length() > 10) {
			ToastUtils.showShort("请输入正确的昵称");
			return;
		} else if (TextUtils.equals(UserManager.getUserInfo(activity).getNickName(), nickName)) {
			ToastUtils.showShort("您的昵称与当前昵称一致");
		} else {
			// The loading dialog opened here is dismissed on every path of saveNickName: success,
			// HTTP failure and no connection.
			LoadingDailog.show(activity,"正在保存昵称");
			saveNickName(UserManager.getUserID(), nickName);
		}
	}

	private void saveNickName(String userID, final String nk) {
		final String nickName = nk;
		if (NetWorkUtils.isConnectInternet(getActivity())) {
			SaveUserNickNameRequest request = new SaveUserNickNameRequest(userID, nickName);
			BaseApi.api(request, new RequestCallBack<String>() {
				@Override
				public void onSuccess(ResponseInfo<String> responseInfo) {
					LogUtils.i(responseInfo.result);
					BaseResponse response = BaseResponse.getBaseResponse(responseInfo.result);
					LoadingDailog.dismiss();
					// When the flag is "1", the server's msgData text is shown, independent of the
					// code checks below.
					if (TextUtils.equals(response.getMsgInt(), "1")) {
						ToastUtils.showShort(response.getMsgData());
					}
					// A fresh UserInfo carrying only the nickname is handed to updateUserinfo,
					// then the event lets other screens refresh before this one leaves.
					if (response.getCode() == 1000) {
						UserInfo userInfo = new UserInfo();
						userInfo.setNickName(nickName);
						UserManager.updateUserinfo(activity, userInfo);
						EventBus.getDefault().post(new MyEventBus("nickName",nickName));
						if (!FragmentManagerUtils.back(activity, R.id.fl_content_main)) {
							activity.finish();
						}
					} else if (response.getCode() == 2000) {
						LoadingDailog.dismiss();
						ToastUtils.showLong("数据错误");
					}
				}

				@Override
				public void onFailure(HttpException e, String s) {
					LoadingDailog.dismiss();
					ToastUtils.showShort("请求失败");
				}
			});
		}else{
			// Without a connection, no request is made, and the dialog opened by onClick is closed
			// here.
			LoadingDailog.dismiss();
			ToastUtils.showShort("网络未链接，请检查网络设置");
		}
	}
}
