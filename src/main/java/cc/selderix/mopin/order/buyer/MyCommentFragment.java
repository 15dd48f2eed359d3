/*
 * Loads the evaluation tags when the view is built and shows them as chips that toggle a flag on
 * tap. On submit it sends the trimmed text with the chosen tags' IDs. LabeList is the shared
 * state: the tag request fills it, the chips read and flip its flags, and methodClick reads them
 * back. A successful submit posts a MyEventBus event named MyCustomAdapter and pops this page off
 * fl_content_main.
 */
package cc.selderix.mopin.order.buyer;

import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.view.ViewGroup.MarginLayoutParams;
import android.widget.EditText;
import android.widget.TextView;

import cc.selderix.mopin.R;
import cc.selderix.mopin.api.request.MyCommentLabelRequest;
import cc.selderix.mopin.api.request.SubmitEvaluationRequest;
import cc.selderix.mopin.api.response.MyCommentLabelReponse;
import cc.selderix.mopin.base.BaseApi;
import cc.selderix.mopin.base.BaseFragment;
import cc.selderix.mopin.base.BaseResponse;
import cc.selderix.mopin.usermanager.UserManager;
import cc.selderix.mopin.util.FragmentManagerUtils;
import cc.selderix.mopin.util.MyEventBus;
import cc.selderix.mopin.util.ScreenUtils;
import cc.selderix.mopin.util.XCFlowLayout;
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

import java.util.ArrayList;
import java.util.List;

/**
 * 发表评价: the buyer picks tags and writes a text for the order given by the "OrderCode"
 * argument.
 */
public class MyCommentFragment extends BaseFragment {

	@ViewInject(R.id.mycomment_ll)
	XCFlowLayout mFlowLayout;
	@ViewInject(R.id.mycomment_edit)
	EditText edit;

	String OrderCode;
	/** Tags from GetEvaluateTag; flag 2 marks a chosen tag, 1 one not chosen. */
	List<MyCommentLabelReponse> LabeList = new ArrayList<MyCommentLabelReponse>();

	@Override
	public View initView(LayoutInflater inflater) {
		view = inflater.inflate(R.layout.mycomment_fragment, null);
		ViewUtils.inject(this, view);
		initTitle();
		// Without arguments OrderCode stays null and is passed as null to SubmitEvaluationRequest.
		if (getArguments() != null) {
			OrderCode = getArguments().getString("OrderCode");
		}
		getLabeData();
		return view;
	}

	private void initTitle() {
		TitleUtil titleUtil = new TitleUtil(view);
		titleUtil.tv_title.setText("发表评价");
		titleUtil.tv_title.setTextColor(Color.BLACK);
		titleUtil.iv_left.setVisibility(View.VISIBLE);
		titleUtil.iv_left.setImageResource(R.drawable.arrow_left_grey);
		titleUtil.iv_left.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// When back reports nothing to pop, the whole activity is finished instead.
				if (!FragmentManagerUtils.back(activity, R.id.fl_content_main)) {
					activity.finish();
				}
			}
		});
		TypeFaceUtil.setTypeFace(activity, "xiaobiaosongjt.ttf", titleUtil.tv_title);
	}

	/**
	 * One chip per tag; a tap chooses or unchooses it.
	 */
	private void initChildViews() {
		// The whole layout is rebuilt on every tap, so the chips follow the current flags. The
		// shared lp gives each chip raw 10px side and 15px top and bottom margins, while the
		// padding is converted from dp.
		mFlowLayout.removeAllViews();
		MarginLayoutParams lp = new MarginLayoutParams(LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT);
		lp.leftMargin = 10;
		lp.rightMargin = 10;
		lp.topMargin = 15;
		lp.bottomMargin = 15;
		for (int i = 0; i < LabeList.size(); i++) {
			final MyCommentLabelReponse label = LabeList.get(i);
			TextView view = new TextView(activity);
			view.setText(label.Title);
			// Flag 1 draws a grey chip with black text; any other flag, such as 2, draws a red
			// chip with white text.
			if (label.getFlag() == 1) {
				view.setTextColor(Color.BLACK);
				view.setBackgroundResource(R.drawable.conner_gay_button);
			} else {
				view.setTextColor(Color.WHITE);
				view.setBackgroundResource(R.drawable.conner_allred_buttom);
			}
			int paddingV = ScreenUtils.dip2px(activity, 5);
			int paddingH = ScreenUtils.dip2px(activity, 15);
			view.setPadding(paddingH, paddingV, paddingH, paddingV);
			view.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					// Flips 1 to 2 and any other value to 1, then redraws every chip.
					label.setFlag(label.getFlag() == 1 ? 2 : 1);
					initChildViews();
				}
			});
			mFlowLayout.addView(view, lp);
		}
	}

	/**
	 * 获取评价标签
	 */
	private void getLabeData() {
		// Without a connection no request is sent, and the chips stay empty until the page is
		// built again.
		if (!NetWorkUtils.isConnectInternet(activity)) {
			ToastUtils.showShort("网络未链接，请检查网络设置");
			return;
		}
		BaseApi.api(new MyCommentLabelRequest(), new RequestCallBack<String>() {

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				BaseResponse response = BaseResponse.getBaseResponse(responseInfo.result);
				// Msg flag 1 means the server's text is shown, whatever the code.
				if (TextUtils.equals(response.getMsgInt(), "1")) {
					ToastUtils.showShort(response.getMsgData());
				}
				if (response.getCode() == 1000) {
					List<MyCommentLabelReponse> tempList = MyCommentLabelReponse.getclazz2(response.getData());
					// A null parse result leaves the previous tags as they were, while an empty
					// list clears them.
					if (tempList != null) {
						LabeList.clear();
						LabeList.addAll(tempList);
						initChildViews();
					}
				}
			}

			@Override
			public void onFailure(HttpException error, String msg) {
				ToastUtils.showShort("请求失败");
			}
		});
	}

	@OnClick(R.id.mycomment_bt)
	public void methodClick(View v) {
		String content = edit.getText().toString().trim();
		// The text is trimmed first, so whitespace alone counts as empty and nothing is sent.
		if (TextUtils.isEmpty(content)) {
			ToastUtils.showShort("请填写评价内容");
			return;
		}
		// The chosen tags go as EID, their TagIDs joined by commas.
		StringBuilder eid = new StringBuilder();
		for (MyCommentLabelReponse label : LabeList) {
			// Chosen means any flag other than 1. For example, tags with TagIDs 4 and 7 chosen
			// give EID "4,7", and none chosen gives "".
			if (label.getFlag() != 1) {
				if (eid.length() > 0) {
					eid.append(",");
				}
				eid.append(label.TagID);
			}
		}
		SendNetRequest(eid.toString(), content);
	}

	private void SendNetRequest(String eid, String content) {
		// This check uses checkNetworkAvailable1, unlike getLabeData's isConnectInternet, and
		// shows the no_networks_found string.
		if (!NetWorkUtils.checkNetworkAvailable1(activity)) {
			ToastUtils.showShort(activity.getResources().getString(R.string.no_networks_found));
			return;
		}
		// The loading dialog is dismissed on both the success path and the failure path.
		LoadingDailog.show(activity, "正在提交评价");
		SubmitEvaluationRequest request = new SubmitEvaluationRequest(UserManager.getUserID(), OrderCode, eid, content, "");
		BaseApi.api(request, new RequestCallBack<String>() {

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				LoadingDailog.dismiss();
				BaseResponse response = BaseResponse.getBaseResponse(responseInfo.result);
				if (TextUtils.equals(response.getMsgInt(), "1")) {
					ToastUtils.showShort(response.getMsgData());
				}
				// Only code 1000 counts as posted; any other code keeps the page open with the
				// typed text.
				if (response.getCode() == 1000) {
					ToastUtils.showShort("评价成功");
					// 发通知刷新列表
					EventBus.getDefault().post(new MyEventBus("MyCustomAdapter"));
					FragmentManagerUtils.back(activity, R.id.fl_content_main);
				}
			}

			@Override
			public void onFailure(HttpException error, String msg) {
				LoadingDailog.dismiss();
				// A transport failure only shows request_failure; the text and the chosen tags
				// stay for another try.
				ToastUtils.showShort(activity.getResources().getString(R.string.request_failure));
			}
		});
	}
}
