/*
 * Lets a buyer submit an after-sales request for one order. The order code comes from the
 * "OrderCode" argument and the reason from the text field. Submitting sends an
 * ApplyCustomerServiceRequest; on result code 1000 it posts a MyEventBus event tagged
 * "MyCustomAdapter" and goes back. The rules link opens a browser page.
 */
package cc.selderix.mopin.order.buyer;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import cc.selderix.mopin.R;
import cc.selderix.mopin.api.request.ApplyCustomerServiceRequest;
import cc.selderix.mopin.base.BaseApi;
import cc.selderix.mopin.base.BaseFragment;
import cc.selderix.mopin.base.BaseResponse;
import cc.selderix.mopin.home.BrowserActivity;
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
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.oruit.widget.loadingdialog.LoadingDailog;
import com.oruit.widget.title.TitleUtil;

import de.greenrobot.event.EventBus;

public class AfterSalesFragment extends BaseFragment{

	 @ViewInject(R.id.aftersales_guize)
	 TextView guize;
	 @ViewInject(R.id.aftersales_edit)
	 EditText edit;
	 @ViewInject(R.id.aftersales_salesafter_bt)
	 Button salesafter_bt;
	 
	 /**
	  * Set from the fragment arguments in initData and sent unchanged with the request. It stays
	  * null when the fragment has no arguments.
	  */
	 String OrderCode;
	 @Override	
		public View initView(LayoutInflater inflater) {
			view = inflater.inflate(R.layout.aftersales, null);
			ViewUtils.inject(this, view);
			initTitle();
			// initData runs before the click handler can fire, so OrderCode is set before any
			// request is sent.
			initData();
			initUI();
			return view;
		}

		private void initTitle() {
			TitleUtil titleUtil = new TitleUtil(view);
			titleUtil.tv_title.setText("申请售后");
			titleUtil.tv_title.setTextColor(Color.BLACK);
			titleUtil.iv_left.setVisibility(View.VISIBLE);
			titleUtil.iv_left.setImageResource(R.drawable.arrow_left_grey);
			titleUtil.iv_left.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// Same back behaviour as the host activity's back key: pop the fragment
					// container, or finish when there is nothing to pop.
					if (!FragmentManagerUtils.back(activity, R.id.fl_content_main)) {
						activity.finish();
					}
					
				}
			});
			TypeFaceUtil.setTypeFace(activity, "xiaobiaosongjt.ttf",
					titleUtil.tv_title);
		}

		private void initData() {
			if (getArguments()!=null) {
				OrderCode = getArguments().getString("OrderCode").toString();
			}
			
		}

		private void initUI() {
			guize.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG); // 下划线
			guize.getPaint().setAntiAlias(true);// 抗锯齿
			// Sets the paint colour directly from the MP_text_444 resource.
			guize.getPaint().setColor(
					activity.getResources()
							.getColor(R.color.MP_text_444));
		}
		@OnClick({R.id.aftersales_guize,R.id.aftersales_salesafter_bt})
		public void methodClick(View v){
			switch (v.getId()) {
			case R.id.aftersales_guize:
				String url = "http://app.vendor.example/api-http/rules";
				Intent intent = BrowserActivity.getIntent(activity, url, "商城退货(款)规则");
				startActivity(intent);
				break;
			case R.id.aftersales_salesafter_bt:
				   // The text is trimmed, so input made only of spaces counts as empty and is
				   // rejected.
				   String edittext= edit.getText().toString().trim();
				   if (!TextUtils.isEmpty(edittext)) {
					  SendNetRequest(edittext);
				   }else{
					  ToastUtils.showShort("请填写申请售后的原因");
				   }
				break;

			default:
				break;
			}
			
		}

	private void SendNetRequest(String edittext) {
		// When there is no network, only a toast is shown and no request is built.
		if (!NetWorkUtils.checkNetworkAvailable1(activity)) {
			ToastUtils.showShort(activity.getResources().getString(R.string.no_networks_found));
			LoadingDailog.dismiss();
		} else {
			ApplyCustomerServiceRequest request=new ApplyCustomerServiceRequest(UserManager.getUserID(), OrderCode, edittext);
					BaseApi.api(request, new RequestCallBack<String>() {
						@Override
						public void onSuccess(ResponseInfo<String> responseInfo) {
							BaseResponse response = BaseResponse.getBaseResponse(responseInfo.result);
							// Only code 1000 is acted on. Any other code gives the user no
							// message.
							if (response.getCode()==1000) {
								//发通知刷新列表
								ToastUtils.showShort("操作成功");
								// Posted on the default EventBus, so every subscriber registered
								// for MyEventBus receives it with this tag.
								EventBus.getDefault().post(new MyEventBus("MyCustomAdapter"));
								FragmentManagerUtils.back(activity, 0);
							}
						}
					 
						@Override
						public void onFailure(HttpException error, String msg) {
							// A failed request closes any loading dialog and shows the
							// request_failure string.
							LoadingDailog.dismiss();
							ToastUtils.showShort(activity.getResources().getString(R.string.request_failure));
						}
					});
			}
	}
}
