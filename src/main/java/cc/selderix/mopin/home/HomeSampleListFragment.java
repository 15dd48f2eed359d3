/*
 * Shows a pageable, pull-to-refresh list of samples fetched from the server, sorted by one of
 * three tabs, with six optional range bounds fixed when the fragment is created. Every load goes
 * through GetPenmanList, which sends the bounds, the current OrderType and pageIndex. Its callback
 * either replaces the adapter's rows (page 1) or appends them (later pages), and on failure rolls
 * the page back. Tab clicks and pull gestures only change OrderType, pageIndex and the price flags
 * before calling it. The fragment and its adapter share listData directly.
 */
package cc.selderix.mopin.home;

import android.graphics.Color;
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
import cc.selderix.mopin.api.request.GetSampleListRequest;
import cc.selderix.mopin.api.response.GetSampleListResponse;
import cc.selderix.mopin.base.BaseApi;
import cc.selderix.mopin.base.BaseFragment;
import cc.selderix.mopin.base.BaseResponse;
import cc.selderix.mopin.util.FragmentManagerUtils;
import cc.selderix.utils.sdk.ToastUtils;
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
import com.zachary.hodge.uicomp.widget.refreshable.PullToRefreshBase;
import com.zachary.hodge.uicomp.widget.refreshable.PullToRefreshListView;

import java.util.ArrayList;

public class HomeSampleListFragment extends BaseFragment {

	@ViewInject(R.id.pull_listview)
	PullToRefreshListView pullView;
	@ViewInject(R.id.iv_price)
	ImageView iv_price;

	@ViewInject(R.id.v_line1)
	View v_line1;
	@ViewInject(R.id.v_line2)
	View v_line2;
	@ViewInject(R.id.v_line3)
	View v_line3;

	/**
	 * Owned by the fragment but read and changed only through the adapter, which refers to this
	 * same list object.
	 */
	private ArrayList<GetSampleListResponse> listData;
	private GetSampleListResponseAdapter gplrAdapter;
	private String refreshViewTime;

	/**
	 * Sort code sent with each request: "1" goes with the tv_zonghe tab, "2" with tv_renqi, "3"
	 * and "4" with the price tab. selectC always holds the same number, so it can be compared
	 * without string parsing.
	 */
	private String OrderType = "1";
	/**
	 * priceSelect is true while the price tab is the active sort. priceOri chooses the up or down
	 * arrow. priceChange marks a toggle of the price order, and the next successful load flips
	 * priceOri once.
	 */
	private boolean priceSelect = false;
	private boolean priceOri = false;// 默认为下方
	private boolean priceChange = false;

	/**
	 * One-based page number sent with each request; page 1 means "replace the list", any higher
	 * page means "append". pageSize stays "10".
	 */
	private int pageIndex = 1;
	private String pageSize = "10";
	private int selectC = 1;

	private String NPriceL;
	private String NPriceH;
	private String AveragePriceL;
	private String AveragePriceH;
	private String PerCouponL;
	private String PerCouponH;

	/**
	 * The six bounds are stored as given and passed unchanged into every request; the no-argument
	 * constructor leaves them all null.
	 */
	public HomeSampleListFragment(String NPriceL, String NPriceH,
			String AveragePriceL, String AveragePriceH, String PerCouponL,
			String PerCouponH) {
		this.NPriceL = NPriceL;
		this.NPriceH = NPriceH;
		this.AveragePriceL = AveragePriceL;
		this.AveragePriceH = AveragePriceH;
		this.PerCouponL = PerCouponL;
		this.PerCouponH = PerCouponH;
	}

	public HomeSampleListFragment() {
	}

	@Override
	public View initView(LayoutInflater inflater) {
		// Injection must come first because initTitle, initData and initView all use the injected
		// views; initData then starts the first load of page 1 with OrderType "1".
		view = inflater.inflate(R.layout.home_page_fragment, null);
		ViewUtils.inject(this, view);
		initTitle();
		initData();
		initView();
		return view;
	}

	private void initView() {
		pullView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

			@Override
			public void onPullDownToRefresh(
					PullToRefreshBase<ListView> refreshView) {
				LoadingDailog.show(activity, "正在刷新栏目信息");
				pageIndex = 1;
				GetPenmanList();
				// The pull indicator is closed right away, not in the callback, so it disappears
				// while the request is still running; the loading dialog stays up until the
				// callback dismisses it.
				pullView.onRefreshComplete();
			}

			@Override
			public void onPullUpToRefresh(
					PullToRefreshBase<ListView> refreshView) {
				LoadingDailog.show(activity, "正在刷新栏目信息");
				// Pulling up asks for the next page, and its rows are appended. The index is
				// raised before the response arrives and lowered again when the request fails.
				pageIndex++;
				GetPenmanList();
				pullView.onRefreshComplete();
			}
		});

		pullView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
			}
		});
	}

	private void initTitle() {
		TitleUtil normalTitleUtil = new TitleUtil(view);
		normalTitleUtil.tv_title.setText("定制样品");
		normalTitleUtil.tv_title.setTextColor(Color.BLACK);
		normalTitleUtil.iv_left.setVisibility(View.VISIBLE);
		normalTitleUtil.iv_left
				.setImageResource(R.drawable.arrow_left_grey);
		normalTitleUtil.iv_left.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Pops the current fragment from the fl_content_main container; when there is
				// nothing to pop, the hosting activity is closed instead.
				boolean canBack = FragmentManagerUtils.back(activity,
						R.id.fl_content_main);
				if (!canBack) {
					activity.finish();
				}
			}
		});
	}

	private void initData() {
		listData = new ArrayList<GetSampleListResponse>();
		gplrAdapter = new GetSampleListResponseAdapter();
		// The adapter is attached before the first request so setData can notify a list that is
		// already on screen.
		pullView.setAdapter(gplrAdapter);

		GetPenmanList();
	}

	@OnClick({ R.id.tv_zonghe, R.id.tv_renqi, R.id.ll_price })
	public void methodClick(View view) {
		// The first two tabs reload only when they are not already active, so tapping the current
		// one does nothing. The price tab reloads on every tap. Leaving the price tab turns its
		// arrow grey, pointing the way priceOri last set it.
		switch (view.getId()) {
		case R.id.tv_zonghe:
			setLine(1);
			if (priceSelect) {
				if (priceOri) {
					iv_price.setImageResource(R.drawable.arrow_gary_linerup);
				} else {
					iv_price
							.setImageResource(R.drawable.arrow_gary_linerdown);
				}
			}
			priceSelect = false;
			if (selectC != 1) {
				LoadingDailog.show(activity, "正在加载数据");
				selectC = 1;
				OrderType = "1";
				pageIndex = 1;
				GetPenmanList();
			}
			break;
		case R.id.tv_renqi:
			setLine(2);
			if (priceSelect) {
				if (priceOri) {
					iv_price.setImageResource(R.drawable.arrow_gary_linerup);
				} else {
					iv_price
							.setImageResource(R.drawable.arrow_gary_linerdown);
				}
			}
			priceSelect = false;
			priceSelect = false;
			if (selectC != 2) {
				LoadingDailog.show(activity, "正在加载数据");
				selectC = 2;
				OrderType = "2";
				pageIndex = 1;
				GetPenmanList();
			}
			break;
		case R.id.ll_price:
			setLine(3);
			LoadingDailog.show(activity, "正在加载数据");
			if (priceSelect) {
				// toggle between the two price orders
				if (selectC == 3) {
					selectC = 4;
					OrderType = "4";
				} else {
					selectC = 3;
					OrderType = "3";
				}
				priceChange = true;
			} else {
				// First tap on the price tab starts at "4" with the arrow pointing down, and the
				// icon is not changed here. A second tap goes 4→3 and sets priceChange; on success
				// priceOri flips to true and the arrow turns red and points up. A third tap goes
				// 3→4 and the arrow flips back down. So while loads succeed, "3" pairs with up and
				// "4" with down.
				priceSelect = true;
				priceOri = false;
				OrderType = "4";
				selectC = 4;
			}
			pageIndex = 1;
			GetPenmanList();
			break;

		default:
			break;
		}
	}

	/**
	 * Hides all three underlines, then shows one; any value other than 1 or 2 selects the third.
	 */
	private void setLine(int i) {
		v_line1.setVisibility(View.INVISIBLE);
		v_line2.setVisibility(View.INVISIBLE);
		v_line3.setVisibility(View.INVISIBLE);
		if (i == 1) {
			v_line1.setVisibility(View.VISIBLE);
		} else if (i == 2) {
			v_line2.setVisibility(View.VISIBLE);
		} else {
			v_line3.setVisibility(View.VISIBLE);
		}
	}

	private void GetPenmanList() {
		// Without a connection no request is sent, and the dialog and page number are handled as
		// in onFailure, so the next pull-up asks for the same page again.
		if (NetWorkUtils.isConnectInternet(getActivity())) {
			GetSampleListRequest request = new GetSampleListRequest(NPriceL,
					NPriceH, AveragePriceL, AveragePriceH, PerCouponL,
					PerCouponH, OrderType, "1", pageIndex + "", pageSize);

			BaseApi.api(request, new RequestCallBack<String>() {

				@Override
				public void onSuccess(ResponseInfo<String> responseInfo) {
					LogUtils.i(responseInfo.result);
					BaseResponse response = BaseResponse
							.getBaseResponse(responseInfo.result);
					LoadingDailog.dismiss();
					// The server message is shown whenever msgInt is "1", whatever the result
					// code.
					if (TextUtils.equals(response.getMsgInt(), "1")) {
						ToastUtils.showShort(response.getMsgData());
					}
					if (response.getCode() == 1000) {
						String data = response.getData();
						ArrayList<GetSampleListResponse> gmlr = (ArrayList<GetSampleListResponse>) GetSampleListResponse
								.getclazz2(data);
						// pageIndex is read when the response arrives, so page 1 replaces the rows
						// and any later page appends them.
						if (pageIndex == 1) {
							gplrAdapter.setData(gmlr);
						} else {
							gplrAdapter.addData(gmlr);
						}
						// priceChange is cleared only on code 1000, so after a failed price toggle
						// the arrow flips on the next successful load.
						if (priceChange) {
							priceChange = false;
							priceOri = !priceOri;
							if (priceOri) {
								iv_price.setImageResource(R.drawable.arrow_red_up);
							} else {
								iv_price
										.setImageResource(R.drawable.arrow_red_down);
							}
						}
					} else if (response.getCode() == 2000) {
						LoadingDailog.dismiss();
						ToastUtils.showLong("逻辑错误或参数错误");
					}
				}

				@Override
				public void onFailure(HttpException error, String msg) {
					LoadingDailog.dismiss();
					// Only pages above 1 are rolled back: a failed page 3 returns the index to 2,
					// and a failed first page keeps it at 1.
					if (pageIndex > 1)
						pageIndex--;
					ToastUtils.showShort("请求失败");
				}
			});
		} else {
			LoadingDailog.dismiss();
			if (pageIndex > 1)
				pageIndex--;
			ToastUtils.showShort("网络未链接，请检查网络设置");
		}
	}

	/**
	 * Reads rows straight from the fragment's listData; item ids are simply positions.
	 */
	public class GetSampleListResponseAdapter extends BaseAdapter {
		@Override
		public int getCount() {
			return listData.size();
		}

		@Override
		public Object getItem(int position) {
			return listData.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder viewHolder;
			// Rows are recycled: the ViewHolder is stored in the view's tag, so findViewById runs
			// only when a row is first inflated.
			if (convertView == null) {
				View view = activity.getLayoutInflater()
						.inflate(R.layout.home_sample_list_item, null);
				viewHolder = new ViewHolder(view);
				view.setTag(viewHolder);
			} else {
				viewHolder = (ViewHolder) convertView.getTag();
			}

			viewHolder.tv_price.setText(listData.get(position).getPrice());
			viewHolder.tv_sample_name.setText(listData.get(position).getArtName());
			// The ratio is shown with a percent sign after it, so a ratio of 30 appears as "可用券
			// ：30%".
			viewHolder.tv_sample_coupon.setText("可用券 ："
					+ listData.get(position).getCouponsRatio() + "%");

			return viewHolder.view;
		}

		private class ViewHolder {
			public View view;
			public ImageView iv_sample;
			public TextView tv_price;
			public TextView tv_sample_name;
			public TextView tv_sample_style;
			public TextView tv_sample_coupon;
			public ImageView iv_avatar;

			public ViewHolder(View view) {
				this.view = view;
				initView();
			}

			public void initView() {
				iv_sample = (ImageView) view.findViewById(R.id.iv_sample);
				tv_price = (TextView) view.findViewById(R.id.tv_price);
				tv_sample_name = (TextView) view.findViewById(R.id.tv_sample_name);
				tv_sample_style = (TextView) view.findViewById(R.id.tv_sample_style);
				tv_sample_coupon = (TextView) view
						.findViewById(R.id.tv_sample_coupon);
				iv_avatar = (ImageView) view.findViewById(R.id.iv_avatar);
			}
		}

		public void setData(ArrayList<GetSampleListResponse> data) {
			// Emptying the list in place and refilling it keeps the same list object that getCount
			// and getView read.
			listData.removeAll(listData);
			listData.addAll(data);
			notifyDataSetChanged();
		}

		public void addData(ArrayList<GetSampleListResponse> data) {
			listData.addAll(data);
			notifyDataSetChanged();
		}
	}
}
