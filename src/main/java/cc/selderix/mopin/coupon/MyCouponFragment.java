/*
 * Shows the logged-in user's coupons one page at a time in a pull-to-refresh list with an
 * empty-state view. getMyCoupon requests page pageIndex of size pageSize for coupon type "0", and
 * resultHandle replaces the rows on page 1 or appends them on later pages, then advances
 * pageIndex. Pulling down reloads from page 1. Pulling up, or reaching the last row, asks for the
 * next page, and the isLoading flag set around each request stops a second call while one is
 * pending. The adapter styles each row by whether its type is "1".
 */
package cc.selderix.mopin.coupon;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cc.selderix.mopin.R;
import cc.selderix.mopin.api.request.UseInkFundRequest;
import cc.selderix.mopin.api.response.MyCouponResponse;
import cc.selderix.mopin.base.BaseAdapter;
import cc.selderix.mopin.base.BaseApi;
import cc.selderix.mopin.base.BaseFragment;
import cc.selderix.mopin.base.BaseResponse;
import cc.selderix.mopin.usermanager.UserManager;
import cc.selderix.mopin.util.DataFormatSwitchUtil;
import cc.selderix.mopin.util.EmptyView;
import cc.selderix.utils.sdk.ToastUtils;
import cc.selderix.utils.sdk.TypeFaceUtil;
import cc.selderix.utils.sdk.http.NetWorkUtils;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.oruit.widget.loadingdialog.LoadingDailog;
import com.zachary.hodge.uicomp.widget.refreshable.PullToRefreshBase;
import com.zachary.hodge.uicomp.widget.refreshable.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的墨票页面
 */
public class MyCouponFragment extends BaseFragment implements
		PullToRefreshBase.OnRefreshListener2<ListView> {

	@ViewInject(R.id.coupon_pull_listview)
	PullToRefreshListView lv_refresh;
	/**
	 * Page requested next: reset to 1 on pull-down and raised by one in resultHandle after each
	 * non-empty page.
	 */
	private int pageIndex = 1;
	private int pageSize = 10;
	/**
	 * Sent as the type value of every UseInkFundRequest.
	 */
	private String type = "0";
	// 刷新时间
	private String refreshViewTime;
	private ArrayList<MyCouponResponse> listData;
	private MyCouponManagerAdapter mAdapter;
	private EmptyView ev;
	/**
	 * True from the moment a request is sent until either of its callbacks runs; pull-up and the
	 * last-row callback check it before calling getMyCoupon.
	 */
	private boolean isLoading;

	@Override
	public View initView(LayoutInflater inflater) {
		view = inflater.inflate(R.layout.mycoupon_fragment_item, null);
		ViewUtils.inject(this, view);
		initView();
		initData();
		return view;
	}

	private void initView() {
		// The empty view's click retries with the current pageIndex, so after an error on page 1
		// it asks for page 1 again.
		ev = new EmptyView(activity, new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				getMyCoupon(UserManager.getUserID());
			}
		});
		lv_refresh.setEmptyView(ev.getView());
		// BOTH turns on pull-down (reload) and pull-up (next page), which map to the two
		// OnRefreshListener2 methods below.
		lv_refresh.setMode(PullToRefreshBase.Mode.BOTH);
		lv_refresh.setOnRefreshListener(this);
		lv_refresh.getRefreshableView().setDividerHeight(0);
		// 加载特殊处理
		lv_refresh.setOnLastItemVisibleListener(new PullToRefreshBase.OnLastItemVisibleListener() {

			// The last-item callback and pull-up both call getMyCoupon. The page index advances
			// only in resultHandle, so neither asks again while a request is still in flight.
			@Override
			public void onLastItemVisible() {
				// 加载更多信息（页码在 resultHandle 中递增）
				if (!isLoading)
					getMyCoupon(UserManager.getUserID());
			}
		});
		lv_refresh.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The click position is one ahead of the adapter index, so position 1 maps to item
				// 0.
				MyCouponResponse obj = mAdapter.getItem(position - 1);
				TextUtils.equals(obj.getType(), "2");
			}
		});

	}

	private void initData() {
		// With no user id, a login dialog is shown, and the list, adapter and first request are
		// all skipped.
		if (TextUtils.isEmpty(UserManager.getUserID())) {
			UserManager.showUnLoginDialog(activity, true);
		} else {
			listData = new ArrayList<MyCouponResponse>();
			mAdapter = new MyCouponManagerAdapter(activity, listData);
			lv_refresh.setAdapter(mAdapter);
			getMyCoupon(UserManager.getUserID());
		}

	}

	private void getMyCoupon(String userID) {
		if (NetWorkUtils.isConnectInternet(getActivity())) {
			// Page number and size go to the server as strings, built from the current pageIndex
			// and pageSize.
			UseInkFundRequest request = new UseInkFundRequest(userID, type, pageIndex
					+ "", pageSize + "");
			// Set before the call is sent, so a last-row or pull-up event while it is pending does
			// not start a second request.
			isLoading = true;
			BaseApi.api(request, new RequestCallBack<String>() {

				@Override
				public void onSuccess(ResponseInfo<String> responseInfo) {
					isLoading = false;
					LoadingDailog.dismiss();
					lv_refresh.onRefreshComplete();
					BaseResponse response = BaseResponse
							.getBaseResponse(responseInfo.result);
					if (response != null) {
						// The server message is shown whenever msgInt is "1", whatever the code.
						if (TextUtils.equals(response.getMsgInt(), "1"))
							ToastUtils.showShort(response.getMsgData());
						if (response.getCode() == 1000) {
							String json = response.getData();
							List<MyCouponResponse> list = MyCouponResponse
									.getclazz2(json);
							resultHandle(list);
						}
					}

				}

				@Override
				public void onFailure(HttpException error, String msg) {
					isLoading = false;
					LoadingDailog.dismiss();
					lv_refresh.onRefreshComplete();
					// A failed request puts the empty view into its error state and leaves the
					// current rows in place.
					ev.setState(EmptyView.State.Err);
					ToastUtils.showShort("请求失败");
				}
			});
		} else {
			// The offline branch never sets isLoading, so it does not have to clear it.
			LoadingDailog.dismiss();
			lv_refresh.onRefreshComplete();
			ToastUtils.showShort(activity.getResources().getString(
					R.string.no_networks_found));
		}
	}

	protected void resultHandle(List<MyCouponResponse> list) {
		// Hidden first. resultHandle shows it again only through setNullState, when page 1 comes
		// back empty.
		ev.setVisible(false);
		if (null != list && !list.isEmpty()) {
			// Example: page 1 returns 10 items, so the list is cleared, holds 10 and pageIndex
			// becomes 2. Page 2 then returns 3, giving 13 rows with pageIndex 3.
			if (pageIndex == 1) {
				listData.clear();
			}
			pageIndex++;
			listData.addAll(list);
			mAdapter.notifyDataSetChanged();
		} else {
			// An empty page after page 1 changes nothing and leaves pageIndex as it is, so the
			// next pull-up asks for the same page again.
			if (pageIndex == 1) {
				listData.clear();
				mAdapter.notifyDataSetChanged();
				ev.setNullState();
			}
		}

	}

	/**
	 * 下拉刷新
	 */
	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		// Not guarded by isLoading, so a pull-down always sends a fresh page-1 request.
		pageIndex = 1;
		getMyCoupon(UserManager.getUserID());

	}

	/**
	 * 上拉加载
	 */
	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		// While a request is pending, the pull-up sends nothing more.
		if (!isLoading)
			getMyCoupon(UserManager.getUserID());
	}

	public class MyCouponManagerAdapter extends
			cc.selderix.mopin.base.BaseAdapter {

		Context context;
		List<MyCouponResponse> list;

		public MyCouponManagerAdapter(Context context,
				List<MyCouponResponse> list) {
			super(context, list);
			this.context = context;
			this.list = list;
		}

		@Override
		public MyCouponResponse getItem(int position) {
			// Reads the list given to the constructor, which is the fragment's listData, so
			// fragment changes show up here.
			return (MyCouponResponse) list.get(position);
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder viewHolder;
			if (convertView == null) {
				viewHolder = new ViewHolder();
				convertView = activity.getLayoutInflater().inflate(
						R.layout.coupon_item, null);
				viewHolder.findView(convertView);
				convertView.setTag(viewHolder);
			} else {
				viewHolder = (ViewHolder) convertView.getTag();
			}
			setLable(position, viewHolder);

			return convertView;
		}

		/**
		 * A type of "1" gets the gold colours, the fixed label, the general-use text and
		 * coupon_bg1; any other type shows its source in black and red on coupon_bg2. The footer
		 * spacer is visible only for the last row: with 13 rows, only position 12 shows it.
		 */
		public void setLable(int position, ViewHolder viewHolder) {

			MyCouponResponse obj = getItem(position);
			// Only an exact "1" counts; a null or any other type takes the other style.
			boolean isAll = TextUtils.equals(obj.getType(), "1");
			viewHolder.tv_tv1.setText(isAll ? "墨品券" : obj.getSource());// 券来源
			viewHolder.tv_tv2.setText(isAll ? "全场通用" : "书家专用");
			viewHolder.tv_tv1.setTextColor(isAll ? activity.getResources().getColor(
					R.color.MP_text_jin) : Color.BLACK);
			viewHolder.tv_tv2.setTextColor(isAll ? activity.getResources().getColor(
					R.color.MP_text_jin) : Color.BLACK);
			viewHolder.cut.setBackgroundColor(isAll ? activity.getResources().getColor(
					R.color.MP_text_jin) : Color.BLACK);
			viewHolder.money.setTextColor(isAll ? activity.getResources().getColor(
					R.color.MP_text_jin) : activity.getResources().getColor(
					R.color.mp_text_red));
			viewHolder.tv_amount.setTextColor(isAll ? activity.getResources().getColor(
					R.color.MP_text_jin) : activity.getResources().getColor(
					R.color.mp_text_red));
			viewHolder.tv_time.setTextColor(isAll ? Color.WHITE : Color.BLACK);
			viewHolder.rl_coupon
					.setBackgroundResource(isAll ? R.drawable.coupon_bg1
							: R.drawable.coupon_bg2);

			viewHolder.tv_time.setText("有效期至" + obj.getEndTime());
			viewHolder.tv_amount.setText(""
					+ DataFormatSwitchUtil.string2int(obj.getAmount()));
			// 最后一个添加间距View
			viewHolder.footerview.setVisibility(position >= getCount() - 1 ? View.VISIBLE
					: View.GONE);
			// 设置字体样式
			TypeFaceUtil.setTypeFace(MyCouponFragment.this.activity,
					"xiaobiaosongjt.ttf", viewHolder.tv_tv1, viewHolder.tv_tv2);// 小标宋简体
		}
	}

	/**
	 * Holds one coupon row's views. It is filled once by findView when the row is inflated, then
	 * kept in the row's tag for reuse.
	 */
	static class ViewHolder {
		@ViewInject(R.id.tv_tv1)
		public TextView tv_tv1;

		@ViewInject(R.id.tv_tv2)
		public TextView tv_tv2;
		@ViewInject(R.id.tv_time)
		public TextView tv_time;
		@ViewInject(R.id.tv_amount)
		public TextView tv_amount;
		@ViewInject(R.id.cut)
		public View cut;

		@ViewInject(R.id.money)
		public TextView money;
		@ViewInject(R.id.footerview)
		public View footerview;

		@ViewInject(R.id.rl_coupon)
		public RelativeLayout rl_coupon;

		public void findView(View view) {
			// Fills each @ViewInject field by its id from the given row view; fields with no
			// matching view in that layout are not set.
			ViewUtils.inject(this, view);
		}
	}
}
