/*
 * Shows an order waiting for payment and pays it by one of two routes chosen by isFreeOrder. The
 * public-good route posts a request and marks the page paid when the reply code is 1000. The
 * WeChat route posts a request whose reply holds prepay fields; these are copied into a PayReq and
 * handed to the WeChat app through an IWXAPI created at that moment. The WeChat result returns
 * through onNewIntent, which passes it to that IWXAPI, and onResp then shows success, cancellation
 * or failure. Both routes end in paid, which updates the state text, hides the button and reveals
 * the reward lines.
 */
package cc.selderix.mopin.pay;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import cc.selderix.mopin.R;
import cc.selderix.mopin.api.request.PublicGoodPayRequest;
import cc.selderix.mopin.api.request.WechatPayRequest;
import cc.selderix.mopin.api.response.WechatPayResponse;
import cc.selderix.mopin.base.BaseActivity;
import cc.selderix.mopin.base.BaseApi;
import cc.selderix.mopin.base.BaseResponse;
import cc.selderix.mopin.usermanager.UserManager;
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
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.util.List;

/**
 * 支付订单：显示订单与金额，用微信支付；免单资格用户的公益作品订单用公益免单支付。
 * 订单是否已付由服务器记录，这里只显示结果。
 */
public class PayActivity extends BaseActivity implements IWXAPIEventHandler {

	@ViewInject(R.id.pay_artname)
	TextView tv_artname;
	@ViewInject(R.id.pay_ordercode)
	TextView tv_ordercode;
	@ViewInject(R.id.pay_amount)
	TextView tv_amount;
	@ViewInject(R.id.pay_state)
	TextView tv_state;
	@ViewInject(R.id.pay_coupon)
	TextView tv_coupon;
	@ViewInject(R.id.pay_invite)
	TextView tv_invite;
	@ViewInject(R.id.pay_bt)
	Button bt_pay;

	/**
	 * Sent as the order key in both pay requests and carried in the WeChat request's extData.
	 */
	private String orderId;
	private String amount;
	private String ArtName;
	/** 支付后获得的书家券金额 */
	private String SJCoupon;
	/** 邀请好友：好友所得与邀请人返利的墨品券金额 */
	private String InviteFriend;
	private String IFReturn;
	private String OrderShare;
	/**
	 * Only the exact text "1" counts; this is one half of the isFreeOrder test.
	 */
	private String IsPublicGoodSample;
	private String PMID;

	/**
	 * Null until a WeChat prepay reply arrives; onNewIntent passes intents on only once it is set.
	 */
	private IWXAPI api;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.pay_activity);
		// Binds the annotated views before the texts below are set, and binds the pay_bt click to
		// pay.
		ViewUtils.inject(this);
		Intent intent = getIntent();
		orderId = intent.getStringExtra("orderId");
		amount = intent.getStringExtra("amount");
		ArtName = intent.getStringExtra("ArtName");
		SJCoupon = intent.getStringExtra("SJCoupon");
		InviteFriend = intent.getStringExtra("InviteFriend");
		IFReturn = intent.getStringExtra("IFReturn");
		OrderShare = intent.getStringExtra("OrderShare");
		IsPublicGoodSample = intent.getStringExtra("IsPublicGoodSample");
		PMID = intent.getStringExtra("PMID");
		initTitle();
		tv_artname.setText(ArtName);
		tv_ordercode.setText("订单编号：" + orderId);
		tv_amount.setText("￥" + amount);
		tv_state.setText("待支付");
		// isFreeOrder is evaluated again in pay, reading the stored user info at that moment.
		bt_pay.setText(isFreeOrder() ? "公益免单" : "微信支付");
	}

	private void initTitle() {
		TitleUtil titleUtil = new TitleUtil(getWindow().getDecorView());
		titleUtil.tv_title.setText("支付订单");
		titleUtil.tv_title.setTextColor(Color.BLACK);
		titleUtil.iv_left.setVisibility(View.VISIBLE);
		titleUtil.iv_left.setImageResource(R.drawable.arrow_left_grey);
		titleUtil.iv_left.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		TypeFaceUtil.setTypeFace(this, "xiaobiaosongjt.ttf", titleUtil.tv_title, bt_pay);
	}

	/** A public-good work ordered by a user who still has a free order (as ConfirmOrderFragment rules). */
	private boolean isFreeOrder() {
		// Both values must equal "1"; a null in either gives false, because TextUtils.equals never
		// matches null with "1".
		return TextUtils.equals("1", IsPublicGoodSample)
				&& TextUtils.equals("1", UserManager.getUserInfo(this).getIsFreeQualify());
	}

	/**
	 * Carries no extras; onCreate reads orderId, amount and the others as string extras, and any
	 * that are missing read as null.
	 */
	public static Intent getIntent(Context context) {
		return new Intent(context, PayActivity.class);
	}

	@OnClick(R.id.pay_bt)
	public void pay(View v) {
		// Checked before the loading dialog appears, so an offline tap leaves no dialog to
		// dismiss.
		if (!NetWorkUtils.isConnectInternet(this)) {
			ToastUtils.showShort("网络未链接，请检查网络设置");
			return;
		}
		// PayCallBack dismisses it on either reply.
		LoadingDailog.show(this, "提交数据中...");
		if (isFreeOrder()) {
			BaseApi.api(new PublicGoodPayRequest(UserManager.getUserID(), orderId), new PayCallBack() {
				@Override
				void onOk(BaseResponse response) {
					paid();
				}
			});
		} else {
			BaseApi.api(new WechatPayRequest(UserManager.getUserID(), orderId), new PayCallBack() {
				@Override
				void onOk(BaseResponse response) {
					List<WechatPayResponse> list = WechatPayResponse.getclazz2(response.getData());
					// An empty or unparsable prepay list stops here; the dialog is already gone at
					// this point.
					if (list == null || list.isEmpty()) {
						ToastUtils.showShort("支付失败");
						return;
					}
					WechatPayResponse prepay = list.get(0);
					// A new IWXAPI is made for each payment and registered with the app id taken
					// from the server's reply.
					api = WXAPIFactory.createWXAPI(PayActivity.this, null);
					api.registerApp(prepay.appid);
					PayReq req = new PayReq();
					req.appId = prepay.appid;
					req.partnerId = prepay.partnerid;
					req.prepayId = prepay.prepayid;
					req.packageValue = prepay.packageValue;
					req.nonceStr = prepay.noncestr;
					req.timeStamp = prepay.timestamp;
					req.sign = prepay.sign;
					req.extData = orderId;
					// WeChat answers by starting this activity again (singleTop: onNewIntent).
					req.options = new PayReq.Options();
					req.options.callbackClassName = PayActivity.class.getName();
					// A false return from sendReq is reported to the user as WeChat not being
					// installed.
					if (!api.sendReq(req)) {
						ToastUtils.showShort("未安装微信");
					}
				}
			});
		}
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// An intent that arrives before any WeChat request was sent is ignored.
		if (api != null) {
			api.handleIntent(intent, this);
		}
	}

	@Override
	public void onReq(BaseReq req) {
	}

	@Override
	public void onResp(BaseResp resp) {
		// Every error code other than success or user cancel is shown as failure; no branch sends
		// anything to the server.
		if (resp.errCode == BaseResp.ErrCode.ERR_OK) {
			paid();
		} else if (resp.errCode == BaseResp.ErrCode.ERR_USER_CANCEL) {
			ToastUtils.showShort("支付已取消");
		} else {
			ToastUtils.showShort("支付失败");
		}
	}

	/** Shows the paid order and what it brings; the order's state is the server's. */
	private void paid() {
		ToastUtils.showShort("支付成功");
		tv_state.setText("支付成功");
		bt_pay.setVisibility(View.GONE);
		// The coupon line appears only for a non-empty amount other than the exact text "0"; an
		// amount of "0.00" would still be shown.
		if (!TextUtils.isEmpty(SJCoupon) && !"0".equals(SJCoupon)) {
			tv_coupon.setText("获得" + SJCoupon + "元书家券");
			tv_coupon.setVisibility(View.VISIBLE);
		}
		// The invite line needs both amounts to be non-empty.
		if (!TextUtils.isEmpty(InviteFriend) && !TextUtils.isEmpty(IFReturn)) {
			tv_invite.setText("邀请好友定制，好友得" + InviteFriend + "元墨品券，好友定制成功后您得" + IFReturn + "元墨品券");
			tv_invite.setVisibility(View.VISIBLE);
		}
	}

	/** Handles the reply envelope; onOk runs on code 1000. */
	private abstract class PayCallBack extends RequestCallBack<String> {

		/**
		 * Runs only when the reply code is 1000, after the dialog has been dismissed and any
		 * server message shown.
		 */
		abstract void onOk(BaseResponse response);

		@Override
		public void onSuccess(ResponseInfo<String> responseInfo) {
			LoadingDailog.dismiss();
			LogUtils.i(responseInfo.result);
			BaseResponse response = BaseResponse.getBaseResponse(responseInfo.result);
			// Shown whenever the flag is "1", before and apart from the code check.
			if (TextUtils.equals(response.getMsgInt(), "1")) {
				ToastUtils.showShort(response.getMsgData());
			}
			if (response.getCode() == 1000) {
				onOk(response);
			}
		}

		@Override
		public void onFailure(HttpException error, String msg) {
			LoadingDailog.dismiss();
			ToastUtils.showShort("请求失败");
		}
	}
}
