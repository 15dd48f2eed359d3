/*
 * Screen for replacing the signed-in user's phone number with a new one confirmed by an SMS code.
 * The code button checks the new number, refuses one equal to the stored number, and asks the
 * server to send a code. If that succeeds, the handler counts down from 60 once a second,
 * relabelling the button and finally re-enabling it. The submit button checks the number and a
 * 6-character code, then sends the change; on code 1000 the stored user info gets the new phone
 * and the screen goes back. Clearing isCout and the handler's queue in onDestroy stops the
 * countdown once the fragment is gone.
 */
package cc.selderix.mopin.me;

import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import cc.selderix.mopin.R;
import cc.selderix.mopin.api.request.ChangePhoneRequest;
import cc.selderix.mopin.api.request.CommonSendVCodeRequest;
import cc.selderix.mopin.base.BaseApi;
import cc.selderix.mopin.base.BaseFragment;
import cc.selderix.mopin.base.BaseResponse;
import cc.selderix.mopin.usermanager.UserInfo;
import cc.selderix.mopin.usermanager.UserManager;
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
import com.oruit.widget.loadingdialog.LoadingDailog;
import com.oruit.widget.title.TitleUtil;

/**
 * 更改手机号
 */
public class PhoneChangeFragement extends BaseFragment{

	@ViewInject(R.id.et_new_phone)
	EditText et_new_phone;
	@ViewInject(R.id.pre_phone)
	TextView pre_phone;
	@ViewInject(R.id.et_code)
	EditText et_code;
	@ViewInject(R.id.bt_code)
	Button bt_code;
	@ViewInject(R.id.bt_submit)
	Button bt_submit;
	/**
	 * Both values are re-read from the input fields on every click, whichever button was pressed.
	 */
	private String phone;
	private String code;
	/**
	 * The countdown only keeps running while this is true; onDestroy clears it.
	 */
	private boolean isCout=true;
	/**
	 * Submit requires exactly this many characters, so a 5-character code such as "12345" is
	 * rejected before any request.
	 */
	private int codeLength=6;

	@Override
	public View initView(LayoutInflater inflater) {
		view=inflater.inflate(R.layout.phone_change_fragment, null);
		// Injection must run before initTitle, because initTitle passes bt_submit to setTypeFace.
		ViewUtils.inject(this,view);
		initTitle();
		intiData();
		return view;
	}
	@Override
	public void onDestroy() {
		// The flag is cleared before the queue is emptied, so a message already being handled does
		// nothing.
		isCout=false;
		handler.removeCallbacksAndMessages(null);
		super.onDestroy();
	}
	private void initTitle(){
		TitleUtil titleUtil=new TitleUtil(view);
		titleUtil.rl_container.setBackgroundColor(Color.WHITE);
		titleUtil.tv_title.setText("更换手机号");
		titleUtil.tv_title.setTextColor(Color.BLACK);
		titleUtil.iv_left.setVisibility(View.VISIBLE);
		titleUtil.iv_left.setImageResource(R.drawable.arrow_left_grey);
		titleUtil.iv_left.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// When FragmentManagerUtils.back returns false, the whole activity is finished
				// instead.
				if(!FragmentManagerUtils.back(activity, R.id.fl_content_main)){
					activity.finish();
				}
			}
		});
		TypeFaceUtil.setTypeFace(activity, "xiaobiaosongjt.ttf", titleUtil.tv_title,bt_submit);
	}
	private void intiData(){
		UserInfo user = UserManager.getUserInfo(activity);
		// A missing user or phone leaves the label with only its prefix.
		if (user!=null&&user.getPhone()!=null) {
			pre_phone.setText("当前手机："+user.getPhone());
		}else {
			pre_phone.setText("当前手机："); 
		}
	}
	
	@OnClick({R.id.bt_code,R.id.bt_submit})
	public void onClick(View v){
		phone=et_new_phone.getText().toString().trim();
		code=et_code.getText().toString().trim();
		LogUtils.i(phone);
		switch (v.getId()) {
		case R.id.bt_code:
			if(TextUtils.isEmpty(phone)){
				ToastUtils.showShort("新手机号不能为空");
				return;
			}else if(!ParmsUtil.checkPhone_2(phone)){
				ToastUtils.showShort("手机号格式错误");
				return;
			}
			// A number equal to the one on record is refused here, before any network call.
			if(TextUtils.equals(UserManager.getUserInfo(activity).getPhone(), phone)){
				ToastUtils.showShort("您的新手机号与当前一致");
				return;
			}
			SendCodeRequest(phone);
			break;
		case R.id.bt_submit:
			if(TextUtils.isEmpty(phone)){
				ToastUtils.showShort("新手机号不能为空");
				return;
			}else if(!ParmsUtil.checkPhone_2(phone)){
				ToastUtils.showShort("手机号格式不正确");
				return;
			}
			if(TextUtils.isEmpty(code)){
				ToastUtils.showShort("请输入验证码");
				return;
			}else if(code.length()!=codeLength){
				ToastUtils.showShort("验证码格式不正确");
				return;
			}
			saveNewPhone(UserManager.getUserID(),code,phone);
			break;

		}
	}

	private void saveNewPhone(String userID,String code,String phone){
		if (NetWorkUtils.isConnectInternet(getActivity())) {
			ChangePhoneRequest request=new ChangePhoneRequest(userID, code, phone);
			// A final copy lets the anonymous callback write the new number into the user info.
			final String fPhone=phone;
			BaseApi.api(request, new RequestCallBack<String>() {

				@Override
				public void onSuccess(ResponseInfo<String> responseInfo) {
					LogUtils.i(responseInfo.result);
					LoadingDailog.dismiss();
					BaseResponse response= BaseResponse.getBaseResponse(responseInfo.result);
					// A msgInt of "1" means the server's msgData is meant to be shown to the user.
					if (TextUtils.equals(response.getMsgInt(), "1")) {
						ToastUtils.showShort(response.getMsgData());
					}
					// 1000 is success: the stored user info is updated, the phone is also set on
					// the object a fresh getUserInfo returns, and the screen goes back.
					if (response.getCode()==1000) {
						UserInfo info= UserManager.getUserInfo(activity);
						info.setPhone(fPhone);
						UserManager.updateUserinfo(activity, info);
						UserManager.getUserInfo(activity).setPhone(fPhone);
						if(!FragmentManagerUtils.back(activity, R.id.fl_content_main)){
							activity.finish();
						}
					}else if (response.getCode()==2100) {
						LoadingDailog.dismiss();
						ToastUtils.showLong("手机号或验证码错误");
					}
				}
				@Override
				public void onFailure(HttpException error, String msg) {
					LoadingDailog.dismiss();
					ToastUtils.showShort("请求失败");
				}
			});

		}else {
			ToastUtils.showShort("网络未链接，请检查网络设置");
		}
	}
	private void SendCodeRequest(String phone){
		
		if (NetWorkUtils.isConnectInternet(getActivity())) {
			CommonSendVCodeRequest request=new CommonSendVCodeRequest(phone, "1");
			BaseApi.api(request, new RequestCallBack<String>() {

				@Override
				public void onSuccess(ResponseInfo<String> responseInfo) {
					BaseResponse response=BaseResponse.getBaseResponse(responseInfo.result);
					if (response.getCode()==1000) {
						ToastUtils.showShort("发送验证码请求成功", Gravity.CENTER);
						if (TextUtils.equals(response.getMsgInt(), "1")) {
							ToastUtils.showShort(response.getMsgData());
						}
						// Starts the countdown with what = 60, and disables the button until the
						// countdown reaches zero.
						handler.sendEmptyMessage(60);
						bt_code.setEnabled(false);
					}else {
						ToastUtils.showShort("获取验证码失败！");
						// On refusal the button stays enabled and is relabelled so the user can
						// ask again.
						bt_code.setEnabled(true);
						bt_code.setText("重新获取验证码");

					}
				}

				@Override
				public void onFailure(HttpException error, String msg) {
					ToastUtils.showShort("请求失败");
					bt_code .setText("重新获取验证码");
				}
			});
		} else {
			ToastUtils.showShort("网络未链接，请检查网络设置");
		}
	}

	// 验证码倒计时：msg.what 为剩余秒数
	Handler handler=new Handler(){
		@Override
		public void handleMessage(Message msg) {
			// While isCout is false, each message is dropped and no further one is scheduled,
			// which ends the chain.
			if (isCout) {
				if(msg.what>0){
					bt_code.setText(msg.what+"s后重新获取");
					// Each step schedules what - 1 one second later: 60, 59 … 1, then 0 re-enables
					// the button about 60 seconds after the first message.
					sendEmptyMessageDelayed(msg.what-1,1000);
				}else{
					bt_code.setEnabled(true);
					bt_code.setText("重新发送验证码");
				}
			}
		};
	};
}
