/*
 * Shows a calligrapher's profile page. It loads the details once, using the "userid" argument,
 * then fills the header, tags, follow button, the first two evaluations, the first two samples and
 * the coupon rows. The gpdr field holds the parsed detail and is shared by the click handlers, the
 * coupon rows and the share flow, so anything that reads it only works after the detail request
 * has succeeded. Follow, like and collect update gpdr or the Sample objects in place and repaint
 * only the views they affect, while claiming a coupon re-fetches the coupon list and rebuilds its
 * rows. The loading dialog is shown in initData, when a coupon is claimed and when a share starts,
 * and each of those flows dismisses it in its own callbacks.
 */
package cc.selderix.mopin.home.seller;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cc.selderix.mopin.R;
import cc.selderix.mopin.api.request.AttendPenmanDealRequest;
import cc.selderix.mopin.api.request.CancelCollectRequest;
import cc.selderix.mopin.api.request.GetCouponSharedRequest;
import cc.selderix.mopin.api.request.GetPenmanDetailRequest;
import cc.selderix.mopin.api.request.GetSJCouponRequest;
import cc.selderix.mopin.api.request.PMCouponListForDetailRequest;
import cc.selderix.mopin.api.request.ThumbupRequest;
import cc.selderix.mopin.api.response.GetPenmanDetailResponse;
import cc.selderix.mopin.api.response.GetPenmanDetailResponse.Coupon;
import cc.selderix.mopin.api.response.GetPenmanDetailResponse.Evaluation;
import cc.selderix.mopin.api.response.GetPenmanDetailResponse.Sample;
import cc.selderix.mopin.base.BaseApi;
import cc.selderix.mopin.base.BaseFragment;
import cc.selderix.mopin.base.BaseResponse;
import cc.selderix.mopin.home.AllWorksFragment;
import cc.selderix.mopin.home.WorksDetailsFragment;
import cc.selderix.mopin.order.seller.SellerOrderEvaluationManageFragment;
import cc.selderix.mopin.usermanager.UserManager;
import cc.selderix.mopin.util.ForLargeImageActivity;
import cc.selderix.mopin.util.FragmentManagerUtils;
import cc.selderix.mopin.util.ImageLoaderUtils;
import cc.selderix.mopin.util.MyListView;
import cc.selderix.mopin.util.RoundImageLoaderUtil;
import cc.selderix.mopin.util.ScreenUtils;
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

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * @Description 书法家主页
 */
public class PenmanDetailFragment extends BaseFragment {

	/**
	 * Widgets ending in 2 or "two" belong to the second sample card, and those without a suffix or
	 * ending in 1 belong to the first. Thumbup and CancelCollect choose which set to repaint from
	 * their sampleType argument, "1" for the first card and anything else for the second.
	 */
	@ViewInject(R.id.iv_favorite2)
	ImageView iv_favorite2;

	@ViewInject(R.id.iv_favorite)
	ImageView iv_favorite;

	@ViewInject(R.id.iv_zan2)
	ImageView iv_zan2;
	
	@ViewInject(R.id.iv_zan)
	ImageView iv_zan;

	@ViewInject(R.id.shoucang_ll)
	LinearLayout shoucang_ll;

	@ViewInject(R.id.shoucang_two_ll)
	LinearLayout shoucang_two_ll;

	@ViewInject(R.id.zan_two_ll)
	LinearLayout zan_two_ll;

	@ViewInject(R.id.zan_ll)
	LinearLayout zan_ll;

	/**
	 * setCoupon toggles this list's visibility, but it adds the coupon rows to ll_coupon_list.
	 */
	@ViewInject(R.id.mlv_coupon)
	MyListView mlv_coupon;

	@ViewInject(R.id.tv_coupon_title)
	TextView tv_coupon_title;

	@ViewInject(R.id.tv_sample_coupon1)
	TextView tv_sample_coupon1;

	@ViewInject(R.id.tv_sample_coupon2)
	TextView tv_sample_coupon2;

	@ViewInject(R.id.tv_trade_number1)
	TextView tv_trade_number1;

	@ViewInject(R.id.tv_trade_number2)
	TextView tv_trade_number2;

	@ViewInject(R.id.tv_zan_number1)
	TextView tv_zan_number1;

	@ViewInject(R.id.tv_zan_number2)
	TextView tv_zan_number2;

	@ViewInject(R.id.tv_favorite_number1)
	TextView tv_favorite_number1;

	@ViewInject(R.id.tv_favorite_number2)
	TextView tv_favorite_number2;

	@ViewInject(R.id.tv_zan2)
	TextView tv_zan2;

	@ViewInject(R.id.tv_zan)
	TextView tv_zan;

	@ViewInject(R.id.tv_favorite2)
	TextView tv_favorite2;

	@ViewInject(R.id.tv_favorite)
	TextView tv_favorite;

	/**
	 * The public-welfare badges are only changed when UserManager.getState() is "1". Otherwise
	 * they keep the visibility set in the layout.
	 */
	@ViewInject(R.id.public_welfare2)
	ImageView public_welfare2;

	@ViewInject(R.id.public_welfare)
	ImageView public_welfare;

	@ViewInject(R.id.iv_sign)
	ImageView iv_sign;

	@ViewInject(R.id.iv_trend)
	ImageView iv_trend;

	@ViewInject(R.id.iv_big)
	ImageView iv_big;

	@ViewInject(R.id.iv_ming)
	ImageView iv_ming;

	@ViewInject(R.id.iv_pic)
	ImageView iv_pic;

	@ViewInject(R.id.iv_sample2)
	ImageView iv_sample2;

	@ViewInject(R.id.iv_sample1)
	ImageView iv_sample1;

	@ViewInject(R.id.iv_acatar2)
	ImageView iv_acatar2;

	@ViewInject(R.id.iv_acatar1)
	ImageView iv_acatar1;

	@ViewInject(R.id.ll_sample2)
	LinearLayout ll_sample2;

	@ViewInject(R.id.ll_sample1)
	LinearLayout ll_sample1;

	/**
	 * Shows the pen name wrapped in parentheses after the true name, or nothing when the pen name
	 * is empty.
	 */
	@ViewInject(R.id.tv_name_bi)
	TextView name_bi;

	@ViewInject(R.id.ll_sample1_ll)
	LinearLayout ll_sample1_ll;

	@ViewInject(R.id.ll_sample2_ll)
	LinearLayout ll_sample2_ll;

	@ViewInject(R.id.tv_sample_name1)
	TextView tv_sample_name1;

	@ViewInject(R.id.tv_sample_name2)
	TextView tv_sample_name2;

	@ViewInject(R.id.tv_sample_style1)
	TextView tv_sample_style1;

	@ViewInject(R.id.tv_sample_style2)
	TextView tv_sample_style2;

	@ViewInject(R.id.tv_id1)
	TextView tv_id1;

	@ViewInject(R.id.tv_id2)
	TextView tv_id2;

	@ViewInject(R.id.tv_comment1)
	TextView tv_comment1;

	@ViewInject(R.id.tv_comment2)
	TextView tv_comment2;

	/**
	 * Hidden only once the first evaluation card is filled. When there are no evaluations it keeps
	 * its layout visibility.
	 */
	@ViewInject(R.id.tv_noPingJia)
	TextView tv_noPingJia;

	@ViewInject(R.id.ll_pingJia1)
	LinearLayout ll_pingJia1;

	@ViewInject(R.id.ll_pingJia2)
	LinearLayout ll_pingJia2;

	@ViewInject(R.id.rl_reContent1)
	RelativeLayout rl_reContent1;

	@ViewInject(R.id.rl_reContent2)
	RelativeLayout rl_reContent2;

	@ViewInject(R.id.tv_re_content1)
	TextView tv_re_content1;

	@ViewInject(R.id.tv_re_content2)
	TextView tv_re_content2;

	@ViewInject(R.id.bt_guanZhu)
	Button bt_guanZhu;

	@ViewInject(R.id.bt_sample)
	Button bt_sample;

	@ViewInject(R.id.bt_pingJia)
	Button bt_pingJia;

	@ViewInject(R.id.tv_sample_title)
	TextView tv_sample_title;

	@ViewInject(R.id.tv_pingJia_title)
	TextView tv_pingJia_title;

	@ViewInject(R.id.tv_junJia)
	TextView tv_junJia;

	@ViewInject(R.id.tv_runGe)
	TextView tv_runGe;

	@ViewInject(R.id.tv_noSample)
	TextView tv_noSample;

	@ViewInject(R.id.tv_noCoupon)
	TextView tv_noCoupon;

	@ViewInject(R.id.tv_jianJie)
	TextView tv_jianJie;

	@ViewInject(R.id.tv_price1)
	TextView tv_price1;

	@ViewInject(R.id.tv_price2)
	TextView tv_price2;

	/**
	 * Cleared and refilled with one inflated row per coupon on every setCoupon call.
	 */
	@ViewInject(R.id.ll_coupon_list)
	LinearLayout ll_coupon_list;

	/**
	 * Each of these receives at most three thumbnail ImageViews built in setEvaluation.
	 */
	@ViewInject(R.id.ll_image1)
	LinearLayout ll_image1;

	@ViewInject(R.id.ll_image2)
	LinearLayout ll_image2;

	@ViewInject(R.id.hsv_image1)
	HorizontalScrollView hsv_image1;

	@ViewInject(R.id.hsv_image2)
	HorizontalScrollView hsv_image2;

	@ViewInject(R.id.tv_name)
	TextView tv_name;

	/**
	 * Set by showData from the detail, and set to "" when the server value is empty.
	 * showShareDialog builds its title and text from it.
	 */
	private String PenName;

	/**
	 * Same rule as PenName. It also feeds the share title and content.
	 */
	private String TrueName;

	/**
	 * Taken from the "userid" argument. It is used for the follow, coupon-list and detail
	 * requests, the evaluation and sample screens, and the share link.
	 */
	private String penmanUserID = "";

	/**
	 * Mirrors whether IsAttend is "2", meaning followed. It is flipped after each successful
	 * follow request and decides which way the button text changes.
	 */
	private boolean isAttention = false;

	/**
	 * Assigned once in initData from whether UserManager holds a user ID.
	 */
	private boolean isLoad = false; // 是否已登录

	/**
	 * Sent as the type argument of every GetSJCouponRequest.
	 */
	private String Type = "1";

	/**
	 * Null until the detail request succeeds. setSign, setEvaluation, setSample and setLable
	 * dereference it without a check, so they run only from showData after it has been assigned.
	 */
	private GetPenmanDetailResponse gpdr;

	@Override
	public View initView(LayoutInflater inflater) {
		view = inflater.inflate(R.layout.penman_detail_fragment, null);
		// Fills every @ViewInject field from the inflated layout. This must run before initTitle
		// and initData, because both touch those fields at once.
		ViewUtils.inject(this, view);
		initTitle();
		initData();

		return view;
	}

	/**
	 * 初始化Title
	 */
	private void initTitle() {
		// TitleUtil wraps the title bar that lives inside this fragment's inflated view.
		TitleUtil titleUtil = new TitleUtil(view);
		titleUtil.rl_container.setBackgroundColor(Color.WHITE);
		titleUtil.tv_title.setText("书家主页");
		titleUtil.tv_title.setTextColor(Color.BLACK);
		titleUtil.iv_left.setVisibility(View.VISIBLE);
		titleUtil.iv_left.setImageResource(R.drawable.arrow_left_grey);
		titleUtil.iv_right.setVisibility(View.VISIBLE);
		titleUtil.iv_right.setImageResource(R.drawable.share_icon);
		// Passes gpdr as it stands at click time. Before the detail loads this is null, and
		// ShareActionListener.onComplete then skips claiming share coupons.
		titleUtil.iv_right.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				showShareDialog(gpdr);
			}
		});
		titleUtil.iv_left.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// When FragmentManagerUtils.back reports false for the main content container, the
				// hosting activity is finished instead.
				if (!FragmentManagerUtils.back(activity, R.id.fl_content_main)) {
					activity.finish();
				}
			}
		});
		TypeFaceUtil.setTypeFace(activity, "xiaobiaosongjt.ttf", titleUtil.tv_title);
	}

	private void initData() {
		// 判断是否登录
		if (TextUtils.isEmpty(UserManager.getUserID())) {
			// isLoad records only the login state at creation time. Later logins do not update it.
			isLoad = false;
		} else {
			isLoad = true;
		}
		// This dialog is dismissed by GetPenmanDetail's non-success and failure paths, or at the
		// end of showData.
		LoadingDailog.show(activity, "正在加载数据");
		Bundle bundle = getArguments();
		if (bundle != null) {
			// The same ID drives the whole page, and it is also re-read by the later follow and
			// coupon requests through the field.
			penmanUserID = bundle.getString("userid");
			GetPenmanDetail(penmanUserID);
		}
		ViewGroup.LayoutParams params = iv_pic.getLayoutParams();
		// Gives the hero image full device width at a 780:750 aspect ratio using integer
		// arithmetic. For example, a width of 1080 gives 1080 * 780 / 750 = 842400 / 750 = 1123 px
		// of height.
		int newHeight = ScreenUtils.getDeviceWidth(activity) * 780 / 750;
		params.height = newHeight;
		params.width = ScreenUtils.getDeviceWidth(activity);
	}

	@OnClick({ R.id.bt_guanZhu, R.id.bt_pingJia, R.id.bt_sample })
	public void onClick(View v) {
		// The xUtils @OnClick annotation routes the three buttons here.
		switch (v.getId()) {
		case R.id.bt_guanZhu:
			String Userid = UserManager.getUserID();
			// Following needs a logged-in user. Without a user ID the login dialog replaces the
			// request.
			if (TextUtils.isEmpty(Userid)) {
				UserManager.showUnLoginDialog(activity, true);
			} else {
				attend();
			}
			break;
		case R.id.bt_pingJia:
			gotoEvaluation();
			break;
		case R.id.bt_sample:
			gotoSamples();
			break;
		default:
			break;
		}
	}

	/**
	 * Also called from a coupon row of type "1". Because of that it repeats the login check rather
	 * than relying on the button handler.
	 */
	void attend() {
		if (TextUtils.isEmpty(UserManager.getUserID())) {
			UserManager.showUnLoginDialog(activity, true);
		} else {
			AttendPenmanDeal();
		}
	};

	void gotoEvaluation() {
		// Opens the evaluation manager for this calligrapher. It passes the ID, IDType and TagID
		// of "0", and this class's simple name as "From", then adds it over the main content with
		// the flag set to true.
		Fragment fragment = FragmentManagerUtils.getFragment(activity, SellerOrderEvaluationManageFragment.class.getName());
		Bundle bundle = new Bundle();
		bundle.putString("ID", penmanUserID);
		bundle.putString("IDType", "0");
		bundle.putString("TagID", "0");
		bundle.putString("From", PenmanDetailFragment.class.getSimpleName());
		fragment.setArguments(bundle);
		FragmentManagerUtils.add(activity, R.id.fl_content_main, fragment, true);
	}

	void gotoSamples() {
		// Opens the full works list for this calligrapher, keyed by "PMID".
		Fragment fragment = FragmentManagerUtils.getFragment(activity, AllWorksFragment.class.getName());
		Bundle bundle = new Bundle();
		bundle.putString("PMID", penmanUserID);
		fragment.setArguments(bundle);
		FragmentManagerUtils.add(activity, R.id.fl_content_main, fragment, true);
	}

	// ===================================================获取书法家详情
	private void GetPenmanDetail(String UserID) {
		// The request carries the viewer's ID, or "0" through getUserID("0") when nobody is logged
		// in, together with the penmanUserID field.
		if (NetWorkUtils.isConnectInternet(getActivity())) {
			GetPenmanDetailRequest request = new GetPenmanDetailRequest(UserManager.getUserID("0"), penmanUserID);
			BaseApi.api(request, new RequestCallBack<String>() {

				@Override
				public void onSuccess(ResponseInfo<String> responseInfo) {
					// BaseResponse wraps the raw JSON. A null result gets only a long toast.
					BaseResponse response = BaseResponse.getBaseResponse(responseInfo.result);
					if (response == null) {
						ToastUtils.showLong("请求异常");
					} else {
						// Whenever MsgInt is "1", the server's MsgData is toasted, whatever the
						// code. Every callback in this class follows the same pattern.
						if (TextUtils.equals(response.getMsgInt(), "1")) {
							ToastUtils.showShort(response.getMsgData());
						}
						// ==============请求成功================
						if (response.getCode() == 1000) {
							// Code 1000 is the success path for every request here. The data is
							// parsed both as a single object and as a list, and the list's first
							// element becomes gpdr.
							String data = response.getData();
							gpdr = GetPenmanDetailResponse.getclazz1(data);
							List<GetPenmanDetailResponse> list = GetPenmanDetailResponse.getclazz2(data);
							// This overwrites the object parsed just above, so gpdr always ends up
							// as element 0 of the list parse.
							gpdr = list.get(0);
							showData(gpdr);
						} else {
							// Any other code only dismisses the dialog, so the views keep their
							// inflated defaults.
							LoadingDailog.dismiss();
						}
					}
				}

				@Override
				public void onFailure(HttpException error, String msg) {
					// A transport failure dismisses the dialog and shows the generic failure
					// string.
					LoadingDailog.dismiss();
					ToastUtils.showShort(activity.getString(R.string.request_failure));
				}
			});
		} else {
			// With no connection, no request is sent and the dialog is dismissed at once.
			LoadingDailog.dismiss();
			ToastUtils.showShort(activity.getString(R.string.no_networks_found));
		}
	}

	private void showData(GetPenmanDetailResponse obj) {
		// A null obj leaves the page untouched. The helpers below read the gpdr field rather than
		// obj, which matches because the only caller passes gpdr.
		if (obj != null) {
			ImageLoaderUtils.getInstance(activity).loadImage(obj.getBackPic(), iv_pic);
			// Empty names are stored as "" so the share texts concatenate an empty part.
			if (!TextUtils.isEmpty(obj.getTrueName())) {
				TrueName = obj.getTrueName();
				tv_name.setText(obj.getTrueName());
			} else {
				TrueName = "";
				tv_name.setText("");
			}
			if (!TextUtils.isEmpty(obj.getPenName())) {
				PenName = obj.getPenName();
				name_bi.setText("(" + obj.getPenName() + ")");
			} else {
				PenName = "";
				name_bi.setText("");
			}
			// The same bundled font is applied to the title, the name and the section headings.
			TypeFaceUtil.setTypeFace(activity, "xiaobiaosongjt.ttf", tv_name);
			// 设置标签
			setSign();

			// IsAttend "2" shows the followed label. Any other value shows the follower count,
			// with "0" when the count is empty; for example, AttendNum "12" gives "关注 12".
			if (TextUtils.equals("2", obj.getIsAttend())) {
				isAttention = true;
				bt_guanZhu.setText("已关注");
			} else {
				isAttention = false;
				String string = TextUtils.isEmpty(obj.getAttendNum()) ? "0" : obj.getAttendNum();
				bt_guanZhu.setText("关注 " + string);
			}
			tv_jianJie.setText(obj.getIntro());
			// NPrice is shown per square chi and AveragePrice per piece, both concatenated as they
			// come from the server.
			tv_runGe.setText("润格 " + obj.getNPrice() + "元/平尺");
			tv_junJia.setText("均价 " + obj.getAveragePrice() + "元/件");

			// 添加评价
			setEvaluation();
			// 添加样品
			setSample();
			// 优惠券
			setCoupon(gpdr.getCoupon());

			// The dialog is dismissed only after every section has been filled.
			LoadingDailog.dismiss();
		}
	}

	/**
	 * @Description 关注／取消关注书法家
	 */
	private void AttendPenmanDeal() {
		// 判断网络是否连接
		if (NetWorkUtils.isConnectInternet(getActivity())) {
			// Returns silently until the detail has loaded and IsAttend is known. The current
			// IsAttend value is sent as the request's state argument, so the server receives the
			// state from before the toggle.
			if (gpdr == null || TextUtils.isEmpty(gpdr.getIsAttend())) {
				return;
			}
			AttendPenmanDealRequest request = new AttendPenmanDealRequest(UserManager.getUserID(), penmanUserID, gpdr.getIsAttend());
			BaseApi.api(request, new RequestCallBack<String>() {

				@Override
				public void onSuccess(ResponseInfo<String> responseInfo) {

					LogUtils.i(responseInfo.result);
					// Dismisses the dialog on any success callback, even though this flow does not
					// show one itself.
					LoadingDailog.dismiss();
					BaseResponse response = BaseResponse.getBaseResponse(responseInfo.result);
					if (response == null) {
						ToastUtils.showLong("返回数据异常");
					} else {
						if (TextUtils.equals(response.getMsgInt(), "1")) {
							ToastUtils.showShort(response.getMsgData());
						}

						if (response.getCode() == 1000) {
							// isAttention true means the user was following and has now
							// unfollowed. IsAttend becomes "1" and the button shows AttendNum as
							// it was in the loaded detail, without adjusting it.
							if (isAttention) {
								gpdr.setIsAttend("1");
								bt_guanZhu.setText("关注 " + gpdr.getAttendNum());
							} else {
								// After a new follow, the coupon list is fetched again so its rows
								// are rebuilt from the server. IsAttend becomes "2" so the coupon
								// rows' follow check sees it.
								PMCouponListForDetail(penmanUserID);
								gpdr.setIsAttend("2");
								bt_guanZhu.setText("已关注");
							}
							// The flip happens after the update, so the next tap sends and renders
							// the opposite action.
							isAttention = !isAttention;

						}
					}
				}

				@Override
				public void onFailure(HttpException error, String msg) {
					ToastUtils.showShort("请求失败");
				}
			});
		} else {
			// With no connection only a toast is shown, and no dialog is touched here.
			ToastUtils.showShort("网络未链接，请检查网络设置");
		}
	}

	/**
	 * 领取优惠券
	 * 
	 * @param id
	 *            批次ID
	 */
	private void GetCoupon(String id) {
		if (NetWorkUtils.isConnectInternet(getActivity())) {
			// Claims one coupon batch by its ID. The caller has already shown the "claiming"
			// dialog, and every branch below dismisses it.
			GetSJCouponRequest request = new GetSJCouponRequest(UserManager.getUserID(), Type, id);
			BaseApi.api(request, new RequestCallBack<String>() {

				@Override
				public void onSuccess(ResponseInfo<String> responseInfo) {
					LoadingDailog.dismiss();
					BaseResponse response = BaseResponse.getBaseResponse(responseInfo.result);
					if (response == null) {
						ToastUtils.showLong("返回数据异常");
					} else {
						if (TextUtils.equals(response.getMsgInt(), "1")) {
							ToastUtils.showShort(response.getMsgData());
						}
						// ==============请求成功================
						if (response.getCode() == 1000) {
							// On success the list is re-fetched so the claimed coupon's row is
							// rebuilt from the server's data.
							ToastUtils.showShort("领券成功");
							// 更新列表
							PMCouponListForDetail(penmanUserID);
						}
					}
				}

				@Override
				public void onFailure(HttpException error, String msg) {
					LoadingDailog.dismiss();
					ToastUtils.showShort(activity.getResources().getString(R.string.request_failure));
				}
			});
		} else {
			LoadingDailog.dismiss();
			ToastUtils.showShort("网络未链接，请检查网络设置");
		}
	}

	/**
	 * 详情页面优惠券列表
	 * 
	 * @param id
	 *            书法家ID
	 */
	private void PMCouponListForDetail(String id) {
		if (NetWorkUtils.isConnectInternet(getActivity())) {
			// Re-fetches the coupon list for this calligrapher and hands it to setCoupon, which
			// replaces all rows. It is called after a follow, after a claim and after a
			// share-coupon claim.
			PMCouponListForDetailRequest request = new PMCouponListForDetailRequest(UserManager.getUserID(), id);
			BaseApi.api(request, new RequestCallBack<String>() {

				@Override
				public void onSuccess(ResponseInfo<String> responseInfo) {
					LoadingDailog.dismiss();
					BaseResponse response = BaseResponse.getBaseResponse(responseInfo.result);
					if (response == null) {
						ToastUtils.showLong("返回数据异常");
					} else {
						if (TextUtils.equals(response.getMsgInt(), "1")) {
							ToastUtils.showShort(response.getMsgData());
						}
						// ==============请求成功================
						if (response.getCode() == 1000) {
							// Only the coupon rows are rebuilt. gpdr's own coupon list is not
							// replaced, and ShareActionListener still reads that original list.
							List<Coupon> list = Coupon.getclazz2(response.getData());
							setCoupon(list);
						}
					}
				}

				@Override
				public void onFailure(HttpException error, String msg) {
					LoadingDailog.dismiss();
					ToastUtils.showShort(activity.getResources().getString(R.string.request_failure));
				}
			});
		} else {
			// The no-network path only toasts, and it leaves any shown dialog to its caller.
			ToastUtils.showShort("网络未链接，请检查网络设置");
		}
	}

	/**
	 * 设置标签
	 */
	private void setSign() {
		// UserType "3" shows iv_ming and "4" shows iv_big, and any other value hides both.
		// IsBooked "1" shows iv_sign.
		String penType = gpdr.getUserType();
		iv_ming.setVisibility(TextUtils.equals("3", penType) ? View.VISIBLE : View.GONE);
		iv_big.setVisibility(TextUtils.equals("4", penType) ? View.VISIBLE : View.GONE);
		iv_sign.setVisibility(TextUtils.equals("1", gpdr.getIsBooked()) ? View.VISIBLE : View.GONE);
		String trend = gpdr.getTrend();
		// Trend "-1" picks the down arrow and "0" the right arrow. Any other value, including null
		// or empty, picks the up arrow.
		if (TextUtils.equals("-1", trend)) {
			iv_trend.setImageResource(R.drawable.search_arrow_down);
		} else if (TextUtils.equals("0", trend)) {
			iv_trend.setImageResource(R.drawable.search_arrow_right);
		} else {
			iv_trend.setImageResource(R.drawable.search_arrow_up);
		}
	}

	/**
	 * @Description 添加评价
	 */
	private void setEvaluation() {
		int evaNum = 0;
		// A null or non-numeric count throws here and is swallowed, so evaNum stays 0. For
		// example, "abc" yields the title "0条评价" and a hidden button.
		try {
			evaNum = Integer.parseInt(gpdr.getEvaluationNum());
		} catch (Exception e) {
		}
		tv_pingJia_title.setText(evaNum + "条评价");
		// The "more evaluations" button appears only when the count is positive.
		bt_pingJia.setVisibility(evaNum > 0 ? View.VISIBLE : View.GONE);
		TypeFaceUtil.setTypeFace(activity, "xiaobiaosongjt.ttf", tv_pingJia_title);
		// With no evaluations the method stops, so tv_noPingJia and the cards keep their layout
		// visibility.
		if (evaNum < 1) {
			return;
		}

		// A positive count with an empty or missing list also stops here, before any card is
		// shown.
		if (gpdr.getEvaluation() == null || gpdr.getEvaluation().isEmpty()) {
			return;
		}

		tv_noPingJia.setVisibility(View.GONE);
		final Evaluation eva = gpdr.getEvaluation().get(0);
		ll_pingJia1.setVisibility(View.VISIBLE);
		// The avatar is loaded through RoundImageLoaderUtil and the attached images through
		// ImageLoaderUtils.
		RoundImageLoaderUtil.getInstance(activity, 500).loadImage(eva.getEPhoto(), iv_acatar1);
		tv_id1.setText(eva.getENickName());
		tv_comment1.setText(eva.getEContent());
		if (eva.getImageData() != null && eva.getImageData().size() > 0) {
			hsv_image1.setVisibility(View.VISIBLE);
			// At most three thumbnails are built even when more images exist. The viewer opened
			// from any of them still gets the whole list.
			for (int i = 0; i < eva.getImageData().size() && i < 3; i++) {
				ImageView iv = new ImageView(activity);
				int Layoutwidth = ScreenUtils.dip2px(activity, 70);
				// Each thumbnail is a square one third of the width left after a 70dp allowance
				// and 40px. For example, on a 1080px screen where dip2px(70) returns 210, (1080 -
				// 210 - 40) / 3 = 276. Three thumbnails plus two 20px gaps then take 868px.
				int width = (ScreenUtils.getScreenWidth(activity) - Layoutwidth - 40) / 3;
				// Only the first thumbnail has no left margin, so the 20px gaps fall between
				// images and not before the first.
				if (i == 0) {
					LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(width, width);
					iv.setLayoutParams(lp);
					iv.setScaleType(ScaleType.CENTER_CROP);
					ll_image1.addView(iv);
				} else {
					LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(width, width);
					lp.setMargins(20, 0, 0, 0);
					iv.setLayoutParams(lp);
					iv.setScaleType(ScaleType.CENTER_CROP);
					ll_image1.addView(iv);
				}
				// The empty_img fallback drawables are set right before each load.
				ImageLoaderUtils.setErrImage(R.drawable.empty_img, R.drawable.empty_img, R.drawable.empty_img);
				ImageLoaderUtils.getInstance(activity).loadImage(eva.getImageData().get(i).getEPicPath(), iv);
				// The loop index is copied into a final local for the anonymous listener. The
				// viewer opens at that position within the full image list.
				final int index = i;
				iv.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						// 查看大图
						ArrayList<String> image = new ArrayList<String>();
						for (int j = 0; j < eva.getImageData().size(); j++) {
							image.add(eva.getImageData().get(j).getEPicPath());
						}
						startActivity(ForLargeImageActivity.getIntent(activity, index, image));

					}
				});
			}

			if (!TextUtils.isEmpty(eva.getReContent())) {
				rl_reContent1.setVisibility(View.VISIBLE);
				tv_re_content1.setText(eva.getReContent());
			}

		} else {
			hsv_image1.setVisibility(View.GONE);

		}
		// Sets the reply row for every case, including evaluations without images, where the image
		// branch above is skipped.
		if (TextUtils.isEmpty(eva.getReContent())) {
			rl_reContent1.setVisibility(View.GONE);
		} else {
			rl_reContent1.setVisibility(View.VISIBLE);
			tv_re_content1.setText(eva.getReContent());
		}
		// The second card is considered only when the count says there are at least two.
		if (evaNum < 2) {
			return;
		}

		// ll_pingJia2 is made visible before checking that a second entry exists. If the list has
		// fewer than two, it shows with its inflated contents.
		ll_pingJia2.setVisibility(View.VISIBLE);
		if (gpdr.getEvaluation() == null || gpdr.getEvaluation().size() < 2) {
			return;
		}
		// The second card mirrors the first, using the widgets ending in 2.
		final Evaluation eva2 = gpdr.getEvaluation().get(1);
		RoundImageLoaderUtil.getInstance(activity, 500).loadImage(eva2.getEPhoto(), iv_acatar2);
		tv_id2.setText(eva2.getENickName());
		tv_comment2.setText(eva2.getEContent());
		if (eva2.getImageData() != null && eva2.getImageData().size() > 0) {
			hsv_image2.setVisibility(View.VISIBLE);
			for (int i = 0; i < eva2.getImageData().size() && i < 3; i++) {
				ImageView iv = new ImageView(activity);
				int Layoutwidth = ScreenUtils.dip2px(activity, 70);
				int width = (ScreenUtils.getScreenWidth(activity) - Layoutwidth - 40) / 3;
				if (i == 0) {
					LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(width, width);
					iv.setLayoutParams(lp);
					iv.setScaleType(ScaleType.CENTER_CROP);
					ll_image2.addView(iv);
				} else {
					LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(width, width);
					lp.setMargins(20, 0, 0, 0);
					iv.setLayoutParams(lp);
					iv.setScaleType(ScaleType.CENTER_CROP);
					ll_image2.addView(iv);
				}
				// Unlike the first card, the second card's thumbnails load through
				// RoundImageLoaderUtil with its own error drawables.
				RoundImageLoaderUtil.setErrImage(R.drawable.empty_img, R.drawable.empty_img, R.drawable.empty_img);
				RoundImageLoaderUtil.getInstance(activity, 0).loadImage(eva2.getImageData().get(i).getEPicPath(), iv);
				final int index = i;
				iv.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						// 查看大图
						ArrayList<String> image = new ArrayList<String>();
						for (int j = 0; j < eva2.getImageData().size(); j++) {
							image.add(eva2.getImageData().get(j).getEPicPath());
						}
						startActivity(ForLargeImageActivity.getIntent(activity, index, image));
					}
				});
			}

			if (!TextUtils.isEmpty(eva2.getReContent())) {
				rl_reContent2.setVisibility(View.VISIBLE);
				tv_re_content2.setText(eva2.getReContent());
			}

		} else {
			hsv_image2.setVisibility(View.GONE);
		}
		// Covers the reply row whether or not the second evaluation has images.
		if (TextUtils.isEmpty(eva2.getReContent())) {
			rl_reContent2.setVisibility(View.GONE);
		} else {
			rl_reContent2.setVisibility(View.VISIBLE);
			tv_re_content2.setText(eva2.getReContent());
		}
	}

	// ---------------------------------------------添加样品
	private void setSample() {
		int sampleNum = 0;
		try {
			// Same count rule as the evaluations: a null or unparseable value leaves 0, which
			// hides the button and shows "0 幅样品".
			sampleNum = Integer.parseInt(gpdr.getSampleNum());
		} catch (Exception ee) {
		}
		bt_sample.setVisibility(sampleNum > 0 ? View.VISIBLE : View.GONE);
		tv_sample_title.setText(sampleNum + " 幅样品");
		TypeFaceUtil.setTypeFace(activity, "xiaobiaosongjt.ttf", tv_sample_title);
		// With no samples, tv_noSample keeps its layout visibility and neither card is shown.
		if (sampleNum < 1) {
			return;
		}

		// A positive count with no sample list also stops before the first card.
		if (gpdr.getSample() == null || gpdr.getSample().isEmpty()) {
			return;
		}
		tv_noSample.setVisibility(View.GONE);
		ll_sample1_ll.setVisibility(View.VISIBLE);

		// The first sample fills the unsuffixed card views.
		Sample sample1 = gpdr.getSample().get(0);
		ImageLoaderUtils.setErrImage(R.drawable.empty_img, R.drawable.empty_img, R.drawable.empty_img);
		ImageLoaderUtils.getInstance(activity).loadImage(sample1.getArtPic(), iv_sample1);
		tv_price1.setText(sample1.getPrice());
		tv_sample_name1.setText(sample1.getProductName());
		TypeFaceUtil.setTypeFace(activity, "xiaobiaosongjt.ttf", tv_sample_name1);
		// The badge is driven only when getState() is "1". IsPublicGoodSample "1" shows the gray
		// badge, "2" the colored one, and any other value hides it.
		if (TextUtils.equals("1", UserManager.getState())) {
			if (TextUtils.equals("1", sample1.getIsPublicGoodSample())) {
				public_welfare.setVisibility(View.VISIBLE);
				public_welfare.setImageResource(R.drawable.public_welfare_gray);
			} else if (TextUtils.equals("2", sample1.getIsPublicGoodSample())) {
				public_welfare.setVisibility(View.VISIBLE);
				public_welfare.setImageResource(R.drawable.public_welfare);
			} else {
				public_welfare.setVisibility(View.GONE);
			}
		}
		// The style line joins ShowType, WordType and Size with slashes, for example "立轴/行书/4尺".
		tv_sample_style1.setText(sample1.getShowType() + "/" + sample1.getWordType() + "/" + sample1.getSize());
		// CouponsRatio is shown as a percentage, and an empty value shows "0%".
		tv_sample_coupon1.setText("可用券 ：" + (TextUtils.isEmpty(sample1.getCouponsRatio()) ? "0" : sample1.getCouponsRatio()) + "%");

		// The gray and red colors are the inactive and active states. IsZan or IsCollect "2"
		// paints the icon, count and label red.
		int co1 = activity.getResources().getColor(R.color.MP_text_888);
		int co2 = activity.getResources().getColor(R.color.red);
		tv_zan_number1.setText(TextUtils.isEmpty(sample1.getZanNum()) ? "0" : sample1.getZanNum()); // 点赞数量
		tv_zan_number1.setTextColor(TextUtils.equals("2", sample1.getIsZan()) ? co2 : co1);
		iv_zan.setImageResource(TextUtils.equals("2", sample1.getIsZan()) ? R.drawable.zan_red_icon : R.drawable.zan_icon);
		tv_zan.setTextColor(TextUtils.equals("2", sample1.getIsZan()) ? co2 : co1);
		tv_favorite_number1.setText(TextUtils.isEmpty(sample1.getCollectNum()) ? "0" : sample1.getCollectNum()); // 收藏数量
		tv_favorite_number1.setTextColor(TextUtils.equals("2", sample1.getIsCollect()) ? co2 : co1);
		iv_favorite.setImageResource(TextUtils.equals("2", sample1.getIsCollect()) ? R.drawable.collect_red_icon : R.drawable.collect_icon);
		tv_favorite.setTextColor(TextUtils.equals("2", sample1.getIsCollect()) ? co2 : co1);
		tv_trade_number1.setText(TextUtils.isEmpty(sample1.getBookedNum()) ? "0" : sample1.getBookedNum()); // 交易数量

		// The click reads the sample from gpdr at click time and opens its works detail with the
		// art ID and public-good flag.
		ll_sample1.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {// 进入作品详情页面
				Fragment fragment = new WorksDetailsFragment();
				Bundle bundle = new Bundle();
				bundle.putString("ID", gpdr.getSample().get(0).getArtID());
				bundle.putString("IsPublicGoodSample", gpdr.getSample().get(0).getIsPublicGoodSample());
				fragment.setArguments(bundle);
				FragmentManagerUtils.add(getActivity(), R.id.fl_content_main, fragment, true);

			}
		});
		// A final alias lets the listeners capture the sample. Thumbup and CancelCollect mutate
		// this same object, so the next click sees the updated IsZan and IsCollect.
		final Sample sample = sample1;
		zan_ll.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				String userID = UserManager.getUserID();
				if (!TextUtils.isEmpty(userID)) {
					// IsZan "1" sends type "1" (like), and "2" sends type "2" (cancel). Any other
					// value makes the tap do nothing. The last argument "1" selects the first
					// card's views for repainting.
					if (TextUtils.equals("1", sample.getIsZan())) {
						// 点赞操作
						Thumbup(sample.getArtID(), "1", userID, sample, "1");
					} else if (TextUtils.equals("2", sample.getIsZan())) {
						// 取消该赞操作
						Thumbup(sample.getArtID(), "2", userID, sample, "1");

					}
				} else {// 未登录
					UserManager.showUnLoginDialog(activity, true);
				}

			}
		});

		shoucang_ll.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				String userID = UserManager.getUserID();
				if (!TextUtils.isEmpty(userID)) {
					// Collect follows the same rule: IsCollect "1" sends type "1" and "2" sends
					// type "2", both for the first card.
					if (TextUtils.equals("1", sample.getIsCollect())) {
						// 收藏
						CancelCollect(sample.getArtID(), "1", userID, sample, "1");

					} else if (TextUtils.equals("2", sample.getIsCollect())) {
						// 取消收藏
						CancelCollect(sample.getArtID(), "2", userID, sample, "1");

					}
				} else {// 未登录
					UserManager.showUnLoginDialog(activity, true);
				}

			}
		});

		// The second card is built only when both the count and the list reach two.
		if (sampleNum < 2) {
			return;
		}

		if (gpdr.getSample() == null || gpdr.getSample().size() < 2) {
			return;
		}
		// The second card's container becomes visible only after both checks pass.
		ll_sample2_ll.setVisibility(View.VISIBLE);

		Sample sample2 = gpdr.getSample().get(1);
		ImageLoaderUtils.setErrImage(R.drawable.empty_img, R.drawable.empty_img, R.drawable.empty_img);
		ImageLoaderUtils.getInstance(activity).loadImage(sample2.getArtPic(), iv_sample2);
		tv_price2.setText(sample2.getPrice());
		tv_sample_name2.setText(sample2.getProductName());
		TypeFaceUtil.setTypeFace(activity, "xiaobiaosongjt.ttf", tv_sample_name2);
		if (TextUtils.equals("1", UserManager.getState())) {
			if (TextUtils.equals("1", sample2.getIsPublicGoodSample())) {
				// The second card's badge follows the same state and IsPublicGoodSample rules as
				// the first card.
				public_welfare2.setVisibility(View.VISIBLE);
				public_welfare2.setImageResource(R.drawable.public_welfare_gray);
			} else if (TextUtils.equals("2", sample2.getIsPublicGoodSample())) {
				public_welfare2.setVisibility(View.VISIBLE);
				public_welfare2.setImageResource(R.drawable.public_welfare);
			} else {
				public_welfare2.setVisibility(View.GONE);
			}
		}
		tv_sample_style2.setText(sample2.getShowType() + "/" + sample2.getWordType() + "/" + sample2.getSize());
		tv_sample_coupon2.setText("可用券 ：" + (TextUtils.isEmpty(sample2.getCouponsRatio()) ? "0" : sample2.getCouponsRatio()) + "%");

		int co3 = activity.getResources().getColor(R.color.MP_text_888);
		int co4 = activity.getResources().getColor(R.color.red);
		tv_zan_number2.setText(TextUtils.isEmpty(sample2.getZanNum()) ? "0" : sample2.getZanNum()); // 点赞数量
		tv_zan_number2.setTextColor(TextUtils.equals("2", sample2.getIsZan()) ? co4 : co3);
		iv_zan2.setImageResource(TextUtils.equals("2", sample2.getIsZan()) ? R.drawable.zan_red_icon : R.drawable.zan_icon);
		tv_zan2.setTextColor(TextUtils.equals("2", sample2.getIsZan()) ? co4 : co3);
		tv_favorite_number2.setText(TextUtils.isEmpty(sample2.getCollectNum()) ? "0" : sample2.getCollectNum()); // 收藏数量
		tv_favorite_number2.setTextColor(TextUtils.equals("2", sample2.getIsCollect()) ? co4 : co3);
		iv_favorite2.setImageResource(TextUtils.equals("2", sample2.getIsCollect()) ? R.drawable.collect_red_icon : R.drawable.collect_icon);
		tv_favorite2.setTextColor(TextUtils.equals("2", sample2.getIsCollect()) ? co4 : co3);
		tv_trade_number2.setText(TextUtils.isEmpty(sample2.getBookedNum()) ? "0" : sample2.getBookedNum()); // 交易数量

		ll_sample2.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) { // 进入作品详情页面
				Fragment fragment = new WorksDetailsFragment();
				Bundle bundle = new Bundle();
				bundle.putString("ID", gpdr.getSample().get(1).getArtID());
				bundle.putString("IsPublicGoodSample", gpdr.getSample().get(1).getIsPublicGoodSample());
				fragment.setArguments(bundle);
				FragmentManagerUtils.add(getActivity(), R.id.fl_content_main, fragment, true);

			}
		});
		// The second card's like and collect taps pass sampleType "2", so the handlers repaint the
		// views ending in 2.
		final Sample sample3 = sample2;
		zan_two_ll.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				String userID = UserManager.getUserID();
				if (!TextUtils.isEmpty(userID)) {
					if (TextUtils.equals("1", sample3.getIsZan())) {
						// 点赞操作
						Thumbup(sample3.getArtID(), "1", userID, sample3, "2");
					} else if (TextUtils.equals("2", sample3.getIsZan())) {
						// 取消该赞操作
						Thumbup(sample3.getArtID(), "2", userID, sample3, "2");
					}
				} else {// 未登录
					UserManager.showUnLoginDialog(activity, true);
				}

			}
		});

		shoucang_two_ll.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				String userID = UserManager.getUserID();
				if (!TextUtils.isEmpty(userID)) {
					if (TextUtils.equals("1", sample3.getIsCollect())) {
						// 收藏
						CancelCollect(sample3.getArtID(), "1", userID, sample3, "2");
					} else if (TextUtils.equals("2", sample3.getIsCollect())) {
						// 取消收藏
						CancelCollect(sample3.getArtID(), "2", userID, sample3, "2");
					}
				} else {// 未登录
					UserManager.showUnLoginDialog(activity, true);
				}

			}
		});
	}

	/*
	 * --------------------------------收藏／取消收藏 ID 作品ID Type 收藏类型： 1：收藏 2：取消收藏
	 * UserID 用户ID
	 */
	private void CancelCollect(String ID, final String type, String userID, final Sample sample, final String sampleType) {
		// Sends a collect (type "1") or cancel (type "2") for one artwork. On success it updates
		// the captured Sample and repaints the card chosen by sampleType.
		if (!NetWorkUtils.isConnectInternet(getActivity())) {
			ToastUtils.showShort("网络未链接，请检查网络设置");
			LoadingDailog.dismiss();
		} else {
			CancelCollectRequest request = new CancelCollectRequest(userID, ID, type);
			BaseApi.api(request, new RequestCallBack<String>() {

				@Override
				public void onSuccess(ResponseInfo<String> responseInfo) {

					LogUtils.i(responseInfo.result);
					// A null parse result produces no toast and skips the dismiss below.
					BaseResponse response = BaseResponse.getBaseResponse(responseInfo.result);
					if (response != null) {
						if (TextUtils.equals(response.getMsgInt(), "1")) {
							ToastUtils.showShort(response.getMsgData());
						}
						// ==============请求成功================
						if (response.getCode() == 1000) {// 成功
							ToastUtils.showShort(response.getMsgData());
							// A collect adds one to CollectNum, treating an empty count as 0 so it
							// becomes "1"; for example, "5" becomes "6". IsCollect is set to "2"
							// so the next tap cancels.
							if (TextUtils.equals("1", type)) { // 收藏
								if (TextUtils.isEmpty(sample.getCollectNum())) {
									sample.setCollectNum("1");
								} else {
									int newCount = Integer.parseInt(sample.getCollectNum()) + 1;
									sample.setCollectNum(newCount + "");
								}
								sample.setIsCollect("2");
								// sampleType "1" repaints the first card, and any other value
								// repaints the second.
								if (TextUtils.equals("1", sampleType)) {
									tv_favorite_number1.setText(sample.getCollectNum());
									tv_favorite_number1.setTextColor(activity.getResources().getColor(R.color.red));
									iv_favorite.setImageResource(R.drawable.collect_red_icon);
									tv_favorite.setTextColor(activity.getResources().getColor(R.color.red));
								} else {
									tv_favorite_number2.setText(sample.getCollectNum());
									tv_favorite_number2.setTextColor(activity.getResources().getColor(R.color.red));
									iv_favorite2.setImageResource(R.drawable.collect_red_icon);
									tv_favorite2.setTextColor(activity.getResources().getColor(R.color.red));
								}

							} else {// 取消收藏
								// A cancel sets IsCollect "1" and subtracts one from the stored
								// count; for example, "6" becomes "5".
								sample.setIsCollect("1");
								int newCount = Integer.parseInt(sample.getCollectNum()) - 1;
								sample.setCollectNum(newCount + "");
								if (TextUtils.equals("1", sampleType)) {
									tv_favorite_number1.setText(sample.getCollectNum());
									tv_favorite_number1.setTextColor(activity.getResources().getColor(R.color.MP_text_888));
									iv_favorite.setImageResource(R.drawable.collect_icon);
									tv_favorite.setTextColor(activity.getResources().getColor(R.color.MP_text_888));
								} else {
									tv_favorite_number2.setText(sample.getCollectNum());
									tv_favorite_number2.setTextColor(activity.getResources().getColor(R.color.MP_text_888));
									iv_favorite2.setImageResource(R.drawable.collect_icon);
									tv_favorite2.setTextColor(activity.getResources().getColor(R.color.MP_text_888));
								}

							}

						}

						LoadingDailog.dismiss();
					}

				}

				@Override
				public void onFailure(HttpException error, String msg) {
					LoadingDailog.dismiss();
					ToastUtils.showShort("请求失败");

				}
			});
		}
	}

	/*
	 * ----------------------------作品点赞 ID 作品ID Type 点赞类型： 1：点赞 2：取消赞 UserID
	 * 用户ID
	 */
	private void Thumbup(String ID, final String type, String userID, final Sample sample, final String sampleType) {

		// Mirrors CancelCollect for likes: type "1" likes and "2" cancels. It updates ZanNum and
		// IsZan on the captured Sample and repaints the card chosen by sampleType.
		if (!NetWorkUtils.isConnectInternet(getActivity())) {
			ToastUtils.showShort("网络未链接，请检查网络设置");
			LoadingDailog.dismiss();
		} else {
			ThumbupRequest request = new ThumbupRequest(userID, ID, type);
			BaseApi.api(request, new RequestCallBack<String>() {

				@Override
				public void onSuccess(ResponseInfo<String> responseInfo) {
					LogUtils.i(responseInfo.result);
					BaseResponse response = BaseResponse.getBaseResponse(responseInfo.result);
					if (response != null) {
						if (TextUtils.equals(response.getMsgInt(), "1")) {
							ToastUtils.showShort(response.getMsgData());
						}
						// ==============请求成功================
						if (response.getCode() == 1000) {
							ToastUtils.showShort(response.getMsgData());
							// A like adds one to ZanNum, with an empty count becoming "1", and
							// sets IsZan to "2" so the next tap cancels.
							if (TextUtils.equals("1", type)) { // 点赞操作
								if (TextUtils.isEmpty(sample.getZanNum())) {
									sample.setZanNum("1");
								} else {
									int newCount = Integer.parseInt(sample.getZanNum()) + 1;
									sample.setZanNum(newCount + "");
								}
								sample.setIsZan("2");
								if (TextUtils.equals("1", sampleType)) {
									tv_zan_number1.setText(sample.getZanNum());
									tv_zan_number1.setTextColor(activity.getResources().getColor(R.color.red));
									iv_zan.setImageResource(R.drawable.zan_red_icon);
									tv_zan.setTextColor(activity.getResources().getColor(R.color.red));
								} else {
									tv_zan_number2.setText(sample.getZanNum());
									tv_zan_number2.setTextColor(activity.getResources().getColor(R.color.red));
									iv_zan2.setImageResource(R.drawable.zan_red_icon);
									tv_zan2.setTextColor(activity.getResources().getColor(R.color.red));
								}

							} else {// 2 取消赞操作
								// Cancelling sets IsZan "1" and lowers the count by one; for
								// example, "3" becomes "2".
								sample.setIsZan("1");
								int newCount = Integer.parseInt(sample.getZanNum()) - 1;
								sample.setZanNum(newCount + "");
								if (TextUtils.equals("1", sampleType)) {
									tv_zan_number1.setText(sample.getZanNum());
									tv_zan_number1.setTextColor(activity.getResources().getColor(R.color.MP_text_888));
									iv_zan.setImageResource(R.drawable.zan_icon);
									tv_zan.setTextColor(activity.getResources().getColor(R.color.MP_text_888));
								} else {
									tv_zan_number2.setText(sample.getZanNum());
									tv_zan_number2.setTextColor(activity.getResources().getColor(R.color.MP_text_888));
									iv_zan2.setImageResource(R.drawable.zan_icon);
									tv_zan2.setTextColor(activity.getResources().getColor(R.color.MP_text_888));
								}

							}
						}
						LoadingDailog.dismiss();
					}
				}

				@Override
				public void onFailure(HttpException error, String msg) {
					LoadingDailog.dismiss();
					ToastUtils.showShort("请求失败");

				}
			});
		}
	}

	// ---------------------------------------优惠券信息---------
	private void setCoupon(List<Coupon> list) {
		// Called with the detail's initial coupons from showData and with each re-fetched list. A
		// null list counts as zero and shows tv_noCoupon.
		TypeFaceUtil.setTypeFace(activity, "xiaobiaosongjt.ttf", tv_coupon_title);
		int couponNum = list == null ? 0 : list.size();
		tv_noCoupon.setVisibility(couponNum <= 0 ? View.VISIBLE : View.GONE);
		mlv_coupon.setVisibility(couponNum <= 0 ? View.GONE : View.VISIBLE);
		// Old rows are removed first, so a refresh never duplicates coupons.
		ll_coupon_list.removeAllViews();
		// One holder is re-injected for each inflated row, so after the loop it points at the last
		// row. The listeners set in setLable capture the coupon, not the holder.
		ViewHolder viewHolder = new ViewHolder();
		for (int i = 0; list != null && i < list.size(); i++) {
			View convertView = activity.getLayoutInflater().inflate(R.layout.coupon_item_penman, null);
			viewHolder.findView(convertView);
			setLable(list, i, viewHolder);
			ll_coupon_list.addView(convertView);
		}
	}

	/**
	 * Holds the widgets of one coupon_item_penman row, filled by xUtils injection in findView.
	 */
	static class ViewHolder {
		@ViewInject(R.id.tv_amount)
		public TextView tv_amount;
		@ViewInject(R.id.tv_tv1)
		public TextView tv_tv1;
		@ViewInject(R.id.tv_tv2)
		public TextView tv_tv2;
		@ViewInject(R.id.tv_time)
		public TextView tv_time;
		@ViewInject(R.id.tv_get_quan)
		public TextView tv_get_quan;
		@ViewInject(R.id.rl_coupon)
		public RelativeLayout rl_coupon;
		@ViewInject(R.id.money)
		public TextView money;
		@ViewInject(R.id.cut)
		public View cut;
		@ViewInject(R.id.footerview)
		public View footerview;

		/** 初始化view */
		public void findView(View view) {
			ViewUtils.inject(this, view);
		}
	}

	public void setLable(final List<Coupon> list, int position, ViewHolder viewHolder) {
		final Coupon obj = list.get(position);
		// isAll is fixed to false here, so every row takes the calligrapher-specific look: gpdr's
		// TrueName, "书家专用", black text, a red amount and coupon_bg2.
		boolean isAll = false;
		viewHolder.tv_tv1.setText(isAll ? "墨品券" : gpdr.getTrueName());
		viewHolder.tv_tv2.setText(isAll ? "全程通用" : "书家专用");
		viewHolder.tv_tv1.setTextColor(isAll ? activity.getResources().getColor(R.color.MP_text_jin) : Color.BLACK);
		viewHolder.tv_tv2.setTextColor(isAll ? activity.getResources().getColor(R.color.MP_text_jin) : Color.BLACK);
		viewHolder.cut.setBackgroundColor(isAll ? activity.getResources().getColor(R.color.MP_text_jin) : Color.BLACK);
		viewHolder.money.setTextColor(isAll ? activity.getResources().getColor(R.color.MP_text_jin) : activity.getResources().getColor(R.color.mp_text_red));
		viewHolder.tv_amount.setTextColor(isAll ? activity.getResources().getColor(R.color.MP_text_jin) : activity.getResources().getColor(R.color.mp_text_red));
		viewHolder.tv_time.setTextColor(isAll ? Color.WHITE : Color.BLACK);
		viewHolder.rl_coupon.setBackgroundResource(isAll ? R.drawable.coupon_bg1 : R.drawable.coupon_bg2);
		viewHolder.tv_time.setText("有效期至" + obj.getEndTime());
		viewHolder.tv_amount.setText(obj.getAmount());
		// The footer appears only on the last row. For example, with three coupons only position 2
		// satisfies 2 >= 3 - 1.
		viewHolder.footerview.setVisibility(position >= list.size() - 1 ? View.VISIBLE : View.GONE);
		// Type "1" reads as follow-to-claim, "2" as share-to-claim, and "3" or "4" as claim-now.
		// Any other type leaves the label's layout text.
		if (TextUtils.equals(obj.getType(), "1")) {
			viewHolder.tv_get_quan.setText("关注领取");
		} else if (TextUtils.equals(obj.getType(), "2")) {
			viewHolder.tv_get_quan.setText("分享领取");
		} else if (TextUtils.equals(obj.getType(), "3") || TextUtils.equals(obj.getType(), "4")) {
			viewHolder.tv_get_quan.setText("立即领取");
		}

		viewHolder.tv_get_quan.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Every action needs a logged-in user, and without one the login dialog is shown.
				String Userid = UserManager.getUserID();
				if (TextUtils.isEmpty(Userid)) {
					UserManager.showUnLoginDialog(activity, true);
				} else {
					if (TextUtils.equals(obj.getType(), "1")) {
						// For follow coupons, an existing follow (IsAttend "2") only toasts.
						// Otherwise attend() sends the follow, which on success refreshes the
						// coupon list.
						if (TextUtils.equals("2", gpdr.getIsAttend())) {
							ToastUtils.showShort("您已经关注过了!");
						} else {
							attend();
						}
					} else if (TextUtils.equals(obj.getType(), "2")) {
						// For share coupons, the share dialog opens. A completed share then claims
						// every type "2" batch in the detail's coupon list.
						showShareDialog(gpdr);
					} else if (TextUtils.equals(obj.getType(), "3") || TextUtils.equals(obj.getType(), "4")) {
						String userID = UserManager.getUserID();
						if (!TextUtils.isEmpty(userID)) {
							// For claim-now coupons, the dialog shown here is dismissed by every
							// branch of GetCoupon.
							LoadingDailog.show(activity, "正在领取，请稍后");
							GetCoupon(obj.getBatchID());
						} else {// 未登录
							UserManager.showUnLoginDialog(activity, true);
						}
					}

				}

			}
		});

	}

	/*
	 * ------------------分享
	 */
	void showShareDialog(final GetPenmanDetailResponse obj) {
		// The texts are built from TrueName and PenName as showData left them, and the link
		// carries penmanUserID. The comment and images come from SPUtils with fallbacks.
		final String title = "著名书法家" + TrueName + "(" + PenName + ")" + "的个人主页";
		final String comment = SPUtils.getString("share_comment", "");
		final String content = "直接向著名书法家" + TrueName + "(" + PenName + ")" + "定制你喜欢的书法作品。";
		final String url = "http://m.calligraphy-site.example/h5/page/penmaninfo?id=" + penmanUserID;
		final String image = SPUtils.getString("share_image", FileConstant.IMG_PATH);
		final String imageurl = SPUtils.getString("share_imageurl", "http://app.calligraphy-site.example/h5/resources/images/share.jpg");

		ShareDialog shareDialog = new ShareDialog(activity);
		shareDialog.show(new ShareDialog.OnItemClickListener() {
			@Override
			public void onItemClickListener(int postion, View view) {
				// isShareing is cleared for any position and set only when a share actually
				// starts, so onStop dismisses the dialog only for a real share.
				isShareing = false;
				switch (postion) {
				case 0:
					isShareing = true;
					LoadingDailog.show(activity, "正在通知微信，请稍后~");
					// Each share uses a fresh ShareDialog. Positions 0 and 1 send title, content,
					// local image, image URL and link; positions 2 and 3 drop the local image, and
					// position 3 adds the stored comment.
					new ShareDialog(activity).shareWechat(title, content, image, imageurl, url, new ShareActionListener(obj));
					break;
				case 1:
					isShareing = true;
					LoadingDailog.show(activity, "正在通知微信，请稍后~");
					new ShareDialog(activity).shareWechatMoments(title, content, image, imageurl, url, new ShareActionListener(obj));
					break;
				case 2:
					isShareing = true;
					LoadingDailog.show(activity, "正在通知QQ，请稍后~");
					new ShareDialog(activity).shareQQ(title, content, imageurl, url, new ShareActionListener(obj));
					break;
				case 3:
					isShareing = true;
					LoadingDailog.show(activity, "正在通知QQ，请稍后~");
					new ShareDialog(activity).shareQzone(title, content, comment, imageurl, url, new ShareActionListener(obj));
					break;
				case 4:
					isShareing = true;
					LoadingDailog.show(activity, "正在通知新浪，请稍后~");
					// The last target gets the content and link joined by one space as its text,
					// plus the image URL.
					new ShareDialog(activity).showSina(content + " " + url, imageurl, new ShareActionListener(obj));
					break;

				default:
					break;
				}
			}
		});
	}
	/**
	 * Set while a share hands off to another app, and read in onStop to close the loading dialog.
	 */
	protected boolean isShareing;

	/**
	 * Reports the ShareSDK result of one share. It captures the detail object passed when the
	 * dialog opened, so coupon claims use that object's coupon list.
	 */
	class ShareActionListener implements PlatformActionListener {
		private GetPenmanDetailResponse obj;

		public ShareActionListener(GetPenmanDetailResponse obj) {
			super();
			this.obj = obj;
		}

		@Override
		public void onCancel(Platform arg0, int arg1) {
			LoadingDailog.dismiss();
			LogUtils.i("onCancel" + arg0.getName());
			// Cancellation only closes the dialog and toasts. No coupon is claimed.
			ToastUtils.showLong("分享已经取消", Gravity.CENTER);
		}

		@Override
		public void onComplete(Platform arg0, int arg1, HashMap<String, Object> arg2) {
			LoadingDailog.dismiss();
			ToastUtils.showLong("分享成功", Gravity.CENTER);
			LogUtils.i("onCancel" + arg0.getName());
			// 调用分享成功接口
			if (obj == null || obj.getCoupon() == null || obj.getCoupon().size() <= 0) {
				return;
			}
			List<Coupon> list = obj.getCoupon();
			// Each type "2" coupon gets its own claim request, and each success re-fetches the
			// coupon list.
			for (int i = 0; i < list.size(); i++) {
				if (TextUtils.equals("2", list.get(i).getType())) {
					GetCouponShared(list.get(i).getBatchID());
				}
			}
		}

		@Override
		public void onError(Platform arg0, int arg1, Throwable arg2) {
			LoadingDailog.dismiss();
			// An error closes the dialog and toasts, and it logs the platform name with the
			// throwable's message.
			ToastUtils.showLong("分享失败", Gravity.CENTER);
			LogUtils.i(arg0.getName() + "onCancel " + arg2.getMessage());
		}
	}

	@Override
	public void onStop() {
		super.onStop();
		// Starting a share moves to another app and stops this fragment. The dialog from that
		// share is closed here, and the flag is cleared so later stops leave dialogs alone.
		if (isShareing) {
			LoadingDailog.dismiss();
			isShareing = false;
		}
	}

	/*
	 * --------------领取分享成功优惠券
	 * 
	 * @param BatchID
	 */
	private void GetCouponShared(String BatchID) {
		// Claims the coupon of one batch after a share. On success the coupon rows are rebuilt
		// through PMCouponListForDetail.
		if (!NetWorkUtils.isConnectInternet(getActivity())) {
			ToastUtils.showShort("网络未链接，请检查网络设置");
			LoadingDailog.dismiss();
		} else {
			String userID = UserManager.getUserID();
			GetCouponSharedRequest request = new GetCouponSharedRequest(userID, BatchID);
			BaseApi.api(request, new RequestCallBack<String>() {

				@Override
				public void onSuccess(ResponseInfo<String> responseInfo) {
					LogUtils.i(responseInfo.result);
					// A null response is ignored without a toast. Only code 1000 triggers the
					// refresh.
					BaseResponse response = BaseResponse.getBaseResponse(responseInfo.result);
					if (response != null) {
						if (TextUtils.equals(response.getMsgInt(), "1")) {
							ToastUtils.showShort(response.getMsgData());
						}
						// ==============请求成功================
						if (response.getCode() == 1000) {
							// 更新列表
							PMCouponListForDetail(penmanUserID);
						}
					}
				}

				@Override
				public void onFailure(HttpException error, String msg) {
					// A failure closes any dialog and shows the generic failure string, and the
					// coupon rows stay as they were.
					LoadingDailog.dismiss();
					ToastUtils.showShort(activity.getResources().getString(R.string.request_failure));
				}
			});
		}
	}
}
