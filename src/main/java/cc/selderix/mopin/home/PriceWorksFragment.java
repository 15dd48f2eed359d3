/*
 * Shows a paged, pull-to-refresh list of works filtered by range, price and coupon bounds taken
 * from the fragment arguments, and lets the user re-sort it. initView injects the views, reads the
 * bounds, wires up the list, then calls initData. initData sends every filter plus OrderType,
 * PageIndex and PageSize through BaseApi and merges the reply into the shared list. PageIndex is
 * changed before each request, either reset to 1 or incremented on pull-up, and is stepped back
 * when a later page fails or comes back empty. The adapter reads the same list instance the
 * fragment fills, so each change is followed by notifyDataSetChanged.
 */
package cc.selderix.mopin.home;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cc.selderix.mopin.R;
import cc.selderix.mopin.api.request.PriceWroksRequest;
import cc.selderix.mopin.api.response.PriceWorksResponse;
import cc.selderix.mopin.base.BaseAdapter;
import cc.selderix.mopin.base.BaseApi;
import cc.selderix.mopin.base.BaseFragment;
import cc.selderix.mopin.base.BaseResponse;
import cc.selderix.mopin.home.seller.PenmanDetailFragment;
import cc.selderix.mopin.usermanager.UserManager;
import cc.selderix.mopin.util.EmptyView;
import cc.selderix.mopin.util.FragmentManagerUtils;
import cc.selderix.mopin.util.ImageLoaderUtils;
import cc.selderix.mopin.util.RoundImageLoaderUtil;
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
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.oruit.widget.loadingdialog.LoadingDailog;
import com.oruit.widget.title.TitleUtil;
import com.zachary.hodge.uicomp.widget.refreshable.PullToRefreshBase;
import com.zachary.hodge.uicomp.widget.refreshable.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

/**
 * 按定制范围、价格和可用券筛选作品,并显示相应的数据;
 */
public class PriceWorksFragment extends BaseFragment {

	PriceWorksAdapter adapter;
	private EmptyView ev;

	@ViewInject(R.id.priceworksfragment_comprehensive)
	RelativeLayout comprehensive;

	@ViewInject(R.id.priceworksfragment_sentiment)
	RelativeLayout sentiment;

	@ViewInject(R.id.priceworksfragment_price)
	RelativeLayout price;

	@ViewInject(R.id.priceworksfragment_view1)
	View view1;

	@ViewInject(R.id.priceworksfragment_view2)
	View view2;

	@ViewInject(R.id.priceworksfragment_view3)
	View view3;

	@ViewInject(R.id.priceworksfragment_updown_img)
	ImageView updown;

	@ViewInject(R.id.priceworksfragment_ll)
	LinearLayout layout;

	/**
	 * Backing data for the adapter; the fragment clears it and appends to it, and the adapter
	 * keeps this same reference.
	 */
	List<PriceWorksResponse> list = new ArrayList<PriceWorksResponse>();

	@ViewInject(R.id.priceworks_listview)
	PullToRefreshListView listview;
	
	private String NPriceL;// 最小定制范围
	private String NPriceH;// 最大定制范围
	private String AveragePriceL;// 最小价格
	private String AveragePriceH;// 最大价格

	private String PerCouponL;// 最小可用券
	private String PerCouponH;// 最大可用券

	/**
	 * Page 1 replaces the list contents; any higher page appends to them.
	 */
	private int PageIndex = 1;// 分页页号
	private int PageSize = 10;// 分页大小

	/**
	 * Sent as a string; repeated clicks on the price tab switch it between "3" and "4".
	 */
	private String OrderType = "1"; // 排序类型 1 综合 2 人气 3/4 价格

	@Override
	public View initView(LayoutInflater inflater) {
		view = inflater.inflate(R.layout.priceworksfragment, null);
		// Injection must run right after inflation, because the @ViewInject fields stay null until
		// then and every later init step uses them.
		ViewUtils.inject(this, view);
		initTitle();
		initUI();
		initListview();
		SellectColor(R.id.priceworksfragment_comprehensive);
		// ev is created in initListview, so this call must come after it.
		ev.setState(EmptyView.State.Loading);
		initData();
		return view;
	}
	
	private void initTitle() {
		TitleUtil titleUtil = new TitleUtil(view);
		titleUtil.tv_title.setText("\u5b9a\u5236\u6837\u54c1");
		titleUtil.tv_title.setTextColor(Color.BLACK);
		titleUtil.iv_left.setVisibility(View.VISIBLE);
		titleUtil.iv_left.setImageResource(R.drawable.arrow_left_grey);
		titleUtil.iv_left.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Pops the back stack inside fl_content_main; when back reports nothing was
				// popped, the hosting activity is closed instead.
				if (!FragmentManagerUtils.back(activity, R.id.fl_content_main)) {
					activity.finish();
				}
			};
		});

		TypeFaceUtil.setTypeFace(activity, "xiaobiaosongjt.ttf", titleUtil.tv_title);

	}

	private void initUI() {
		// Requires the fragment to have an arguments Bundle. Each missing or empty bound becomes
		// "0", so the request always carries six filter values.
		if (!TextUtils.isEmpty(getArguments().getString("lowRunge"))) { // 将范围最小值存在的话就赋值给他
			NPriceL = getArguments().getString("lowRunge");
		} else {
			NPriceL = "0";
		}
		if (!TextUtils.isEmpty(getArguments().getString("highRunge"))) {
			NPriceH = getArguments().getString("highRunge");
		} else {
			NPriceH = "0";
		}

		if (!TextUtils.isEmpty(getArguments().getString("lowPrice"))) {
			AveragePriceL = getArguments().getString("lowPrice");
		} else {
			AveragePriceL = "0";

		}

		if (!TextUtils.isEmpty(getArguments().getString("highPrice"))) {
			AveragePriceH = getArguments().getString("highPrice");
		} else {
			AveragePriceH = "0";

		}

		if (!TextUtils.isEmpty(getArguments().getString("lowQuan"))) {
			PerCouponL = getArguments().getString("lowQuan");
		} else {
			PerCouponL = "0";

		}
		if (!TextUtils.isEmpty(getArguments().getString("highQuan"))) {
			PerCouponH = getArguments().getString("highQuan");
		} else {
			PerCouponH = "0";

		}
	}

	
	/**
	 *  有關listview 的各种
	 */
	private void initListview() {
		ev = new EmptyView(activity, new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Retrying from the empty view restarts at page 1.
				PageIndex = 1;
				initData();
			}
		});
		
		listview.setEmptyView(ev.getView());

		adapter = new PriceWorksAdapter(getActivity(), list);
		listview.setAdapter(adapter);

		// BOTH turns on pull-down, which reloads page 1, and pull-up, which fetches the next page.
		listview.setMode(PullToRefreshBase.Mode.BOTH);
		listview.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				PageIndex = 1;
				initData();
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				// The page is advanced before the request and initData steps it back if that page
				// fails or is empty. For example, if page 3 is empty, PageIndex returns to 2, so
				// the next pull-up asks for page 3 again.
				PageIndex++;
				initData();
			}

		});

		listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Fragment fragment = new WorksDetailsFragment();
				Bundle bundle = new Bundle();
				// Position is offset by one, so position 1 maps to list item 0 and row 0 is
				// treated as the list's header.
				bundle.putString("ID", list.get(position - 1).ArtID);
				bundle.putString("IsPublicGoodSample", list.get(position - 1).IsPublicGoodSample);
				fragment.setArguments(bundle);
				FragmentManagerUtils.add(getActivity(), R.id.fl_content_main, fragment, true);
			}
		});

	}

	private void initData() {
		// Without a connection no request is sent; a pending page increment is undone and the
		// refresh spinner is stopped.
		if (!NetWorkUtils.isConnectInternet(getActivity())) {
			ToastUtils.showShort("网络未链接，请检查网络设置");
			LoadingDailog.dismiss();
			listview.onRefreshComplete();
			if (PageIndex > 1) {
				PageIndex--;
			}
		} else {
			// Filter bounds, sort order and paging numbers are all passed as strings, in this
			// order.
			PriceWroksRequest request = new PriceWroksRequest(NPriceL, NPriceH, AveragePriceL, AveragePriceH, PerCouponL, PerCouponH, OrderType, PageIndex + "", PageSize + "");
			BaseApi.api(request, new RequestCallBack<String>() {

				@Override
				public void onSuccess(ResponseInfo<String> responseInfo) {
					LogUtils.i(responseInfo.result);
					BaseResponse response = BaseResponse.getBaseResponse(responseInfo.result);
					if (response != null) {
						// A MsgInt of "1" shows the server message as a toast, separately from the
						// code handling below.
						if(TextUtils.equals(response.getMsgInt(), "1")){
							ToastUtils.showShort(response.getMsgData());
						}
						// Code 1000 carries data: page 1 replaces the list, and later pages append
						// to it.
						if (response.getCode() == 1000) {
							String data = response.getData();
							List<PriceWorksResponse> tempList = PriceWorksResponse.getclazz2(data);
							if (tempList != null && tempList.size() > 0) {
								ev.setVisible(false);
								if (PageIndex == 1) { // 第一页,刷新数据
									list.clear();
									list.addAll(tempList);
								} else { // 否则进行加载更多操作
									list.addAll(tempList);
								}
							} else {
								// An empty result on page 1 clears the list and shows the empty
								// state; on a later page only PageIndex is rolled back, so rows
								// already loaded stay.
								if (PageIndex == 1) {
									list.clear();
									ev.setNullState();
								} else {
									PageIndex--;
								}
							}
						}else if(response.getCode() == 2100){
							// Code 2100 is handled the same way as an empty result.
							if (PageIndex == 1) {
								list.clear();
								ev.setNullState();
							} else {
								PageIndex--;
							}
						} else {
							// Any other code shows the error state and rolls back a later page.
							if (PageIndex > 1) {
								PageIndex--;
							}
							ev.setState(EmptyView.State.Err);
						}
						// These UI updates run only when the reply parsed into a non-null
						// response.
						adapter.notifyDataSetChanged();
						LoadingDailog.dismiss();
						listview.onRefreshComplete();
					}
				}

				@Override
				public void onFailure(HttpException error, String msg) {
					// A transport failure gets the same rollback and error state as an unexpected
					// code, plus a toast.
					if (PageIndex > 1) {
						PageIndex--;
					}
					LoadingDailog.dismiss();
					ev.setState(EmptyView.State.Err);
					listview.onRefreshComplete();
					adapter.notifyDataSetChanged();
					ToastUtils.showShort("请求失败");
				}
			});
		}
	}

	/**
	 * Each tab click clears the list, refreshes the adapter and resets to page 1 before reloading,
	 * so rows loaded under the old order are dropped.
	 */
	@OnClick({ R.id.priceworksfragment_comprehensive, R.id.priceworksfragment_sentiment, R.id.priceworksfragment_price })
	public void methodClick(View v) {
		switch (v.getId()) {
		case R.id.priceworksfragment_comprehensive: // 综合排序
			SellectColor(R.id.priceworksfragment_comprehensive);
			list.clear();
			adapter.notifyDataSetChanged();
			OrderType = "1";
			PageIndex = 1;
			ev.setState(EmptyView.State.Loading);
			initData();
			updown.setImageResource(R.drawable.arrow_gary_linerdown);
			break;
		case R.id.priceworksfragment_sentiment: // 人气排序
			SellectColor(R.id.priceworksfragment_sentiment);
			list.clear();
			adapter.notifyDataSetChanged();
			OrderType = "2";
			PageIndex = 1;
			ev.setState(EmptyView.State.Loading);
			initData();
			updown.setImageResource(R.drawable.arrow_gary_linerdown);
			break;
		case R.id.priceworksfragment_price: // 价格排序
			SellectColor(R.id.priceworksfragment_price);
			ev.setState(EmptyView.State.Loading);
			list.clear();
			adapter.notifyDataSetChanged();
			PageIndex = 1;
			// Repeated price-tab clicks alternate OrderType "3" → "4" → "3", with the arrow down
			// for "3" and up for "4". Arriving from another tab always starts at "3".
			if (TextUtils.equals("4", OrderType)) {
				OrderType = "3";
				initData();
				updown.setImageResource(R.drawable.arrow_red_down);
			} else if (TextUtils.equals("3", OrderType)) {
				OrderType = "4";
				initData();
				updown.setImageResource(R.drawable.arrow_red_up);
			} else {
				OrderType = "3";
				initData();
				updown.setImageResource(R.drawable.arrow_red_down);
			}
			break;
		}
	}

	/**
	 * 只显示所选排序项下方的指示线
	 */
	private void SellectColor(int id) {
		switch (id) {
		case R.id.priceworksfragment_comprehensive:
			view1.setVisibility(View.VISIBLE);
			view2.setVisibility(View.GONE);
			view3.setVisibility(View.GONE);
			break;
		case R.id.priceworksfragment_sentiment:
			view1.setVisibility(View.GONE);
			view2.setVisibility(View.VISIBLE);
			view3.setVisibility(View.GONE);
			break;
		case R.id.priceworksfragment_price:
			view1.setVisibility(View.GONE);
			view2.setVisibility(View.GONE);
			view3.setVisibility(View.VISIBLE);
			break;
		default:
			break;
		}
	}

	/**
	 * Row adapter whose list field holds the reference the fragment passes in, so getItem sees the
	 * fragment's clear and addAll calls.
	 */
	private class PriceWorksAdapter extends BaseAdapter {

		private Context context;
		private List<PriceWorksResponse> list = null;

		public PriceWorksAdapter(Context context, List<PriceWorksResponse> list) {
			super(context, list);
			this.context = context;
			this.list = list;
		}

		@Override
		public PriceWorksResponse getItem(int position) {
			return list.get(position);
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			final ViewHolder holder;
			// Typeface and image size are set only when a row is first inflated; recycled rows get
			// their holder back from the view tag.
			if (convertView == null) {
				convertView = LayoutInflater.from(context).inflate(R.layout.priceworksfragment_item, null);
				holder = new ViewHolder();
				holder.getView(convertView);
				TypeFaceUtil.setTypeFace(activity, "xiaobiaosongjt.ttf", holder.worksname);
				ViewGroup.LayoutParams params = holder.img.getLayoutParams();
				// Image height keeps a 370:750 ratio to the device width. Multiplying before
				// dividing limits integer truncation: a width of 1080 gives 1080*370/750 = 532.
				int newHeight = ScreenUtils.getDeviceWidth(activity) * 370 / 750;
				params.height = newHeight;
				params.width = ScreenUtils.getDeviceWidth(activity);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			setView(holder, position);

			return convertView;
		}

		public void setView(ViewHolder holder, int position) {
			final PriceWorksResponse obj = getItem(position);
			if (obj != null) {
				// The badge is updated only when UserManager reports state "1". An item value of
				// "1" shows the colored badge, "2" the gray one, and any other value hides it.
				if (TextUtils.equals("1", UserManager.getState())) {
					if (TextUtils.equals("1", obj.getIsPublicGoodSample())) {
						holder.public_welfare.setVisibility(View.VISIBLE);
						holder.public_welfare.setImageResource(R.drawable.public_welfare);
					} else if (TextUtils.equals("2", obj.getIsPublicGoodSample())) {
						holder.public_welfare.setVisibility(View.VISIBLE);
						holder.public_welfare.setImageResource(R.drawable.public_welfare_gray);
					} else {
						holder.public_welfare.setVisibility(View.GONE);
					}
				}

				if (!TextUtils.isEmpty(obj.Price)) {
					// split takes a regex, so the dot sits in a character class to match it
					// literally; "128.50" displays as "128".
					String[] strs = obj.Price.split("[.]");
					holder.money_tv.setText(strs[0]);
				} else {
					holder.money_tv.setText("0");
				}

				if (!TextUtils.isEmpty(obj.ArtName)) {
					holder.worksname.setText(obj.ArtName);
				} else {
					holder.worksname.setText("");
				}

				// The spec line appears only when all three parts are non-empty, joined with
				// slashes; otherwise it is blanked so a recycled row shows no leftover text.
				if (!TextUtils.isEmpty(obj.ShowType) && !TextUtils.isEmpty(obj.WordType) && !TextUtils.isEmpty(obj.Size)) {
					holder.content.setText(obj.ShowType + "/" + obj.WordType + "/" + obj.Size);
				} else {
					holder.content.setText("");
				}

				if (!TextUtils.isEmpty(obj.CouponsRatio)) {
					holder.securities.setText("可用劵 :" + obj.CouponsRatio + "%");
				} else {
					holder.securities.setText("可用劵 :" + "0%");
				}

				if (!TextUtils.isEmpty(obj.Photo)) {
					RoundImageLoaderUtil.getInstance(activity, 360).loadImage(obj.Photo, holder.headportrait);
				} else {
					holder.headportrait.setImageResource(R.drawable.avatar_default);
				}

				if (!TextUtils.isEmpty(obj.ArtPic)) {
					// Passes empty_img for all three fallback images before each load.
					ImageLoaderUtils.setErrImage(R.drawable.empty_img, R.drawable.empty_img, R.drawable.empty_img);
					ImageLoaderUtils.getInstance(activity).loadImage(obj.ArtPic, holder.img);
				} else {
					holder.img.setImageResource(R.drawable.empty_img);
				}

				// The listener is rebound on every bind because rows are recycled. It captures
				// this row's obj, so a tap opens PenmanDetailFragment with that item's PMID.
				holder.headportrait.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						Fragment fragment = new PenmanDetailFragment();
						Bundle bundle = new Bundle();
						bundle.putString("userid", obj.getPMID());
						fragment.setArguments(bundle);
						FragmentManagerUtils.add(getActivity(), R.id.fl_content_main, fragment, true);
					}
				});
			}
		}

		/**
		 * Caches a row's child views so the findViewById lookups run once per inflated row.
		 */
		class ViewHolder {
			ImageView img;
			ImageView public_welfare;
			ImageView headportrait;
			TextView money_tv;
			TextView worksname;
			TextView content;
			Button securities;

			void getView(View convertView) {
				img = (ImageView) convertView.findViewById(R.id.priceworksfragment_item_img);
				public_welfare = (ImageView) convertView.findViewById(R.id.public_welfare);
				headportrait = (ImageView) convertView.findViewById(R.id.priceworksfragment_item_headportrait);
				money_tv = (TextView) convertView.findViewById(R.id.priceworksfragment_item_money_tv);
				worksname = (TextView) convertView.findViewById(R.id.priceworksfragment_item_worksname);
				content = (TextView) convertView.findViewById(R.id.priceworksfragment_item_content);
				securities = (Button) convertView.findViewById(R.id.priceworksfragment_item_securities);
			}

		}
	}


}
