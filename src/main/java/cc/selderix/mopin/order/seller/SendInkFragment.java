/*
 * Lets the seller mail the finished work for an order. Opening the view fetches the delivery
 * companies into coList. Tapping the delivery row shows them in a popup, and a tap there stores
 * the company's ID in DeliveryID and its name in tv_delivery. The send button needs both a company
 * and a tracking number, then posts them with the OrderCode read from the arguments. A loading
 * dialog covers the send request and is dismissed when the network check fails and on either
 * reply; the activity finishes when the reply code is 1000.
 */
package cc.selderix.mopin.order.seller;

import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import cc.selderix.mopin.R;
import cc.selderix.mopin.api.request.GetDeliveryCoRequest;
import cc.selderix.mopin.api.request.SendToMPRequest;
import cc.selderix.mopin.api.response.GetDeliveryCoResponse;
import cc.selderix.mopin.base.BaseApi;
import cc.selderix.mopin.base.BaseFragment;
import cc.selderix.mopin.base.BaseResponse;
import cc.selderix.mopin.util.FragmentManagerUtils;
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

import java.util.ArrayList;
import java.util.List;

/**
 * 邮寄墨品: the penman picks the delivery company (GetDeliveryCo), enters the tracking number and
 * sends it (SendToMP). Opened in SellerOrderActivity with the extra OrderCode.
 */
public class SendInkFragment extends BaseFragment {

	@ViewInject(R.id.tv_delivery)
	TextView tv_delivery;
	@ViewInject(R.id.et_SendToMPCode)
	EditText et_code;

	/**
	 * Read once from the fragment arguments; it stays null when the fragment has no arguments and
	 * is then passed to the request as null.
	 */
	String OrderCode;
	/**
	 * Set only by a GetDeliveryCo reply with code 1000; while it is null or empty, a tap on the
	 * delivery row requests the list again instead of opening the popup.
	 */
	List<GetDeliveryCoResponse> coList;
	/** The chosen company's ID, sent as DeliveryID. */
	String DeliveryID;
	/**
	 * Kept in a field so the item click listener can dismiss it; each opening of the list builds a
	 * new one.
	 */
	PopupWindow popupWindow;

	@Override
	public View initView(LayoutInflater inflater) {
		view = inflater.inflate(R.layout.send_ink_fragment, null);
		// Must follow inflation, because it binds the annotated fields and the click handler to
		// views inside view, and initTitle below also reads view.
		ViewUtils.inject(this, view);
		initTitle();
		if (getArguments() != null) {
			OrderCode = getArguments().getString("OrderCode");
		}
		// Requested as soon as the view exists so the list is usually ready before the row is
		// tapped; the reply arrives later and only sets coList.
		getDeliveryCo();
		return view;
	}

	private void initTitle() {
		TitleUtil titleUtil = new TitleUtil(view);
		titleUtil.tv_title.setText("邮寄墨品");
		titleUtil.tv_title.setTextColor(Color.BLACK);
		titleUtil.iv_left.setVisibility(View.VISIBLE);
		titleUtil.iv_left.setImageResource(R.drawable.arrow_left_grey);
		titleUtil.iv_left.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// When FragmentManagerUtils.back returns false, the hosting activity is closed
				// instead.
				if (!FragmentManagerUtils.back(activity, R.id.fl_content_main)) {
					activity.finish();
				}
			}
		});
		TypeFaceUtil.setTypeFace(activity, "xiaobiaosongjt.ttf", titleUtil.tv_title);
	}

	/** 获取快递公司列表 */
	private void getDeliveryCo() {
		// Without a network the request is skipped and coList keeps its value, so the next tap on
		// the row tries again.
		if (!NetWorkUtils.checkNetworkAvailable1(activity)) {
			ToastUtils.showShort(activity.getResources().getString(R.string.no_networks_found));
			return;
		}
		BaseApi.api(new GetDeliveryCoRequest(), new RequestCallBack<String>() {

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				BaseResponse response = BaseResponse.getBaseResponse(responseInfo.result);
				// Any other code leaves coList unchanged and shows no message.
				if (response.getCode() == 1000) {
					coList = GetDeliveryCoResponse.getclazz2(response.getData());
				}
			}

			@Override
			public void onFailure(HttpException error, String msg) {
				ToastUtils.showShort(activity.getResources().getString(R.string.request_failure));
			}
		});
	}

	@OnClick({ R.id.ll_delivery, R.id.btn_send })
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ll_delivery:
			// The popup does not open by itself when this new request returns, so the user has to
			// tap the row again.
			if (coList == null || coList.isEmpty()) {
				getDeliveryCo();
				return;
			}
			showDeliveryCo();
			break;
		case R.id.btn_send:
			// Trimmed, so a number made only of spaces counts as empty.
			String code = et_code.getText().toString().trim();
			// The company is checked first, so with both missing only the company prompt appears.
			if (TextUtils.isEmpty(DeliveryID)) {
				ToastUtils.showShort("请选择快递公司");
				return;
			}
			if (TextUtils.isEmpty(code)) {
				ToastUtils.showShort("请填写快递单号");
				return;
			}
			LoadingDailog.show(activity, "正在提交...");
			sendToMP(code);
			break;
		default:
			break;
		}
	}

	/** The companies in a popup below the row; a tap picks one. */
	private void showDeliveryCo() {
		View contentView = LayoutInflater.from(activity).inflate(R.layout.popwindow_layout, null);
		ListView listview = (ListView) contentView.findViewById(R.id.item_state);
		List<String> names = new ArrayList<String>();
		for (GetDeliveryCoResponse co : coList) {
			names.add(co.getCoName());
		}
		// names is built in coList order, so a row position indexes coList directly in the click
		// listener below.
		listview.setAdapter(new ArrayAdapter<String>(activity, R.layout.item_popwindow_layout, R.id.tv_state, names));
		listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				DeliveryID = coList.get(position).getID();
				tv_delivery.setText(coList.get(position).getCoName());
				popupWindow.dismiss();
			}
		});
		// Full width and 400 pixels high; the last argument makes the window focusable.
		popupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT, 400, true);
		popupWindow.showAsDropDown(tv_delivery);
	}

	private void sendToMP(String code) {
		if (!NetWorkUtils.checkNetworkAvailable1(activity)) {
			ToastUtils.showShort(activity.getResources().getString(R.string.no_networks_found));
			LoadingDailog.dismiss();
			return;
		}
		// Sends OrderCode, the trimmed tracking number and the chosen DeliveryID together.
		SendToMPRequest request = new SendToMPRequest(OrderCode, code, DeliveryID);
		BaseApi.api(request, new RequestCallBack<String>() {

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				LoadingDailog.dismiss();
				BaseResponse response = BaseResponse.getBaseResponse(responseInfo.result);
				// A message flag of "1" shows the server's text, independent of the code check
				// that follows.
				if (TextUtils.equals(response.getMsgInt(), "1")) {
					ToastUtils.showShort(response.getMsgData());
				}
				// The order list reloads in its onResume when this page closes.
				if (response.getCode() == 1000) {
					ToastUtils.showShort("操作成功");
					activity.finish();
				}
			}

			@Override
			public void onFailure(HttpException error, String msg) {
				LoadingDailog.dismiss();
				ToastUtils.showShort(activity.getResources().getString(R.string.request_failure));
			}
		});
	}
}
