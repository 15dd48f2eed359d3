/*
 * Shows the invite-friends screen, fetches coupon amounts for it and shares an invite link to
 * social platforms. initView inflates and injects the views, shows a loading dialog, reads the
 * "From" extra to pick the title, then requests the amounts. The first element of the response
 * list fills two text views. The share button opens a ShareDialog whose item index (0 to 4)
 * selects a platform call. Each call shows a loading dialog that ShareActionListener or onStop
 * dismisses. templist is filled by the request callback and read when building the share title, so
 * sharing before the response arrives uses a fixed zero amount.
 */
package cc.selderix.mopin.me.help;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import cc.selderix.mopin.R;
import cc.selderix.mopin.api.request.GetIFCouponRequest;
import cc.selderix.mopin.api.response.GetIFCouponResponse;
import cc.selderix.mopin.base.BaseApi;
import cc.selderix.mopin.base.BaseFragment;
import cc.selderix.mopin.base.BaseResponse;
import cc.selderix.mopin.usermanager.UserManager;
import cc.selderix.mopin.util.FragmentManagerUtils;
import cc.selderix.mopin.util.view.ShareDialog;
import cc.selderix.utils.sdk.SPUtils;
import cc.selderix.utils.sdk.ToastUtils;
import cc.selderix.utils.sdk.TypeFaceUtil;
import cc.selderix.utils.sdk.file.FileConstant;
import cc.selderix.utils.sdk.http.NetWorkUtils;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.util.LogUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.oruit.widget.loadingdialog.LoadingDailog;
import com.oruit.widget.title.TitleUtil;

import java.util.HashMap;
import java.util.List;

public class InviteFriendsFragment extends BaseFragment {
	/**
	 * Set to true when a share item is chosen; onStop uses it to decide whether to close the share
	 * loading dialog.
	 */
	protected boolean isShareing;
	/**
	 * Read from the activity intent; non-null selects the invite title over the coupon title.
	 */
	String from;
	@ViewInject(R.id.btn_shara)
	Button btn_share;
	@ViewInject(R.id.tv_InviteFriend)
	TextView tv_InviteFriend;
	@ViewInject(R.id.tv_IFReturn)
	TextView tv_IFReturn;
	/**
	 * Stays null until a response with code 1000 arrives and is parsed.
	 */
	List<GetIFCouponResponse> templist;

	@Override
	public View initView(LayoutInflater inflater) {
		view = inflater.inflate(R.layout.invite_friends_fragment, null);
		ViewUtils.inject(this, view);
		// This dialog is dismissed by every branch of initData: no network, success or failure.
		LoadingDailog.show(activity, "正在获取墨品券");
		// initIntent must run before initTitle, because the title text depends on from.
		initIntent();
		initTitle();
		initData();
		return view;
	}

	private void initTitle() {
		TitleUtil titleUtil = new TitleUtil(view);
		if (from != null) {
			titleUtil.tv_title.setText("邀请好友");
		} else {
			titleUtil.tv_title.setText("获取墨品券");
		}
		titleUtil.tv_title.setTextColor(0xFF000000);
		titleUtil.iv_left.setVisibility(View.VISIBLE);
		titleUtil.iv_left.setImageResource(R.drawable.arrow_left_grey);
		titleUtil.iv_left.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Pops the fragment back stack in fl_content_main; when nothing is popped, the
				// whole activity finishes.
				if (!FragmentManagerUtils.back(activity, R.id.fl_content_main)) {
					activity.finish();
				}

			}
		});

		// Runs after ViewUtils.inject, so btn_share is already bound when the font is applied.
		TypeFaceUtil.setTypeFace(activity, "xiaobiaosongjt.ttf",
				titleUtil.tv_title, btn_share);
	}

	private void initIntent() {
		if (activity.getIntent() != null) {
			from = activity.getIntent().getStringExtra("From");
		}
	}

	@OnClick(R.id.btn_shara)
	public void OnClick(View v) {
		switch (v.getId()) {
		case R.id.btn_shara:
			showShareDialog();
			break;

		default:
			break;
		}
	}

	private void initData() {
		// Without a network it shows a toast and sends no request, so the amount views keep their
		// layout text.
		if (!NetWorkUtils.checkNetworkAvailable1(activity)) {
			ToastUtils.showShort(activity.getResources().getString(
					R.string.no_networks_found));
			LoadingDailog.dismiss();
		} else {
			GetIFCouponRequest request = new GetIFCouponRequest();
			BaseApi.api(request, new RequestCallBack<String>() {

				@Override
				public void onSuccess(ResponseInfo<String> responseInfo) {
					BaseResponse resullt = BaseResponse
							.getBaseResponse(responseInfo.result);
					// Dismissed before parsing, so the dialog closes even when the result cannot
					// be parsed.
					LoadingDailog.dismiss();
					if (resullt != null) {
						// msg is "flag|text"; flag "1" means the text is shown to the user
						String[] t = resullt.getMsg().split("\\|");
						// For example, "1|Done" shows "Done" in a toast, while "0|Done" shows
						// nothing.
						if ("1".equals(t[0])) {
							ToastUtils.showShort(new StringBuilder()
									.append(t[1]).toString());
						}
						// Only code 1000 parses the data; any other code leaves the views and
						// templist as they were.
						if (resullt.getCode() == 1000) {
							templist = GetIFCouponResponse
									.getclazz2(resullt.getData());
							// Only the first entry is used; an InviteFriend value of 10 is shown
							// as 送上10元墨品券.
							if (templist != null && templist.size() > 0) {
								tv_InviteFriend.setText("送上"
										+ templist.get(0).getInviteFriend()
										+ "元墨品券");
								tv_IFReturn.setText("好友定制成功后将送您"
										+ templist.get(0).getIFReturn()
										+ "元墨品券");
							}
						}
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
	 * 弹出分享对话框
	 */
	void showShareDialog() {
		final String shareTitle;
		// If the list is empty or not yet loaded, the title uses a fixed 0.0 amount.
		if (templist != null && templist.size() > 0) {
			shareTitle = "立即领取" + templist.get(0).getInviteFriend()
					+ "元墨基金，千名书法家为你定制！";
		} else {
			shareTitle = "立即领取0.0元墨基金，千名书法家为你定制！";
		}
		// Saved comment text with an empty default; only the Qzone share uses it.
		final String shareComment = SPUtils.getString("share_comment", "");
		// The shared link carries the current user ID as the ui query parameter.
		final String shareTitleUrl = "http://m.invite.example/moping-h5/app/yaoqing?ui="
				+ UserManager.getUserID();
		// The local image path is passed only to the two WeChat calls; the QQ, Qzone and Sina
		// calls get the image URL instead.
		final String shareImgPath = SPUtils.getString("share_image",
				FileConstant.IMG_PATH);
		final String shareImgUrl = SPUtils
				.getString("share_imageurl",
						"http://img.invite.example/moping-h5/resources/images/lqmjj.jpg");

		new ShareDialog(activity).show(new ShareDialog.OnItemClickListener() {

			@Override
			public void onItemClickListener(int why, View v) {
				// Cleared first, so an index outside 0 to 4 leaves no share marked as pending.
				isShareing = false;
				switch (why) {
				case 0:
					isShareing = true;
					LoadingDailog.show(activity, "正在通知微信，请稍后~");
					new ShareDialog(activity)
							.shareWechat(
									shareTitle,
									"全国的书法大家、名家和书家都汇聚在此，任您挑选！直接和心仪的书家定制您想要的：书体、幅式、内容、题款…",
									shareImgPath, shareImgUrl, shareTitleUrl,
									new ShareActionListener());
					break;
				case 1:
					isShareing = true;
					LoadingDailog.show(activity, "正在通知微信，请稍后~");
					new ShareDialog(activity)
							.shareWechatMoments(
									shareTitle,
									"全国的书法大家、名家和书家都汇聚在此，任您挑选！直接和心仪的书家定制您想要的：书体、幅式、内容、题款…",
									shareImgPath, shareImgUrl, shareTitleUrl,
									new ShareActionListener());
					break;
				case 2:
					isShareing = true;
					LoadingDailog.show(activity, "正在通知QQ，请稍后~");
					new ShareDialog(activity)
							.shareQQ(
									shareTitle,
									"全国的书法大家、名家和书家都汇聚在此，任您挑选！直接和心仪的书家定制您想要的：书体、幅式、内容、题款…",
									shareImgUrl, shareTitleUrl,
									new ShareActionListener());
					break;
				case 3:
					isShareing = true;
					LoadingDailog.show(activity, "正在通知QQ，请稍后~");
					new ShareDialog(activity)
							.shareQzone(
									shareTitle,
									"全国的书法大家、名家和书家都汇聚在此，任您挑选！直接和心仪的书家定制您想要的：书体、幅式、内容、题款…",
									shareComment, shareImgUrl, shareTitleUrl,
									new ShareActionListener());
					break;
				case 4:
					isShareing = true;
					LoadingDailog.show(activity, "正在通知新浪，请稍后~");
					// The Sina call takes no separate title or link, so the link is appended to
					// the description text.
					new ShareDialog(activity)
							.showSina(
									"全国的书法大家、名家和书家都汇聚在此，任您挑选！直接和心仪的书家定制您想要的：书体、幅式、内容、题款… "
											+ shareTitleUrl, shareImgUrl,
									new ShareActionListener());
					break;
				default:
					break;
				}

			}
		});
	}

	@Override
	public void onStop() {
		super.onStop();
		// Closes the share loading dialog when the fragment stops, for example when another app
		// comes to the front after a share starts.
		if (isShareing) {
			LoadingDailog.dismiss();
			isShareing = false;
		}
	}

	/**
	 * 分享监听
	 */
	class ShareActionListener implements PlatformActionListener {

		/**
		 * Every callback dismisses the loading dialog and shows a long toast reporting cancel,
		 * success or failure.
		 */
		@Override
		public void onCancel(Platform arg0, int arg1) {
			LoadingDailog.dismiss();
			LogUtils.i("onCancel" + arg0.getName());
			ToastUtils.showLong("分享已经取消",17);
		}

		@Override
		public void onComplete(Platform arg0, int arg1, HashMap<String, Object> arg2) {
			LoadingDailog.dismiss();
			ToastUtils.showLong("分享成功",17);
			LogUtils.i("onCancel" + arg0.getName());
		}

		@Override
		public void onError(Platform arg0, int arg1, Throwable arg2) {
			LoadingDailog.dismiss();
			ToastUtils.showLong("分享失败",17);
			LogUtils.i(arg0.getName() + "onCancel " +arg2.getMessage());
		}
	}
}
