/*
 * Collects feedback text and sends it to the server. A click on the submit button rejects empty
 * text with a toast; otherwise it shows a loading dialog and calls sendNetRequest. That method
 * checks the network, Base64-encodes the text with OruitBase64 and sends a FeedBackRequest
 * carrying the user ID. The loading dialog is dismissed on every path: no network, success and
 * failure. Only a response code of 1000 shows the thank-you dialog, whose OK button closes it and
 * navigates back.
 */
package cc.selderix.mopin.me.help;

import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import cc.selderix.mopin.R;
import cc.selderix.mopin.api.request.FeedBackRequest;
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
import com.oruit.oruitkey.OruitBase64;
import com.oruit.widget.loadingdialog.LoadingDailog;
import com.oruit.widget.messagedialog.MessageDialog;
import com.oruit.widget.title.TitleUtil;

/**
 * 意见反馈页面
 * 
 */
public class FeedbackFragment extends BaseFragment {
	@ViewInject(R.id.ed_content)
	EditText ed_content;
	@ViewInject(R.id.btn_subback)
	Button btn_subback;
	@ViewInject(R.id.textView1)
	TextView textView1;

	@Override
	public View initView(LayoutInflater inflater) {
		view = inflater.inflate(R.layout.feed_back_fragment, null);
		ViewUtils.inject(this, view);
		initTitle();
		return view;
	}

	/**
	 * 初始化标题栏
	 */
	private void initTitle() {
		TitleUtil titleUtil = new TitleUtil(view);
		titleUtil.tv_title.setText("意见反馈");
		titleUtil.tv_title.setTextColor(Color.BLACK);
		titleUtil.iv_left.setVisibility(View.VISIBLE);
		titleUtil.iv_left.setImageResource(R.drawable.arrow_left_grey);
		titleUtil.iv_left.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// If FragmentManagerUtils.back returns false for the main content container, the
				// whole activity is finished instead.
				if (!FragmentManagerUtils.back(activity,
						R.id.fl_content_main)) {
					activity.finish();
				}
			}
		});
		TypeFaceUtil
				.setTypeFace(activity, "xiaobiaosongjt.ttf", titleUtil.tv_title,textView1,btn_subback);

	}

	@OnClick(R.id.btn_subback)
	public void OnClick(View v) {
		// The text is read before the switch, so it is read on every click routed here.
		String content = ed_content.getText().toString();
		switch (v.getId()) {
		case R.id.btn_subback:
			// TextUtils.isEmpty catches null and ""; text made only of spaces is not empty and is
			// sent.
			if (TextUtils.isEmpty(content)) {
				ToastUtils.showShort("请您填写反馈");
			} else {
				LoadingDailog.show(activity, "正在提交您的意见");
				sendNetRequest(content);
			}
			break;

		default:
			break;
		}
	}

	/**
	 * 发送意见给服务器
	 * 
	 * @param content
	 */
	private void sendNetRequest(String content) {
		if (!NetWorkUtils.checkNetworkAvailable1(activity)) {
			ToastUtils.showShort(activity.getResources().getString(
					R.string.no_networks_found));
			LoadingDailog.dismiss();
		} else {
			// String.getBytes() with no argument uses the platform default charset, so the encoded
			// bytes depend on it.
			byte bytes[] = content.getBytes();
			content = OruitBase64.encode(bytes);
			FeedBackRequest request = new FeedBackRequest(content,
					UserManager.getUserID() + "");
			BaseApi.api(request, new RequestCallBack<String>() {

				@Override
				public void onSuccess(ResponseInfo<String> responseInfo) {
					BaseResponse response = BaseResponse
							.getBaseResponse(responseInfo.result);
					LoadingDailog.dismiss();
					// Any code other than 1000 only closes the loading dialog, with no message to
					// the user.
					if (response.getCode() == 1000) {
						ShowDailog();
					}
				}

				@Override
				public void onFailure(HttpException error, String msg) {
					ToastUtils.showShort(activity.getResources().getString(
							R.string.request_failure));
					LoadingDailog.dismiss();
				}
			});
		}
	}

	/**
	 * Success dialog with only an OK button, since the cancel button is hidden.
	 */
	protected void ShowDailog() {
		final MessageDialog dialog = new MessageDialog(activity);
		dialog.setTitle("反馈成功");
		dialog.setMessage("感谢您提的宝贵意见,我们将尽快处理");
		dialog.getOkButton().setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.dismiss();
				// This back call passes 0 as the container, unlike the title arrow, which passes
				// R.id.fl_content_main.
				FragmentManagerUtils.back(activity, 0);
			}
		});
		dialog.setCancelButtonGone(true);
		dialog.show();

	}
}
