/*
 * Lets a seller write and send a reply to an evaluation. initData reads the evaluation id from
 * "EID" and a position from "position". The reply button rejects empty text, shows a loading
 * dialog and calls sendNetRequest, which checks the network and sends CommentReplyRequest with the
 * current user id, the text and the id. A 1000 response code shows a success toast and finishes
 * the host activity.
 */
package cc.selderix.mopin.order.seller;

import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.EditText;

import cc.selderix.mopin.R;
import cc.selderix.mopin.api.request.CommentReplyRequest;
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
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.oruit.widget.loadingdialog.LoadingDailog;
import com.oruit.widget.title.TitleUtil;

/**
  * @description 卖家回复评价
  *
  */

public class SellerOrderEvaluationFragment extends BaseFragment{

	@ViewInject(R.id.ed_Reply_content)
	EditText ed_content;
	
	/**
	 * Keeps this initial value when the fragment is created without arguments.
	 */
	String Eid = "12";
	int position;
	
	@Override
	public View initView(LayoutInflater inflater) {
		view = inflater.inflate(R.layout.seller_order_evaluation_fragment, null);
		ViewUtils.inject(this, view);
		initTitle();
		initData();
		return view;
	}

	private void initTitle() {
		TitleUtil titleUtil = new TitleUtil(view);
		titleUtil.rl_container.setBackgroundColor(Color.WHITE);
		titleUtil.tv_title.setText("回复评价");
		titleUtil.tv_title.setTextColor(Color.BLACK);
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
		TypeFaceUtil.setTypeFace(activity, "xiaobiaosongjt.ttf",titleUtil.tv_title);

	}
	
	private void initData() {
		if(getArguments()!=null){
			Eid = getArguments().getString("EID").toString();
			position = getArguments().getInt("position");
		}
	}


	@OnClick(R.id.btn_Reply)
	public void OnClick(View v){
		// Read before the switch, so the text is taken at the moment of the tap.
		String content = ed_content.getText().toString();
		switch (v.getId()) {
		case R.id.btn_Reply:	//提交
			// TextUtils.isEmpty rejects only null or "", so whitespace-only text is still sent.
			if(TextUtils.isEmpty(content)){
				ToastUtils.showShort("请您填写评价内容");
				return;
			}
			// sendNetRequest dismisses this dialog on every path: no network, success and failure.
			LoadingDailog.show(activity, "正在提交回复");
			sendNetRequest(content);
			break;

		default:
			break;
		}
	}

	private void sendNetRequest(String content) {
		
		if (!NetWorkUtils.checkNetworkAvailable1(activity)) {
			ToastUtils.showShort(activity.getResources().getString(
					R.string.no_networks_found));
			LoadingDailog.dismiss();
			return;
		}
		// The numeric user id becomes a String by concatenation with "".
		CommentReplyRequest request = new CommentReplyRequest(UserManager.getUserID()+"", content,Eid);
		BaseApi.api(request, new RequestCallBack<String>() {

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				// Dismissing first means the dialog closes even when the response cannot be
				// parsed.
				LoadingDailog.dismiss();
				BaseResponse response = BaseResponse
						.getBaseResponse(responseInfo.result);
				// A null parse result is ignored without any toast, so the user stays on the
				// screen.
				if (response != null) {
					String[] Msg = response.getMsg().split("\\|");
					if ("1".equals(Msg[0])) {
						ToastUtils.showShort(Msg[1] + "");
					}
					if (response.getCode() == 1000) {
						ToastUtils.showShort("回复成功");
						// Finishes the whole activity rather than popping this fragment, so the
						// seller leaves the reply screen only on success.
						activity.finish();
					}
					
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
