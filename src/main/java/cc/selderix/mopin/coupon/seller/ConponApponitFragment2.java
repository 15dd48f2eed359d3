/*
 * Confirmation step that shows the amount, phone and note passed in its arguments and sends them
 * to the server when the seller confirms. initData reads the three strings into fields, and
 * methodClick later passes them to submitData. submitData checks the connection, shows a loading
 * dialog, and sends an AppointSendCouponRequest with the current user id through BaseApi. A
 * response code of 1000 opens a dialog whose OK button finishes the activity.
 */
package cc.selderix.mopin.coupon.seller;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.TextView;

import cc.selderix.mopin.R;
import cc.selderix.mopin.api.request.AppointSendCouponRequest;
import cc.selderix.mopin.base.BaseApi;
import cc.selderix.mopin.base.BaseFragment;
import cc.selderix.mopin.base.BaseResponse;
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
import com.oruit.widget.messagedialog.MessageDialog;
import com.oruit.widget.title.TitleUtil;

/**指定发券提交界面
 */
public class ConponApponitFragment2 extends BaseFragment {
	@ViewInject(R.id.tv_price)
	private TextView tv_price;
	@ViewInject(R.id.tv_phone)
	private TextView tv_phone;
	@ViewInject(R.id.tv_instru)
	private TextView tv_instru;
	@ViewInject(R.id.bt_submit)
	private Button bt_submit;
	private String price;
	private String phone;
	private String content;

	@Override
	public View initView(LayoutInflater inflater) {
		view = inflater.inflate(R.layout.coupon_appoint_change_fragment_2, null);
		ViewUtils.inject(this, view);
		initTitle();
		initData();
		return view;
	}

	private void initTitle() {
		TitleUtil titleUtil = new TitleUtil(view);
		titleUtil.tv_title.setText("指定发券");
		titleUtil.tv_title.setTextColor(Color.BLACK);
		titleUtil.iv_left.setVisibility(View.VISIBLE);
		titleUtil.iv_left.setVisibility(View.VISIBLE);
		titleUtil.iv_left.setImageResource(R.drawable.arrow_left_grey);
		titleUtil.iv_left.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (!FragmentManagerUtils.back(activity, R.id.fl_content_main)) {
					activity.finish();
				}
			}
		});
		TypeFaceUtil.setTypeFace(activity, "xiaobiaosongjt.ttf",
				titleUtil.tv_title, bt_submit);
	}

	private void initData() {
		// Arguments are read without a null check, so the caller has to set them;
		// ConponAppointFragment1 supplies all three keys.
		price = getArguments().getString("price");
		phone = getArguments().getString("phone");
		content = getArguments().getString("content");
		// price arrives as a whole number in text, e.g. "150", shown as ¥150.
		tv_price.setText("\u00a5" + price);
		tv_phone.setText(phone);
		tv_instru.setText(content);
	}

	@OnClick({ R.id.bt_submit })
	public void methodClick(View v) {
		switch (v.getId()) {
		case R.id.bt_submit:
			submitData(price, phone, content);
			break;
		default:
			break;
		}
	}

	private void submitData(String price, String phone, String content) {
		// Without a connection, only a toast is shown and no request is sent.
		if (!NetWorkUtils.isConnectInternet(activity)) {
			ToastUtils.showLong("网络连接异常！");
		} else {
			LoadingDailog.show(activity, "正在提交数据...");
			// The request takes user id, phone, content and then price, which is not the order of
			// this method's parameters.
			AppointSendCouponRequest request = new AppointSendCouponRequest(
					UserManager.getUserID(), phone, content, price);
			BaseApi.api(request, new RequestCallBack<String>() {
				@Override
				public void onSuccess(ResponseInfo<String> responseInfo) {
					LogUtils.i(responseInfo.result);
					LoadingDailog.dismiss();
					BaseResponse response = BaseResponse
							.getBaseResponse(responseInfo.result);
					LoadingDailog.dismiss();
					// Only code 1000 leads to the success dialog; any other code leaves the screen
					// as it is once the loading dialog closes.
					if (response.getCode() == 1000) {
						showSuccessDialog();
					}
				}

				@Override
				public void onFailure(HttpException error, String msg) {
					LoadingDailog.dismiss();
					ToastUtils.showShort("请求失败!");
				}
			});
		}
	}

	/**
	 * The dialog cannot be cancelled and has no cancel button, so OK is the only way out. OK
	 * closes the whole activity rather than going back one step.
	 */
	private void showSuccessDialog() {
		MessageDialog alertDialog = new MessageDialog(activity);
		alertDialog.setMessage("发券成功！");
		alertDialog.getOkButton().setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				activity.finish();
			}
		});
		alertDialog.setCancelButtonGone(true);
		alertDialog.setCancelable(false);
		alertDialog.show();
	}
}
