/*
 * Edits the regular coupon issuing switch and amount for request type "3" and posts them to the
 * server. Injection in initView fills the view fields that initTitle and initData then use, and
 * initData seeds isOpen and price from the arguments or from closed at zero. User toggles and the
 * minus and plus buttons change those two fields, and submit hands them to NormalCouponManage.
 * After a reply with result code 1000, the fragment goes back and posts a "Coupon" event, or
 * closes the activity when it cannot go back.
 */
package cc.selderix.mopin.coupon.seller;

import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import cc.selderix.mopin.R;
import cc.selderix.mopin.api.request.NormalCouponManageRequest;
import cc.selderix.mopin.base.BaseApi;
import cc.selderix.mopin.base.BaseFragment;
import cc.selderix.mopin.base.BaseResponse;
import cc.selderix.mopin.usermanager.UserManager;
import cc.selderix.mopin.util.DataFormatSwitchUtil;
import cc.selderix.mopin.util.FragmentManagerUtils;
import cc.selderix.mopin.util.MyEventBus;
import cc.selderix.mopin.util.ToggleButton;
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
import com.oruit.widget.messagedialog.MessageDialog;
import com.oruit.widget.title.TitleUtil;

import de.greenrobot.event.EventBus;

/**
 * 常规发券设置
 *
 */
public class CouponNormalChangeFragment3 extends BaseFragment{
	
	@ViewInject(R.id.tb_swicher)
	private ToggleButton tb;
	
	@ViewInject(R.id.tv)
	private TextView tv;
	
	@ViewInject(R.id.tv_price)
	private TextView tv_price;
	
	@ViewInject(R.id.bt_submit)
	private Button bt_submit;
	
	//开关标志
	private boolean isOpen = false;
	/**
	 * The submitted amount as a whole number, changed only in steps of 50 while the switch is
	 * open.
	 */
	private int price = 0;
	
	/**
	 * Kept after its first creation so repeated zero-amount submits reuse one dialog.
	 */
	private MessageDialog alertDialog;
	/**
	 * Request type carried by every submission from this screen.
	 */
	private String type = "3";

	@Override
	public View initView(LayoutInflater inflater) {
		view = inflater.inflate(R.layout.coupon_normal_change3_fragment,
				null);
		ViewUtils.inject(this,view);
		initTitle();
		initData();
		return view;
	}

	private void initTitle() {
		TitleUtil titleUtil = new TitleUtil(view);
		titleUtil.tv_title.setText("常规发券");
		titleUtil.tv_title.setTextColor(Color.BLACK);
		titleUtil.iv_left.setVisibility(View.VISIBLE);
		titleUtil.iv_left.setVisibility(View.VISIBLE);
		titleUtil.iv_left.setImageResource(R.drawable.arrow_left_grey);
		titleUtil.iv_left.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// If back cannot return in fl_content_main, the activity itself is finished.
				if (!FragmentManagerUtils.back(activity,
						R.id.fl_content_main)) {
					activity.finish();
				}
			}
		});
		//字体库
		TypeFaceUtil.setTypeFace(activity, "xiaobiaosongjt.ttf", titleUtil.tv_title, 
				tv,bt_submit);
	}
	
	private void initData() {
		// No arguments means closed at ¥0. Otherwise any isOpen other than exactly "0", including
		// a missing one, means open. The raw amount text is displayed, while price takes the int
		// cast of its parsed float, e.g. a parsed 99.99 gives 99.
		Bundle bundle = getArguments();
		
		if(bundle == null){
			tv_price.setText("¥0");
			isOpen = false;
			price = 0;
		}else{
			String isOPen = bundle.getString("isOpen");	
			String amount = bundle.getString("amount");
			
			//判断开关状态
			if(TextUtils.equals("0", isOPen)){
				isOpen = false;
			}else{
				isOpen = true;
			}
			tv_price.setText("¥"+amount);
			price = (int)DataFormatSwitchUtil.string2float(amount);
			setTextColor(isOpen);
		}
		
		setTextColor(isOpen);
		// Runs before the listener is set, so loading the state does not go through onToggle.
		setToggleState(isOpen);
		
		// User toggles update isOpen for submission and the amount colour, and do not touch the
		// amount.
		tb.setOnToggleChanged(new ToggleButton.OnToggleChanged() {
			@Override
			public void onToggle(boolean on) {
				if(on){
					//记录开关状态，提交时使用
					setTextColor(on);
					isOpen = true;
				}else{
					setTextColor(on);
					isOpen = false;
				}
			}
		});
	}
	
	@OnClick({R.id.iv_jian,R.id.iv_jia,R.id.bt_submit})
	public void methodClick(View v){
		switch (v.getId()) {
		case R.id.iv_jian:
			// Decrements by 50 only while open and above zero, clamped at zero, e.g. 30 → 0.
			if(price > 0 && isOpen){
				price = Math.max(price - 50, 0);
				tv_price.setText("¥"+price);
			}
			break;
		case R.id.iv_jia:
			// Increments by 50 only while open, without an upper bound.
			if(isOpen){
				price = price + 50;
				tv_price.setText("¥"+price);
			}
			break;
		case R.id.bt_submit:
			// Passes the state and the amount as text, e.g. 200 becomes "200".
			NormalCouponManage(isOpen,""+price);
		break;
		default:
			break;
		}
	}
	
	//exchange the color of textview
	private void setTextColor(boolean isOpen){
		// Grey MP_cut_ccc when closed and red mp_text_red when open.
		if(!isOpen){
			tv_price.setTextColor(getResources().getColor(
					R.color.MP_cut_ccc));			
		}else{
			tv_price.setTextColor(getResources().getColor(
					R.color.mp_text_red));	
		}
	}
	
	/**
	 * Changes only the widget, not isOpen or the colour.
	 */
	private void setToggleState(boolean isOpen){
		if(isOpen){
			tb.setToggleOn();
		}else{
			tb.setToggleOff();
		}
	}
	
	/**
	 * 提交常规发券开关信息
	 */
	private void NormalCouponManage(boolean isOpen,String price){
		// No network shows a toast and stops. An amount of "0" is always refused with the warning
		// dialog, even when turning the switch off. Anything else is sent with a loading dialog
		// that the callback later dismisses.
		if (!NetWorkUtils.isConnectInternet(activity)) {
			ToastUtils.showLong("网络连接异常！");
		}else if(TextUtils.equals("0", price)){
			showAlertDialog();
		}else{
			LoadingDailog.show(activity, "正在提交数据...");
			String state = getIsOpenParams(isOpen);		
			NormalCouponManageRequest request = new NormalCouponManageRequest(UserManager.getUserID(),
					type,state,price);
			BaseApi.api(request, new RequestCallBack<String>() {
				public void onSuccess(ResponseInfo<String> responseInfo) {
					LogUtils.i(responseInfo.result);
					BaseResponse response = BaseResponse.getBaseResponse(responseInfo.result);
					LoadingDailog.dismiss();
					// The toast of the server's message depends on getMsgInt alone, not on the
					// code below.
					if (TextUtils.equals(response.getMsgInt(), "1")) {
						ToastUtils.showShort(response.getMsgData());
					}
					// Only result code 1000 navigates away; other codes leave the user's entries
					// in place.
					if (response.getCode() == 1000 ){
						//能返回上一页时发送Coupon事件，否则关闭页面
						if (FragmentManagerUtils.back(activity,R.id.fl_content_main)) {
							EventBus.getDefault().post(
									new MyEventBus(
											"Coupon"));
						} else {
							activity.finish();
						}
					}
				}
				@Override
				public void onFailure(HttpException error, String msg) {
					// Dismisses the loader and reports failure without changing any state.
					LoadingDailog.dismiss();
					ToastUtils.showShort("请求失败!");
				}
			});
		}
	}
	
	/**
	 * Converts the switch to "1" for open and "0" for closed.
	 */
	private String getIsOpenParams(boolean isOpen){
		return isOpen?"1":"0";
	}
	/**
	 * 创建弹出框
	 */
	private void showAlertDialog(){
		// Built on first need; its OK button dismisses it and its cancel button is hidden.
		if(alertDialog == null){
			alertDialog = new MessageDialog(activity);
			alertDialog.setMessage("金额不能为零!");
			alertDialog.getOkButton().setOnClickListener(
					new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							alertDialog.dismiss();
						}
					});
			alertDialog.setCancelButtonGone(true);
		}
		alertDialog.show();
	}
}
