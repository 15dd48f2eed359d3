/*
 * Shows the signed-in user's followed penmen in a pull-to-refresh list, fetched ten per page, and
 * lets the user open a penman's detail or unfollow one. initView builds the screen in a fixed
 * order: inject views, set up the title, wire the listeners and the empty view, then initData
 * creates the shared list and adapter and requests page 1. GetPenmanList sends pageIndex to the
 * server, and resultHandle replaces or appends rows, advancing pageIndex only after a non-empty
 * page. The adapter reads the same listData object the fragment fills, and its cancel button calls
 * AttendPenmanDeal, which on success resets to page 1 and reloads.
 */
package cc.selderix.mopin.me.buyer;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import cc.selderix.mopin.R;
import cc.selderix.mopin.api.request.AttendPenmanDealRequest;
import cc.selderix.mopin.api.request.MyAttentionRequest;
import cc.selderix.mopin.api.response.MyAttentionResponse;
import cc.selderix.mopin.base.BaseApi;
import cc.selderix.mopin.base.BaseFragment;
import cc.selderix.mopin.base.BaseResponse;
import cc.selderix.mopin.home.seller.PenmanDetailFragment;
import cc.selderix.mopin.usermanager.UserManager;
import cc.selderix.mopin.util.EmptyView;
import cc.selderix.mopin.util.FragmentManagerUtils;
import cc.selderix.mopin.util.ImageLoaderUtils;
import cc.selderix.mopin.util.ScreenUtils;
import cc.selderix.utils.sdk.ToastUtils;
import cc.selderix.utils.sdk.TypeFaceUtil;
import cc.selderix.utils.sdk.http.NetWorkUtils;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.util.LogUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.oruit.widget.loadingdialog.LoadingDailog;
import com.oruit.widget.title.TitleUtil;
import com.zachary.hodge.uicomp.widget.refreshable.PullToRefreshBase;
import com.zachary.hodge.uicomp.widget.refreshable.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

/**
 * @description 我的关注
 */
public class MyAttentionFragment extends BaseFragment {

	@ViewInject(R.id.pull_listview)
	PullToRefreshListView lv_refresh;

	private MyAttentionListResponseAdapter mAdapter;

	/**
	 * Next page to request, starting at 1; pull-down and retry reset it to 1, and resultHandle
	 * increments it after each non-empty page.
	 */
	private int pageIndex = 1;

	/**
	 * Sent as the page size string, so each request asks for up to ten rows.
	 */
	private String pageSize = "10";

	// 无数据时显示的View
	private EmptyView ev;
	/**
	 * Same list object the adapter reads, so clearing or adding here followed by
	 * notifyDataSetChanged updates the rows.
	 */
	private ArrayList<MyAttentionResponse> listData;

	@Override
	public View initView(LayoutInflater inflater) {
		view = inflater.inflate(R.layout.my_attention_fragment, null);
		// Injection must run first, since lv_refresh stays null until the @ViewInject fields are
		// filled from this view.
		ViewUtils.inject(this, view);
		initTitle();
		// initView must come before initData, because GetPenmanList in initData sets the state of
		// ev, which initView creates.
		initView();
		initData();
		return view;
	}

	private void initTitle() {
		TitleUtil titleUtil = new TitleUtil(view);
		titleUtil.tv_title.setText("我的关注");
		titleUtil.tv_title.setTextColor(Color.BLACK);
		titleUtil.iv_left.setVisibility(View.VISIBLE);
		titleUtil.iv_left.setImageResource(R.drawable.arrow_left_grey);
		titleUtil.iv_left.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// When FragmentManagerUtils.back reports false, the hosting activity is finished
				// instead.
				if (!FragmentManagerUtils.back(activity, R.id.fl_content_main)) {
					activity.finish();
				}
			}
		});
		TypeFaceUtil.setTypeFace(activity, "xiaobiaosongjt.ttf", titleUtil.tv_title);
	}

	private void initView() {
		// Tapping the empty view retries from page 1.
		ev = new EmptyView(activity, new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				pageIndex = 1;
				GetPenmanList();
			}
		});
		lv_refresh.setEmptyView(ev.getView());
		lv_refresh.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				pageIndex = 1;
				GetPenmanList();
			}

			// Pull-up keeps pageIndex, which already points one past the last page loaded.
			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				GetPenmanList();
			}
		});
		lv_refresh.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Positions are shifted down by one before indexing, so list position 1 reads
				// listData element 0.
				MyAttentionResponse obj = mAdapter.getItem(position - 1);
				if (obj != null) {
					Fragment fragment = FragmentManagerUtils.getFragment(activity, PenmanDetailFragment.class.getName());
					Bundle bundle = new Bundle();
					// The detail fragment receives the penman's user ID under the "userid" key.
					bundle.putString("userid", obj.getUserID());
					fragment.setArguments(bundle);
					FragmentManagerUtils.add(activity, R.id.fl_content_main, fragment, true);
				}
			}
		});

	}

	private void initData() {
		listData = new ArrayList<MyAttentionResponse>();
		mAdapter = new MyAttentionListResponseAdapter(activity, listData);
		lv_refresh.setAdapter(mAdapter);
		GetPenmanList();
	}

	private void GetPenmanList() {
		// Without a connection only a toast is shown and the refresh animation stopped; the list,
		// the empty view and pageIndex stay as they are.
		if (!NetWorkUtils.isConnectInternet(getActivity())) {
			ToastUtils.showShort(activity.getResources().getString(R.string.no_networks_found));
			lv_refresh.onRefreshComplete();
		} else {
			ev.setState(EmptyView.State.Loading);
			// Page number and size go to the server as strings, for example "1" and "10" on the
			// first request.
			MyAttentionRequest request = new MyAttentionRequest(UserManager.getUserID(), pageIndex + "", pageSize);
			BaseApi.api(request, new RequestCallBack<String>() {

				@Override
				public void onSuccess(ResponseInfo<String> responseInfo) {
					LoadingDailog.dismiss();
					lv_refresh.onRefreshComplete();
					BaseResponse response = BaseResponse.getBaseResponse(responseInfo.result);
					// A msgInt of "1" shows the server's message text, whatever the code turns out
					// to be.
					if (TextUtils.equals(response.getMsgInt(), "1")) {
						ToastUtils.showShort(response.getMsgData());
					}
					// Only code 1000 parses rows; any other code leaves listData unchanged and the
					// empty view in the Loading state set above.
					if (response.getCode() == 1000) {
						String data = response.getData();
						List<MyAttentionResponse> gmlr = MyAttentionResponse.getclazz2(data);
						resultHandle(gmlr, pageIndex);
					}
					LoadingDailog.dismiss();
				}

				@Override
				public void onFailure(HttpException error, String msg) {
					LoadingDailog.dismiss();
					lv_refresh.onRefreshComplete();
					ToastUtils.showShort("请求失败");
					// The error state comes from EmptyView; tapping it runs the retry listener set
					// in initView.
					ev.setErrState();
				}
			});
		}
	}

	/**
	 * Reads the pageIndex field rather than pageStart. For example, page 1 with 10 rows clears the
	 * list, adds 10 and moves pageIndex to 2; page 2 with 4 rows appends to 14 and moves it to 3;
	 * an empty page 3 keeps the 14 rows and leaves pageIndex at 3, so the next pull-up asks for
	 * page 3 again.
	 */
	public void resultHandle(List<MyAttentionResponse> list, int pageStart) {
		if (list != null && list.size() > 0) {
			ev.setVisible(false);
			if (pageIndex == 1) {
				listData.clear();
			}
			listData.addAll(list);
			mAdapter.notifyDataSetChanged();
			pageIndex++;
		} else {
			if (pageIndex == 1) {
				// An empty first page (the last penman unfollowed) empties the list.
				listData.clear();
				mAdapter.notifyDataSetChanged();
			}
			ev.setNullState();
		}
	}

	private void AttendPenmanDeal(String penmanID) {
		if (NetWorkUtils.isConnectInternet(getActivity())) {
			// Sends the current user, the penman and the fixed value "2"; on code 1000 the list
			// reloads from page 1, so the removed penman drops out.
			AttendPenmanDealRequest request = new AttendPenmanDealRequest(UserManager.getUserID(), penmanID, "2");
			BaseApi.api(request, new RequestCallBack<String>() {

				@Override
				public void onSuccess(ResponseInfo<String> responseInfo) {
					LogUtils.i(responseInfo.result);
					LoadingDailog.dismiss();
					BaseResponse response = BaseResponse.getBaseResponse(responseInfo.result);
					// A null parse result shows a long toast; codes other than 1000 change
					// nothing.
					if (response == null) {
						ToastUtils.showLong("返回数据异常");
					} else if (response.getCode() == 1000) {
						pageIndex = 1;
						GetPenmanList();
					}
				}

				@Override
				public void onFailure(HttpException error, String msg) {
					// Failure only shows a toast; the list is not reloaded.
					ToastUtils.showShort("请求失败");
				}
			});
		} else {
			ToastUtils.showShort("网络未链接，请检查网络设置");
		}
	}

	/**
	 * Row adapter over the fragment's listData; each bind sets every visibility in both
	 * directions, so a recycled row keeps nothing from the row it showed before.
	 */
	public class MyAttentionListResponseAdapter extends BaseAdapter {
		List<MyAttentionResponse> list;
		Context activity;

		public MyAttentionListResponseAdapter(Context activity, List<MyAttentionResponse> listData) {
			this.activity = activity;
			this.list = listData;
		}

		@Override
		public int getCount() {
			return list == null ? 0 : list.size();
		}

		@Override
		public MyAttentionResponse getItem(int position) {
			return list.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder vh = null;
			// Inflation, holder lookup, font and image sizing happen only for new rows; recycled
			// rows reuse the holder stored as the tag.
			if (convertView == null) {
				vh = new ViewHolder();
				convertView = LayoutInflater.from(activity).inflate(R.layout.myattention_penman_list_item, null);
				vh.findView(convertView);
				TypeFaceUtil.setTypeFace(activity, "xiaobiaosongjt.ttf", vh.tv_name);
				ViewGroup.LayoutParams params = vh.iv_pic.getLayoutParams();
				// The image fills the screen width less 50dp, with a height of 370/631 of that
				// width. Example: on a 1080 px screen where dip2px gives 150 px, the width is 930
				// and the height is 930*370/631 = 545 after integer division.
				int newHeight = (ScreenUtils.getDeviceWidth(activity) - ScreenUtils.dip2px(activity, 50)) * 370 / 631;
				params.height = newHeight;
				params.width = ScreenUtils.getDeviceWidth(activity) - ScreenUtils.dip2px(activity, 50);
				convertView.setTag(vh);
			} else {
				vh = (ViewHolder) convertView.getTag();
			}
			setLable(position, vh);
			return convertView;
		}

		private void setLable(final int position, ViewHolder vh) {
			final MyAttentionResponse obj = getItem(position);
			vh.tv_name.setText(obj.getPenmanName());
			vh.tv_chengJiu.setText(obj.getSignature());
			String penType = obj.getPenmanType();
			// Types "4" and "3" each show their own badge; any other type hides both.
			vh.iv_big.setVisibility(TextUtils.equals("4", penType) ? View.VISIBLE : View.GONE);
			vh.iv_ming.setVisibility(TextUtils.equals("3", penType) ? View.VISIBLE : View.GONE);
			String trend = obj.getTrend();
			// Trend "-1" shows a down arrow, "0" a right arrow, and any other value, including
			// null, an up arrow.
			if (TextUtils.equals("-1", trend)) {
				vh.iv_trend.setImageResource(R.drawable.search_arrow_down);
			} else if (TextUtils.equals("0", trend)) {
				vh.iv_trend.setImageResource(R.drawable.search_arrow_right);
			} else {
				vh.iv_trend.setImageResource(R.drawable.search_arrow_up);
			}
			vh.iv_sign.setVisibility(TextUtils.equals("1", obj.getIsBooked()) ? View.VISIBLE : View.GONE);

			// Fallback images are set again on every bind, before the photo load starts.
			ImageLoaderUtils.setErrImage(R.drawable.default_pic_1, R.drawable.default_pic_1, R.drawable.default_pic_1);
			ImageLoaderUtils.getInstance(activity).loadImage(obj.getPhoto(), vh.iv_pic);
			// The listener is replaced on each bind and captures this row's item, so a recycled
			// row unfollows the penman it now shows.
			vh.tv_cancel.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					AttendPenmanDeal(obj.getUserID());
				}
			});
		}

	}

	/**
	 * Holds a row's views, filled once by annotation injection in findView and kept as the row's
	 * tag.
	 */
	static class ViewHolder {
		@ViewInject(R.id.iv_pic)
		public ImageView iv_pic;

		@ViewInject(R.id.iv_ming)
		public ImageView iv_ming;

		@ViewInject(R.id.iv_big)
		public ImageView iv_big;

		@ViewInject(R.id.tv_name)
		public TextView tv_name;

		@ViewInject(R.id.tv_junJia)
		public TextView tv_junJia;

		@ViewInject(R.id.tv_runGe)
		public TextView tv_runGe;

		@ViewInject(R.id.public_welfare)
		public ImageView public_welfare;

		@ViewInject(R.id.tv_chengJiu)
		public TextView tv_chengJiu;

		@ViewInject(R.id.iv_sign)
		public ImageView iv_sign;

		@ViewInject(R.id.iv_trend)
		public ImageView iv_trend;

		/**
		 * Bound to the textView1 id; setLable makes its click unfollow the row's penman.
		 */
		@ViewInject(R.id.textView1)
		public TextView tv_cancel;

		void findView(View convertView) {
			ViewUtils.inject(this, convertView);
		}
	}
}
