/*
 * Coupon settings screen with three rows, one per coupon kind, each showing either a closed label
 * or the amount given. Tapping a row opens its editing fragment. GetNormalCoupon fetches the
 * entries for the current user, stores them in the list field, and passes them to resultHanlde,
 * which routes each entry to a row by its type. The fragment registers with the default EventBus
 * in initData and unregisters in onDestroy, and it refetches when a MyEventBus message of Coupon
 * arrives. Row clicks read the list at positions 0, 1 and 2 to pass isOpen and amount to the next
 * fragment.
 */
package cc.selderix.mopin.coupon.seller;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cc.selderix.mopin.R;
import cc.selderix.mopin.api.request.GetNormalCouponRequest;
import cc.selderix.mopin.api.response.GetNormalCouponResponse;
import cc.selderix.mopin.base.BaseApi;
import cc.selderix.mopin.base.BaseFragment;
import cc.selderix.mopin.base.BaseResponse;
import cc.selderix.mopin.usermanager.UserManager;
import cc.selderix.mopin.util.DataFormatSwitchUtil;
import cc.selderix.mopin.util.FragmentManagerUtils;
import cc.selderix.mopin.util.MyEventBus;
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

import de.greenrobot.event.EventBus;

import java.util.List;

/**
 * 发券
 */
public class ConponNormalChangeFragment extends BaseFragment {
	@ViewInject(R.id.rl_cg_attention)
	RelativeLayout rl_cg_attention;
	@ViewInject(R.id.rl_cg_share)
	RelativeLayout rl_cg_share;
	@ViewInject(R.id.rl_cg_first)
	RelativeLayout rl_cg_first;
	@ViewInject(R.id.tv_cg_attention_data)
	TextView tv_cg_attention_data;
	@ViewInject(R.id.tv_cg_share_data)
	TextView tv_cg_share_data;
	@ViewInject(R.id.tv_cg_first_data)
	TextView tv_cg_first_data;
	/**
	 * Last list fetched from the server. It is null until the first successful fetch, which row
	 * clicks check through hasEntry.
	 */
	private List<GetNormalCouponResponse> list;

	@Override
	public View initView(LayoutInflater inflater) {
		view = inflater.inflate(R.layout.coupon_normal_manager_fragment, null);
		ViewUtils.inject(this, view);
		initTitle();
		initData();
		return view;
	}

	private void initTitle() {
		TitleUtil titleUtil = new TitleUtil(view);
		titleUtil.tv_title.setText("发券");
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
				titleUtil.tv_title);
	}

	private void initData() {
		GetNormalCoupon();
		EventBus.getDefault().register(this);
	}

	@OnClick({ R.id.rl_cg_attention, R.id.rl_cg_share, R.id.rl_cg_first })
	public void methodClick(View v) {
		Fragment fragment;
		Bundle bundle = new Bundle();
		switch (v.getId()) {
		case R.id.rl_cg_attention:
			// Nothing opens until the list has loaded and holds an entry at this position.
			if (!hasEntry(0)) {
				break;
			}
			fragment = new CouponNormalChangeFragment1();
			setFragmentArguments(fragment, bundle, 0);
			FragmentManagerUtils.add(activity, R.id.fl_content_main,
					fragment, true);
			break;
		case R.id.rl_cg_share:
			if (!hasEntry(1)) {
				break;
			}
			fragment = new CouponNormalChangeFragment2();
			setFragmentArguments(fragment, bundle, 1);
			FragmentManagerUtils.add(activity, R.id.fl_content_main, fragment,
					true);
			break;
		case R.id.rl_cg_first:
			if (!hasEntry(2)) {
				break;
			}
			fragment = new CouponNormalChangeFragment3();
			setFragmentArguments(fragment, bundle, 2);
			FragmentManagerUtils.add(activity, R.id.fl_content_main, fragment,
					true);
			break;
		default:
			break;
		}
	}

	/**
	 * True only when the list is loaded and index i exists; for example, i = 2 needs at least
	 * three entries.
	 */
	private boolean hasEntry(int i) {
		return list != null && i < list.size();
	}

	/**
	 * Passes isOpen as it is, and passes amount after DataFormatSwitchUtil.string2int turns it
	 * into a whole number and then back into text.
	 */
	private void setFragmentArguments(Fragment fragment, Bundle bundle, int i) {
		bundle.putString("isOpen", list.get(i).getIsOpen());
		bundle.putString("amount", DataFormatSwitchUtil.string2int(list.get(i).getAmount()) + "");
		fragment.setArguments(bundle);
	}

	/**
	 * EventBus calls this on the main thread for each posted MyEventBus; any message other than
	 * Coupon is ignored.
	 */
	public void onEventMainThread(MyEventBus event) {
		if (TextUtils.equals("Coupon", event.getmMsg())) {
			GetNormalCoupon();
		}
	}

	private void GetNormalCoupon() {
		if (NetWorkUtils.isConnectInternet(getActivity()) == true) {
			LoadingDailog.show(activity, "正在提交数据...");
			GetNormalCouponRequest request = new GetNormalCouponRequest(
					UserManager.getUserID());
			BaseApi.api(request, new RequestCallBack<String>() {
				@Override
				public void onSuccess(ResponseInfo<String> responseInfo) {
					LogUtils.i(responseInfo.result);
					BaseResponse response = BaseResponse
							.getBaseResponse(responseInfo.result);
					LoadingDailog.dismiss();
					// On code 1000 the data field is parsed into the list. On any other code, all
					// three status labels are hidden.
					if (response.getCode() == 1000) {
						String data = response.getData();
						// The parsed list replaces the stored one, so later row clicks use the
						// latest values.
						list = GetNormalCouponResponse.getclazz2(data);
						resultHanlde(list);
					} else {
						tv_cg_attention_data.setVisibility(View.GONE);
						tv_cg_share_data.setVisibility(View.GONE);
						tv_cg_first_data.setVisibility(View.GONE);
					}
				}

				@Override
				public void onFailure(HttpException error, String msg) {
					LoadingDailog.dismiss();
					ToastUtils.showShort("请求失败");
				}
			});
		} else {
			ToastUtils.showShort("网络未链接，请检查网络设置");
		}
	}

	/**
	 * Type "1" goes to the attention row, "2" to the share row, and any other type to the first
	 * row. So if two entries have other types, both write the first row and the later one stays.
	 */
	private void resultHanlde(List<GetNormalCouponResponse> info) {
		if (info == null) {
			LogUtils.e("GetNormalCouponResponse err");
		} else {
			for (int i = 0; i < info.size(); i++) {
				String type = info.get(i).getType();
				if (TextUtils.equals("1", type)) {
					showPrice(tv_cg_attention_data, info.get(i));
				} else if (TextUtils.equals("2", type)) {
					showPrice(tv_cg_share_data, info.get(i));
				} else {
					showPrice(tv_cg_first_data, info.get(i));
				}
			}
		}
	}

	/**
	 * A null entry hides the label, isOpen "0" shows a grey closed label, and anything else shows
	 * the string2int amount in red.
	 */
	public void showPrice(TextView tv, GetNormalCouponResponse obj) {
		if (obj == null) {
			tv.setVisibility(View.GONE);
		} else if (TextUtils.equals(obj.getIsOpen(), "0")) {
			tv.setText("已关闭");
			tv.setTextColor(getResources().getColor(R.color.MP_text_888));
			tv.setVisibility(View.VISIBLE);
		} else {
			tv.setText("赠送" + DataFormatSwitchUtil.string2int(obj.getAmount()) + "元");
			tv.setTextColor(getResources().getColor(R.color.mp_text_red));
			tv.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Pairs with the register call in initData, so the bus no longer delivers events to this
		// fragment after it is destroyed.
		EventBus.getDefault().unregister(this);
	}
}
