/*
 * Shows the user's 墨品券 (request Type "1") as a paged pull-to-refresh list in which taps toggle
 * each coupon. Earlier choices come from UseInkFundFragment's static MPid and MPmoney when the
 * view is built. On each tap the chosen ids and whole-unit total are rebuilt, with earlier coupons
 * on pages not yet loaded added through keepUnloaded, and posted as a "UseMPFragment" MyEventBus
 * event for the parent to show. The fragment and its adapter share one list, which initData fills
 * page by page from the server before notifyDataSetChanged redraws it.
 */
package cc.selderix.mopin.home;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import cc.selderix.mopin.R;
import cc.selderix.mopin.api.request.UseInkFundRequest;
import cc.selderix.mopin.api.response.UseInkFundResponse;
import cc.selderix.mopin.base.BaseAdapter;
import cc.selderix.mopin.base.BaseApi;
import cc.selderix.mopin.base.BaseFragment;
import cc.selderix.mopin.base.BaseResponse;
import cc.selderix.mopin.usermanager.UserManager;
import cc.selderix.mopin.util.EmptyView;
import cc.selderix.mopin.util.MyEventBus;
import cc.selderix.utils.sdk.ToastUtils;
import cc.selderix.utils.sdk.http.NetWorkUtils;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.util.LogUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.oruit.widget.loadingdialog.LoadingDailog;
import com.zachary.hodge.uicomp.widget.refreshable.PullToRefreshBase;
import com.zachary.hodge.uicomp.widget.refreshable.PullToRefreshListView;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class UseMPFragment extends BaseFragment {
	@ViewInject(R.id.usempsj_listview)
	PullToRefreshListView listview;
	@ViewInject(R.id.usempsj_empty)
	LinearLayout empty;
	private EmptyView ev;

	/**
	 * Starts at 1; pull-up increments it before loading, and a failed or offline load steps it
	 * back so the same page is asked for next time.
	 */
	private int PageIndex = 1;
	private int PageSize = 10;
	// 代表是墨品券的
	private String Type = "1";

	private UseInkFundAdapter adapter;
	/**
	 * Shared by reference with the adapter, so clear and addAll here change what the list shows
	 * after notifyDataSetChanged.
	 */
	private List<UseInkFundResponse> list = new ArrayList<UseInkFundResponse>();

	/**
	 * Comma-joined ids of the rows counted on the last tap, sent to the parent under "mpid".
	 */
	private String MPid = null;
	private int MPmoney = 0;
	private List<String> idlist = new ArrayList<String>();
	Map<String, String> map = null;
	/**
	 * Earlier ids split from UseInkFundFragment.MPid, left null when it was empty; keepUnloaded
	 * takes it as the earlier set.
	 */
	private String[] res;
	/**
	 * Earlier ids still chosen: setView marks these rows as chosen, and a tap that unchooses one
	 * removes it here.
	 */
	List<String> Slist = new ArrayList<String>();
	/** The whole-unit total of the coupons chosen earlier (the ids in res). */
	private int Smoney = 0;

	@Override
	public View initView(LayoutInflater inflater) {
		view = inflater.inflate(R.layout.usempsjfragment, null);
		ViewUtils.inject(this, view);
		// initUI must run before rows are bound, since setView reads Slist.
		initUI();
		initListview();
		LoadingDailog.show(activity, "获取数据中...");
		initData();
		return view;
	}

	private void initUI() {
		if (!TextUtils.isEmpty(UseInkFundFragment.MPid)) {
			// One entry per id, e.g. "a,b" gives a and b.
			res = UseInkFundFragment.MPid.split(",");
			if (!(res == null) && res.length > 0) {
				for (int i = 0; i < res.length; i++) {
					Slist.add(res[i]);
				}
			}
		}
		if (!TextUtils.isEmpty(UseInkFundFragment.MPmoney)) {
			// A non-integer string such as "10.50" would throw here.
			Smoney = Integer.parseInt(UseInkFundFragment.MPmoney);
		}

	}

	private void initListview() {
		empty.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Tapping the empty view retries the current page.
				initData();
			}
		});
		listview.setEmptyView(empty);
		// 添加适配器
		adapter = new UseInkFundAdapter(getActivity(), list);
		listview.setAdapter(adapter);
		listview.setMode(PullToRefreshBase.Mode.BOTH);
		listview.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
			@Override
			public void onPullDownToRefresh(
					PullToRefreshBase<ListView> refreshView) {
				// Pull-down only ends the refresh animation; page 1 is not reloaded.
				listview.onRefreshComplete();
			}

			@Override
			public void onPullUpToRefresh(
					PullToRefreshBase<ListView> refreshView) {
				PageIndex += 1;
				initData();
			}
		});
		listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				// position counts one row before the first coupon, hence position - 1; a row with
				// flag 1 (no select mark) becomes 2, and any other becomes 1.
				if (list.get(position - 1).getFlag() == 1) {
					list.get(position - 1).setFlag(2);
				} else {
					if (!(Slist == null) && Slist.size() > 0) {
						for (int i = 0; i < Slist.size(); i++) {
							if (TextUtils.equals(list.get(position - 1).CouponID,
									Slist.get(i))) {
								// Without this removal setView would flag the row 2 again on the
								// next redraw and the rebuild below would still count it.
								Slist.remove(i);
							}

						}
					}

					list.get(position - 1).setFlag(1);
				}
				// The ids and total are rebuilt from scratch on each tap. A loaded row chosen earlier
				// (in Slist) counts even before it has been shown.
				MPid = "";
				MPmoney = 0;
				idlist.clear();
				for (int i = 0; i < list.size(); i++) {
					if (list.get(i).getFlag() == 2 || Slist.contains(list.get(i).getCouponID())) {
						idlist.add(list.get(i).getCouponID());
						String prices = list.get(i).Amount;
						if (!TextUtils.isEmpty(prices)) {
							// Only whole units count: "12.50" splits to "12".
							String s[] = prices.split("[.]");
							String Money = s[0];
							MPmoney = MPmoney + Integer.parseInt(Money);
						}
					}
				}
				// Coupons chosen earlier on pages not loaded yet keep their ids and their part of
				// the earlier total.
				MPmoney = MPmoney + UseInkFundFragment.keepUnloaded(list, res, Smoney, Slist, idlist);
				if (idlist.size() <= 0) {
					MPid = "";
				} else if (idlist.size() == 1) {
					MPid = idlist.get(0);
				} else if (idlist.size() > 1) {
					// The loop builds ",b,c" from the later ids and the first id is prefixed after
					// it, so [a,b,c] gives "a,b,c".
					for (int i = 1; i < idlist.size(); i++) {
						MPid = MPid + "," + idlist.get(i);
					}
					MPid = idlist.get(0) + MPid;
				}

				map = new HashMap<String, String>();
				// The parent's onEventMainThread reads these two keys; the total goes as a
				// whole-number string such as "42".
				map.put("mpid", MPid);
				map.put("MPmoney", MPmoney + "");
				EventBus.getDefault().post(
						new MyEventBus("UseMPFragment", map));
				// Redraws the select marks for the changed flags.
				adapter.notifyDataSetChanged();
			}
		});
	}

	private void initData() {
		// Offline: ends the dialog and refresh and undoes the page step of a pull-up, without
		// sending a request.
		if (!NetWorkUtils.isConnectInternet(getActivity())) {
			ToastUtils.showShort("网络未链接，请检查网络设置");
			LoadingDailog.dismiss();
			listview.onRefreshComplete();
			if (PageIndex > 1) {
				PageIndex -= 1;
			}
		} else {
			String userid = UserManager.getUserID();
			UseInkFundRequest request = new UseInkFundRequest(userid, Type,
					PageIndex + "", PageSize + "");
			BaseApi.api(request, new RequestCallBack<String>() {

				@Override
				public void onSuccess(ResponseInfo<String> responseInfo) {
					LogUtils.i(responseInfo.result);
					BaseResponse response = BaseResponse
							.getBaseResponse(responseInfo.result);
					if (response != null) {
						// A MsgInt of "1" shows the server's message whatever the code.
						if (TextUtils.equals(response.getMsgInt(), "1")) {
							ToastUtils.showShort(response.getMsgData());
						}
						// Page 1 replaces the list and later pages append; an empty later page
						// leaves both the list and PageIndex unchanged.
						if (response.getCode() == 1000) {
							String data = response.getData();
							List<UseInkFundResponse> tempList = UseInkFundResponse
									.getclazz2(data);
							if (!(tempList == null) && tempList.size() > 0) {
								empty.setVisibility(View.GONE);
								if (PageIndex == 1) {
									list.clear();
									list.addAll(tempList);
								} else {
									list.addAll(tempList);
								}
							} else {
								if (PageIndex == 1) {
									list.clear();
									empty.setVisibility(View.VISIBLE);
								}
							}
						} else if (response.getCode() == 2100) {
							if (PageIndex == 1) {
								list.clear();
								empty.setVisibility(View.VISIBLE);
							}
						}
						// These run for every non-null response, so the list is redrawn and the
						// refresh ended for any code.
						adapter.notifyDataSetChanged();
						LoadingDailog.dismiss();
						listview.onRefreshComplete();
					}
				}

				@Override
				public void onFailure(HttpException error, String msg) {
					LoadingDailog.dismiss();
					listview.onRefreshComplete();
					// Failure undoes the page step so a later pull-up asks for the same page
					// again.
					if (PageIndex > 1) {
						PageIndex -= 1;
					}
					ToastUtils.showShort("请求失败");
				}
			});

		}
	}

	/**
	 * Binds each coupon row from the same list the fragment fills.
	 */
	private class UseInkFundAdapter extends BaseAdapter {
		private List<UseInkFundResponse> list = null;
		private Context context;

		public UseInkFundAdapter(Context context, List<UseInkFundResponse> list) {
			super(context, list);
			this.context = context;
			this.list = list;
		}

		@Override
		public UseInkFundResponse getItem(int position) {
			return list.get(position);
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			// Rows are inflated once and reused; the ViewHolder kept as the tag avoids repeated
			// findViewById calls.
			if (convertView == null) {
				convertView = LayoutInflater.from(context).inflate(
						R.layout.useinkfund_item, null);
				holder = new ViewHolder();
				holder.getView(convertView);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			setView(holder, position);
			return convertView;
		}

		public void setView(ViewHolder holder, int position) {
			UseInkFundResponse obj = getItem(position);
			// 之前已选中的券标记为选中
			if (!(Slist == null) && Slist.size() > 0) {
				for (int i = 0; i < Slist.size(); i++) {
					if (TextUtils.equals(Slist.get(i), obj.CouponID)) {
						obj.setFlag(2);
					}
				}
			}
			holder.usestyle.setText("墨品劵|全场通用");
			holder.usestyle.setTextColor(getResources().getColor(
					R.color.MP_text_jin));
			holder.background_img
					.setBackgroundResource(R.drawable.useinkfund_mopin);
			holder.money_text.setTextColor(getResources().getColor(
					R.color.MP_text_jin));
			// Shows the amount as sent, decimals included, though totals use whole units; an empty
			// Amount shows "0".
			if (!TextUtils.isEmpty(obj.Amount)) {
				holder.money_tv.setText(obj.Amount);
			} else {
				holder.money_tv.setText("0");
			}
			holder.money_tv.setTextColor(getResources().getColor(
					R.color.MP_text_jin));
			if (!TextUtils.isEmpty(obj.EndTime)) {
				holder.data.setText("有效期至 : " + obj.EndTime);
			} else {
				holder.data.setText("有效期至 :");
			}
			holder.data.setTextColor(getResources().getColor(R.color.white));
			// Only flag 1 hides the select mark; any other value, 2 included, shows it.
			if (obj.flag == 1) {
				holder.select.setVisibility(View.GONE);
			} else {
				holder.select.setVisibility(View.VISIBLE);
			}

		}

		class ViewHolder {
			ImageView background_img;// 背景
			ImageView select;// 选择的标志
			TextView money_tv;// 金额
			TextView data;// 时间
			TextView usestyle;// 使用范围
			TextView money_text;// money:

			/**
			 * Looks up the row's views once, when the row is first inflated.
			 */
			void getView(View convertView) {
				background_img = (ImageView) convertView
						.findViewById(R.id.useinkfund_item_background_img);
				select = (ImageView) convertView
						.findViewById(R.id.useinkfund_item_select);
				money_tv = (TextView) convertView
						.findViewById(R.id.useinkfund_item_money);
				data = (TextView) convertView
						.findViewById(R.id.useinkfund_item_data);
				usestyle = (TextView) convertView
						.findViewById(R.id.useinkfund_item_usestyle);
				money_text = (TextView) convertView
						.findViewById(R.id.money_text);
			}

		}

	}

}
