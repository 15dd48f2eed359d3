/*
 * Loads a coupon list from the server and shows it in a pull-to-refresh list, one row per coupon
 * with its expiry time, amount and source. initView injects the views, sets up the title bar,
 * wires the refresh and click listeners, then starts the first load. GetMPCouponList sends the
 * request, and resultHandle puts the parsed rows into listData, which the fragment and its adapter
 * share, then redraws. GetCoupon claims a coupon batch and, when the server accepts, reloads the
 * list through GetMPCouponList.
 */
package cc.selderix.mopin.coupon;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import cc.selderix.mopin.R;
import cc.selderix.mopin.api.request.GetCouponRequest;
import cc.selderix.mopin.api.request.GetPenmanCouponListRequest;
import cc.selderix.mopin.api.response.GetPenmanCouponListResponse;
import cc.selderix.mopin.base.BaseAdapter;
import cc.selderix.mopin.base.BaseApi;
import cc.selderix.mopin.base.BaseFragment;
import cc.selderix.mopin.base.BaseResponse;
import cc.selderix.mopin.home.seller.PenmanDetailFragment;
import cc.selderix.mopin.usermanager.UserManager;
import cc.selderix.mopin.util.DataFormatSwitchUtil;
import cc.selderix.mopin.util.FragmentManagerUtils;
import cc.selderix.utils.sdk.ToastUtils;
import cc.selderix.utils.sdk.TypeFaceUtil;
import cc.selderix.utils.sdk.http.NetWorkUtils;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.oruit.widget.loadingdialog.LoadingDailog;
import com.oruit.widget.title.TitleUtil;
import com.zachary.hodge.uicomp.widget.refreshable.PullToRefreshBase;
import com.zachary.hodge.uicomp.widget.refreshable.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists coupons with pull-to-refresh. The request carries no page, so pulling down or up reloads
 * the whole list from page 1. Tapping a row opens PenmanDetailFragment for that row's user id.
 */
public class GetPenmanCouponListFragment extends BaseFragment {

	/**
	 * Set to 1 before each reload and advanced by resultHandle after a non-empty result. Its only
	 * effect is the check for 1 in resultHandle, which decides whether the old rows are cleared
	 * first.
	 */
	private int pageIndex = 1;
	private int pageSize = 10;
	/**
	 * Starts as "0" and initData replaces it with the logged-in user id when that id is non-empty.
	 */
	private String uID = "0";
	private GetPenmanCouponListResponseAdapter mAdapter;
	private String refreshViewTime;
	@ViewInject(R.id.coupon_pull_listview)
	PullToRefreshListView coupon_pull_listview;
	/**
	 * The adapter keeps this same list instance, so clearing or adding to it and then calling
	 * notifyDataSetChanged is how the rows on screen change.
	 */
	private List<GetPenmanCouponListResponse> listData;

	@Override
	public View initView(LayoutInflater inflater) {
		view = inflater.inflate(R.layout.get_mp_couponlist_fragment, null);
		// Injection must come before initTitle, initView and initData, because each of them uses
		// the injected coupon_pull_listview or this view.
		ViewUtils.inject(this, view);
		initTitle();
		initView();
		initData();
		return view;
	}

	private void initTitle() {
		TitleUtil titleUtil = new TitleUtil(this.view);
		titleUtil.tv_title.setText("墨基金");
		titleUtil.tv_title.setTextColor(Color.BLACK);
		titleUtil.iv_left.setImageResource(R.drawable.arrow_left_grey);
		titleUtil.iv_left.setVisibility(View.VISIBLE);
		titleUtil.iv_left.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// When FragmentManagerUtils.back returns false, the hosting activity is finished
				// instead.
				if (FragmentManagerUtils.back(activity, R.id.fl_content_main)) {

				} else {
					activity.finish();
				}
			}
		});
		TypeFaceUtil.setTypeFace(activity, "xiaobiaosongjt.ttf",
				titleUtil.tv_title);
	}

	private void initData() {
		if (!TextUtils.isEmpty(UserManager.getUserID()))
			uID = UserManager.getUserID();

		listData = new ArrayList<GetPenmanCouponListResponse>();
		// The adapter is given listData itself rather than a copy, so later changes in
		// resultHandle show up after notifyDataSetChanged.
		mAdapter = new GetPenmanCouponListResponseAdapter(activity, listData);
		coupon_pull_listview.setAdapter(mAdapter);

		// Called only after the adapter is attached, so the first result has somewhere to go.
		GetMPCouponList();
	}

	private void initView() {
		coupon_pull_listview
				.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

					@Override
					public void onPullDownToRefresh(
							PullToRefreshBase<ListView> refreshView) {
						// Both pull directions reset to 1, so resultHandle clears the list and
						// replaces it instead of appending.
						pageIndex = 1;
						GetMPCouponList();
					}

					@Override
					public void onPullUpToRefresh(
							PullToRefreshBase<ListView> refreshView) {
						pageIndex = 1;
						GetMPCouponList();
					}

				});
		coupon_pull_listview
				.setOnItemClickListener(new AdapterView.OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
						// The detail fragment gets its argument bundle before
						// FragmentManagerUtils.add puts it into fl_content_main.
						Fragment fragment = FragmentManagerUtils.getFragment(activity,
								PenmanDetailFragment.class.getName());
						Bundle bundle=new Bundle();
						// The click position is one ahead of the listData index, so clicking
						// position 3 opens the user of listData.get(2).
						bundle.putString("userid", listData.get(position-1).getUserID());
						fragment.setArguments(bundle);
						FragmentManagerUtils.add(activity,
								R.id.fl_content_main, fragment, true);
					}
				});

	}

	private void GetMPCouponList() {
		final int pageIndex = this.pageIndex;
		if (NetWorkUtils.isConnectInternet(getActivity())) {
			GetPenmanCouponListRequest request = new GetPenmanCouponListRequest();
			BaseApi.api(request, new RequestCallBack<String>() {

				@Override
				public void onSuccess(ResponseInfo<String> responseInfo) {
					// The refresh indicator and dialog are closed before the response is parsed,
					// so they end even when the code is not 1000.
					coupon_pull_listview.onRefreshComplete();
					LoadingDailog.dismiss();
					BaseResponse response = BaseResponse
							.getBaseResponse(responseInfo.result);
					if (response != null) {
						// Only code 1000 is parsed; a null response or any other code leaves the
						// rows unchanged and shows nothing to the user.
						if (response.getCode() == 1000) {
							String data = response.getData();
							List<GetPenmanCouponListResponse> newData = GetPenmanCouponListResponse
									.getclazz2(data);
							resultHandle(newData);
						}
					}
				}

				@Override
				public void onFailure(HttpException error, String msg) {
					coupon_pull_listview.onRefreshComplete();
					LoadingDailog.dismiss();
					ToastUtils.showShort("请求失败");
				}
			});
		} else {
			// With no network the pull indicator is still ended, or the list would keep spinning.
			coupon_pull_listview.onRefreshComplete();
			ToastUtils.showShort("网络未链接，请检查网络设置");
		}
	}

	protected void resultHandle(List<GetPenmanCouponListResponse> list) {
		// A null or empty result leaves the current rows as they are and does not advance
		// pageIndex.
		if (null != list && !list.isEmpty()) {
			// Example: after a pull, pageIndex is 1 and 4 coupons arrive, so the old rows are
			// cleared, the 4 are added and pageIndex becomes 2.
			if (pageIndex == 1) {
				listData.clear();
			}
			pageIndex++;
			listData.addAll(list);
			mAdapter.notifyDataSetChanged();
		}
	}

	private void GetCoupon(String batchID) {
		if (NetWorkUtils.isConnectInternet(getActivity())) {
			// The dialog stays open until the claim succeeds (code 1000) or the request fails.
			LoadingDailog.show(activity, "正在获取券...");
			GetCouponRequest request = new GetCouponRequest(
					UserManager.getUserID(), "1", batchID);
			BaseApi.api(request, new RequestCallBack<String>() {

				@Override
				public void onSuccess(ResponseInfo<String> responseInfo) {
					BaseResponse response = BaseResponse
							.getBaseResponse(responseInfo.result);
					if (response != null) {
						if (response.getCode() == 1000) {
							LoadingDailog.dismiss();
							// After a successful claim the list is reloaded, so resultHandle shows
							// the server's updated coupons.
							GetMPCouponList();
						}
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
	 * ListView item加载
	 */
	public class GetPenmanCouponListResponseAdapter extends BaseAdapter {

		Context context;
		List<GetPenmanCouponListResponse> listData;

		public GetPenmanCouponListResponseAdapter(Context activity,
				List<GetPenmanCouponListResponse> listData) {
			super(activity, listData);
			context = activity;
			this.listData = listData;
		}

		/**
		 * Indexes the shared listData directly, so the position must lie between 0 and its size
		 * minus 1.
		 */
		public Object getItem(int position) {
			return listData.get(position);
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder viewHolder;
			// A new row view is inflated only when there is none to reuse; a reused one carries
			// its ViewHolder in its tag, so no view lookups repeat.
			if (convertView == null) {
				viewHolder = new ViewHolder();
				convertView = activity.getLayoutInflater().inflate(
						R.layout.coupon_item2, null);
				viewHolder.findView(convertView);
				convertView.setTag(viewHolder);
			} else {
				viewHolder = (ViewHolder) convertView.getTag();
			}
			viewHolder.tv_time.setText("有效期至 "
					+ listData.get(position).getEndTime());
			// The amount string goes through DataFormatSwitchUtil.string2int and is shown as that
			// int.
			int amount = DataFormatSwitchUtil.string2int(listData.get(position)
					.getAmount());
			viewHolder.tv_amount.setText(amount + "");
			viewHolder.tv_tv1.setText(listData.get(position).getSource());
			return convertView;
		}

		public class ViewHolder {
			@ViewInject(R.id.tv_tv1)
			public TextView tv_tv1;
			@ViewInject(R.id.tv_time)
			public TextView tv_time;
			@ViewInject(R.id.tv_amount)
			public TextView tv_amount;

			public void findView(View view) {
				// Fills the three @ViewInject fields from this row view; it must run before
				// getView sets any text.
				ViewUtils.inject(this, view);
			}
		}

	}

}
