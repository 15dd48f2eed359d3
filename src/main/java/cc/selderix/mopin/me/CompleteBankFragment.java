/*
 * Collects the account holder, bank name and card number, copies them into the ApplyPenmanRequest
 * given to the constructor, and sends it with BaseApi.api. A loading dialog is shown before
 * sending and dismissed on success, on failure and when offline. On response code 1000 the
 * container is cleared, and the stored user is marked as an applicant with apply state "0".
 * ApplyPenmanResultFragment is then added, and it reads that state to show its waiting panel.
 */
package cc.selderix.mopin.me;

import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import cc.selderix.mopin.R;
import cc.selderix.mopin.api.request.ApplyPenmanRequest;
import cc.selderix.mopin.base.BaseApi;
import cc.selderix.mopin.base.BaseFragment;
import cc.selderix.mopin.base.BaseResponse;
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
import com.oruit.widget.loadingdialog.LoadingDailog;
import com.oruit.widget.title.TitleUtil;

public class CompleteBankFragment extends BaseFragment {
	@ViewInject(R.id.et_bank_name) EditText et_bank_name;
	@ViewInject(R.id.et_bank_bankname) EditText et_bank_bankname;
	@ViewInject(R.id.et_bank_number) EditText et_bank_number;
	@ViewInject(R.id.bt_confirm) Button bt_confirm;
	@ViewInject(R.id.ll_submit) LinearLayout ll_submit;
	
	private String name;
	private String bankName;
	private String bankNumber;
	private ApplyPenmanRequest applyPenmanRequest;
	
	/**
	 * The request object comes from the caller; this fragment only sets the card number, account
	 * holder and bank on it before sending.
	 */
	public CompleteBankFragment(ApplyPenmanRequest applyPenmanRequest){
		this.applyPenmanRequest = applyPenmanRequest;
	}
	
	@Override
	public View initView(LayoutInflater inflater) {
		view = inflater.inflate(R.layout.complete_bank_fragment, null);
		ViewUtils.inject(this, view);
		initTitle();
		return view;
	}
	private void initTitle() {
		TitleUtil titleUtil = new TitleUtil(view);
		titleUtil.tv_title.setText("完善账户信息");
		titleUtil.tv_title.setTextColor(Color.BLACK);
		titleUtil.iv_left.setVisibility(View.VISIBLE);
		titleUtil.iv_left.setImageResource(R.drawable.arrow_left_grey);
		titleUtil.iv_left.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(!FragmentManagerUtils.back(activity, R.id.fl_content_main)){
					activity.finish();
				}
			}
		});
		TypeFaceUtil.setTypeFace(activity, "xiaobiaosongjt.ttf", titleUtil.tv_title,bt_confirm);
	}
	/**
	 * 点击事件
	 * 
	 * @param v
	 */
	@OnClick({ R.id.bt_confirm })
	public void onClick(View v) {
		// Values are trimmed, so input made only of spaces counts as empty in the check below.
		name = et_bank_name.getText().toString().trim();
		bankName = et_bank_bankname.getText().toString().trim();
		bankNumber = et_bank_number.getText().toString().trim();
		if (!TextUtils.isEmpty(name) && !TextUtils.isEmpty(bankName) && !TextUtils.isEmpty(bankNumber)) {
			// Example: a 9-character card number shows this toast and returns before the dialog or
			// any request.
			if(et_bank_number.length()<10){
				ToastUtils.showShort("请输入正确的银行卡号!");
				return;
			}
				//请求输入完善信息
			applyPenmanRequest.setCardnumber(bankNumber);
			applyPenmanRequest.setAccountHolder(name);
			applyPenmanRequest.setBank(bankName);
			// The dialog is dismissed in onSuccess and onFailure, or at once when offline.
			LoadingDailog.show(activity, "正在提交信息");
			applyPenman();
		} else {
			ToastUtils.showShort("请完善信息");
		}
	}   
	
	/**
	 * 成为书家
	 */
	private void  applyPenman(){
		// With no connection nothing is sent; the dialog is dismissed and a toast is shown.
		if (NetWorkUtils.isConnectInternet(getActivity())) {
			BaseApi.api(applyPenmanRequest, new RequestCallBack<String>() {
				
				@Override
				public void onSuccess(ResponseInfo<String> responseInfo) {
					LogUtils.i(responseInfo.result);
					// The raw result string is parsed into a BaseResponse before any field is
					// read.
					BaseResponse  response = BaseResponse.getBaseResponse(responseInfo.result);
					LoadingDailog.dismiss();
					// A msgInt of "1" shows the server's message whatever the code is, so a
					// message can appear on both success and rejection.
					if (TextUtils.equals(response.getMsgInt(), "1")) {
						ToastUtils.showShort(response.getMsgData());
					}
					// Only code 1000 counts as success; any other code leaves the user on this
					// screen with the dialog already closed.
					if (response.getCode() == 1000) {
						// 清理界面
						FragmentManagerUtils.celar(activity, R.id.fl_content_main);
						//弹出用户审核界面 更改user审核状态
						UserInfo info = UserManager.getUserInfo(activity);
						// These are saved before the result fragment is added, because that
						// fragment reads applyState when it builds its title.
						info.setUserType("1");
						info.setApplyState("0");
						UserManager.updateUserinfo(activity, info);
						FragmentManagerUtils.add(activity, R.id.fl_content_main, new ApplyPenmanResultFragment(), false);
					}
				}
				@Override
				public void onFailure(HttpException error, String msg) {
					// Network or HTTP errors only close the dialog and show a generic toast; the
					// filled fields stay, so the user can submit again.
					LoadingDailog.dismiss();
					ToastUtils.showShort("请求失败");
				}
			});
		} else {
			LoadingDailog.dismiss();
			ToastUtils.showShort("网络未链接，请检查网络设置");
		}
	}
}
