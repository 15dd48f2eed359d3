/*
 * Shows the signed-in seller's orders in a pull-to-refresh list, ten per page, filtered by a state
 * picked from a popup list. initData builds the adapter and empty view, then asks for page 1.
 * getAllData sends the page request and passes the rows to resultHanlder, which merges them into
 * orderList and moves pageIndex on. Pull-down and every filter pick reload from page 1, while
 * pull-up asks for pageIndex. Each order row shows a button for the next step; on a paid order
 * that button posts a status change and then reloads the list through initData.
 */
package cc.selderix.mopin.order.seller;

import android.content.Context;
import android.content.Intent;
import android.text.Html;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import cc.selderix.mopin.R;
import cc.selderix.mopin.api.request.OrderManageRequest;
import cc.selderix.mopin.api.request.OrderStatusRequest;
import cc.selderix.mopin.api.response.OrderManageResponse;
import cc.selderix.mopin.base.BaseAdapter;
import cc.selderix.mopin.base.BaseApi;
import cc.selderix.mopin.base.BaseFragment;
import cc.selderix.mopin.base.BaseResponse;
import cc.selderix.mopin.order.buyer.CheckScheduleFragment;
import cc.selderix.mopin.usermanager.UserManager;
import cc.selderix.mopin.util.ImageLoaderUtils;
import cc.selderix.mopin.util.EmptyView;
import cc.selderix.mopin.util.view.FilterItemBean;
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
import com.zachary.hodge.uicomp.widget.refreshable.PullToRefreshBase;
import com.zachary.hodge.uicomp.widget.refreshable.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

/**
 * 卖家订单
 * 
 */
public class SellerOrderFragment extends BaseFragment implements
		PullToRefreshBase.OnRefreshListener2<ListView> {

	@ViewInject(R.id.pulltorefreshlistview)
	PullToRefreshListView lv_refresh;
	@ViewInject(R.id.tv_title)
	TextView tv_title;
	@ViewInject(R.id.tv_state)
	TextView tv_state;
	@ViewInject(R.id.iv_state)
	ImageView iv_state;
	@ViewInject(R.id.ll_state)
	LinearLayout ll_state;

	private OrderListAdapter mAdapter;
	PopupWindow popupWindow;

	ListView listview;
	/**
	 * Filter choices for the popup, built the first time the popup opens and kept afterwards; the
	 * id of the picked entry becomes state and is sent to the server as it stands.
	 */
	List<FilterItemBean> stateList;
	/**
	 * The same list instance is handed to OrderListAdapter, so clearing it or adding to it and
	 * then calling notifyDataSetChanged is how rows on screen change.
	 */
	List<OrderManageResponse> orderList = new ArrayList<OrderManageResponse>();

	/**
	 * Page number sent with the next request; 1 means the first page.
	 */
	int pageIndex = 1;
	int PageSize = 10;
	/**
	 * Current filter id; "0" matches the "全部" entry in stateList.
	 */
	String state="0";

	@Override
	public View initView(LayoutInflater inflater) {
		// ViewUtils.inject must run after inflation and before any use of the injected views,
		// because it fills the annotated fields from this view.
		view = inflater.inflate(R.layout.seller_order_fragment, null);
		ViewUtils.inject(this, view);
		initTypeFace();
		initData();

		return view;
	}

	@Override
	public void onResume() {
		// Runs before super.onResume, so every resume builds a fresh adapter and empty view and
		// reloads page 1 with the current filter.
		initData();
		super.onResume();

	};

	private void initTypeFace() {
		TypeFaceUtil
				.setTypeFace(activity, "xiaobiaosongjt.ttf", tv_title);
	}

	private void initData() {
		// A new adapter is made on each call, but it wraps the same orderList, so rows already
		// loaded stay until a page-1 result clears them.
		mAdapter = new OrderListAdapter(activity, orderList);
		lv_refresh.setAdapter(mAdapter);
		lv_refresh.setMode(PullToRefreshBase.Mode.BOTH);
		// The empty view's retry click reloads from page 1 with the filter that is current at
		// click time.
		ev=new EmptyView(activity, new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				pageIndex=1;
				getAllData(pageIndex,state);
			}
		});
		lv_refresh.setEmptyView(ev.getView());
		lv_refresh.setOnRefreshListener(this);
		// The loading state is set before the request, so the empty view shows progress until
		// getAllData sets the null or error state.
		ev.setState(EmptyView.State.Loading);
		pageIndex = 1;
		getAllData(pageIndex, state);
		lv_refresh.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The clicked position is lowered by one before indexing orderList, so row
				// position 1 opens the first order.
				Intent intent=SellerOrderActivity.getIntent(activity, OrderDetailFragment.class.getName());
				intent.putExtra("OrderCode", orderList.get(position-1).OrderCode);
				startActivity(intent);
			}
		});
	}

	/**
	 * Reassigned by every initData call; both adapters' notifyDataSetChanged and the request
	 * callbacks use whichever instance is current.
	 */
	EmptyView ev;
	protected void getAllData(final int pageStart,String state) {

		// Without a network, no request is sent: the loading dialog and the refresh animation are
		// ended and the empty view shows its error state.
		if (!NetWorkUtils.checkNetworkAvailable1(activity)) {
			ToastUtils.showShort(activity.getResources().getString(
					R.string.no_networks_found));
			LoadingDailog.dismiss();
			lv_refresh.onRefreshComplete();
			ev.setErrState();
			return;
		}
		// Page and size go out as strings; for example, the second page of the current filter
		// sends "2" and "10".
		OrderManageRequest request = new OrderManageRequest(
				UserManager.getUserID(), state, pageStart+"", PageSize+"");
		BaseApi.api(request, new RequestCallBack<String>() {

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				LoadingDailog.dismiss();
				BaseResponse result = BaseResponse
						.getBaseResponse(responseInfo.result);
				if (result != null) {
					lv_refresh.onRefreshComplete();
					// The message is read as fields split on "|"; when the first field is "1", the
					// second is shown as a toast, so "1|text" shows "text".
					String[] msg = result.getMsg().split("\\|");
					if ("1".equals(msg[0])) {
						ToastUtils.showShort(msg[1]+"");
					}
					// 1000 carries rows, 2100 means no data, and any other code shows the error
					// state.
					if (result.getCode() == 1000) {
						// 成功
						List<OrderManageResponse> response = OrderManageResponse
								.getclazz2(result.getData());
						resultHanlder(response, pageStart);
					} else if (result.getCode() == 2100) {
						// With no data, only a first-page request empties the list; a failed later
						// page leaves the loaded rows in place.
						if (pageStart == 1) {
							orderList.clear();
							mAdapter.notifyDataSetChanged();
						}
						ev.setNullState();

					} else {
						ev.setErrState();
					}
				}

			}

			@Override
			public void onFailure(HttpException error, String msg) {
				LoadingDailog.dismiss();
				ev.setErrState();
				lv_refresh.onRefreshComplete();
				ToastUtils.showShort(activity.getResources().getString(
						R.string.request_failure));
			}
		});
	}

	void resultHanlder(List<OrderManageResponse> info, int pageStart) {
		// A null row list means nothing came back: on page 1 the empty view shows its null state,
		// and on a later page the user is told there is no more data.
		if (info == null) {
			if (pageStart == 1) {
				ev.setNullState();
			} else {
				ToastUtils.showLong("没有更多数据");
			}
		} else {
			// Page 1 replaces the list instead of adding to it, so a refresh or a filter change
			// never mixes rows from the old list.
			if (1 == pageStart) {
				
				orderList.clear();
			}
			// pageIndex is the next page to ask for, and it only moves on after page 1 or after a
			// later page that returned rows. For example, the first load asks for page 1 and sets
			// pageIndex to 2, so a pull-up asks for page 2, even when page 1 was loaded twice
			// (initView and onResume both load it). An empty later page leaves pageIndex and the
			// list unchanged.
			if (1 == pageStart || info.size() > 0) {
				pageIndex = pageStart + 1;
				orderList.addAll(info);
				// Reached when page 1 comes back with zero rows after the clear, so the null state
				// replaces the loading state.
				if(orderList.size()<=0){
					ev.setNullState();
				}
				mAdapter.notifyDataSetChanged();
			}
		}
	}
	
	@OnClick({R.id.ll_state})
	public void onclick(View v) {
		switch (v.getId()) {
		case R.id.ll_state:
			// The arrow flips up while the popup is open; the popup's dismiss paths set it back
			// down.
			iv_state.setImageResource(R.drawable.arrow_up);
			initpopwindow();
			break;
		default:
			break;
		}
	}

	class OrderListAdapter extends BaseAdapter {

		/**
		 * One field shared by all rows: setLable overwrites it for each row before the switch
		 * reads it.
		 */
		int OrderState = 0;
		private Context context;
		private List<OrderManageResponse> list;

		public OrderListAdapter(Context context,
				List<OrderManageResponse> list) {
			super(context, list);
			this.context = context;
			this.list = list;
		}

		@Override
		public void notifyDataSetChanged() {
			super.notifyDataSetChanged();
			// Every refresh of the rows also checks for an empty list, so the fragment's empty
			// view changes to its null state whenever orderList has no rows.
			if (null == list || list.size() <= 0) {
				ev.setNullState();
			}
		}

		@Override
		public int getCount() {
			return list == null ? 0 : list.size();
		}

		@Override
		public OrderManageResponse getItem(int position) {
			return list.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView,
				ViewGroup parent) {
			ViewHolder vh;
			// Rows are recycled; a reused view keeps its ViewHolder in its tag, so setLable must
			// set every field it shows.
			if (convertView == null ) {
				vh = new ViewHolder();
				convertView = LayoutInflater.from(context).inflate(
						R.layout.items_seller_order_responce, null);
				vh.findView(convertView);
				convertView.setTag(vh);
			} else {
				vh = (ViewHolder) convertView.getTag();
			}

			setLable(position, vh);

			return convertView;
		}

		private void setLable(final int position, ViewHolder vh) {
			final OrderManageResponse obj = list.get(position);
			if(obj!=null){

			vh.tv_OrderCode.setText("订单编号：" + obj.OrderCode);
			vh.tv_ArtName.setText(obj.ArtName);
			// The label is drawn grey and the buyer's name black within one TextView.
			vh.tv_PenmanName.setText(Html.fromHtml("<font color="
					+ "#888888" + ">买家：</font><font color="
					+ "#000000" + ">" + obj.PenmanName + "</font>"));

			vh.tv_price.setText("￥" + obj.Price);
			vh.tv_Promotional.setText(obj.Promotional);
			vh.tv_time.setText("日期：" + obj.OrderCreate);
			
			ImageLoaderUtils.getInstance(context).loadImage(obj.ArtPic,
					vh.iv_ArtPic);
			// TextUtils.isEmpty is true for null too, so a missing value is stored back as "" and
			// the info line never shows the word "null".
			if(TextUtils.isEmpty(obj.ShowType)){
				obj.ShowType="";
			}
			if(TextUtils.isEmpty(obj.WordType)){
				obj.WordType="";
			}
			vh.tv_info.setText(obj.ShowType + " "+ obj.WordType + " " + obj.Size);
			// 公益图章：0不显示，1显示，2显示灰色
			if (TextUtils.equals(UserManager.getState(),"2")) {// 用户状态为2时不显示图章
				vh.iv_Image.setVisibility(View.GONE);
			} else if (TextUtils.equals(obj.IsPublicGoodSample, "0")) {
				vh.iv_Image.setVisibility(View.GONE);
			} else if (TextUtils.equals(obj.IsPublicGoodSample, "1")) {
				vh.iv_Image.setVisibility(View.VISIBLE);
				vh.iv_Image.setImageResource(R.drawable.public_welfare);
			} else if (TextUtils.equals(obj.IsPublicGoodSample, "2")) {
				vh.iv_Image.setVisibility(View.VISIBLE);
				vh.iv_Image.setImageResource(R.drawable.public_welfare_gray);
			}
			
			// An order with no state is shown as state 1, pending payment; for example, "3"
			// selects the creating case, whose button opens SendInkFragment.
			if(!TextUtils.isEmpty(obj.OrderState)){
				OrderState=Integer.parseInt(obj.OrderState);
			}else{
				OrderState=1;
			}
			switch (OrderState) {
			case 1:// 待支付
				vh.tv_OrderState.setText("状态：待支付");
				// INVISIBLE keeps the button's space in the row layout, so rows line up whether or
				// not the button shows.
				vh.btn_state.setVisibility(View.INVISIBLE);
				break;

			case 2:  //已支付
				vh.tv_OrderState.setText("状态：已支付");
				vh.btn_state.setText("确认创作");
				vh.btn_state.setVisibility(View.VISIBLE);
				vh.btn_state.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						LoadingDailog.show(context, "正在处理...");
						// The status change is posted with the value "2"; the loading dialog shown
						// just before is dismissed in every path of Orderstatus.
						Orderstatus(obj.OrderCode, "2", position);
					}
				});
				break;

			case 3://创作中
				vh.tv_OrderState.setText("状态：创作中");
				vh.btn_state.setText("邮寄墨品");
				vh.btn_state.setVisibility(View.VISIBLE);
				vh.btn_state.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						Intent intent=SellerOrderActivity.getIntent(context, SendInkFragment.class.getName());
						intent.putExtra("OrderCode",obj.OrderCode );
						startActivity(intent);
					}
				});
				break;

			case 4://装裱中
				vh.tv_OrderState.setText("状态：装裱中");
				vh.btn_state.setText("查看进度");
				vh.btn_state.setVisibility(View.VISIBLE);
				vh.btn_state.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						// States 4 to 9 all open the progress page with the order code, the state
						// label shown on the row, and UserType "1".
						Intent intent=SellerOrderActivity.getIntent(context, CheckScheduleFragment.class.getName());
						intent.putExtra("OrderCode",obj.OrderCode );
						intent.putExtra("OrderState","装裱中");
						intent.putExtra("UserType","1");
						startActivity(intent);
					}
				});
				break;

				case 5://已装裱
					vh.tv_OrderState.setText("状态：已装裱");
					vh.btn_state.setText("查看进度");
					vh.btn_state.setVisibility(View.VISIBLE);
					vh.btn_state.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							Intent intent=SellerOrderActivity.getIntent(context, CheckScheduleFragment.class.getName());
							intent.putExtra("OrderCode",obj.OrderCode );
							intent.putExtra("OrderState","已装裱");
							intent.putExtra("UserType","1");
							startActivity(intent);
						}
					});
					break;
				case 6://已发货
					vh.tv_OrderState.setText("状态：已发货");
					vh.btn_state.setText("查看进度");
					vh.btn_state.setVisibility(View.VISIBLE);
					vh.btn_state.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							Intent intent=SellerOrderActivity.getIntent(context, CheckScheduleFragment.class.getName());
							intent.putExtra("OrderCode",obj.OrderCode );
							intent.putExtra("OrderState","已发货");
							intent.putExtra("UserType","1");
							startActivity(intent);
						}
					});
					break;	
				case 7://待评价
					vh.tv_OrderState.setText("状态：待评价");
					vh.btn_state.setText("查看进度");
					vh.btn_state.setVisibility(View.VISIBLE);
					vh.btn_state.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							Intent intent=SellerOrderActivity.getIntent(context, CheckScheduleFragment.class.getName());
							intent.putExtra("OrderCode",obj.OrderCode );
							intent.putExtra("OrderState","待评价");
							intent.putExtra("UserType","1");
							startActivity(intent);
						}
					});
					break;
				case 8://已完成
					vh.tv_OrderState.setText("状态：已完成");
					vh.btn_state.setText("查看进度");
					vh.btn_state.setVisibility(View.VISIBLE);
					vh.btn_state.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							Intent intent=SellerOrderActivity.getIntent(context, CheckScheduleFragment.class.getName());
							intent.putExtra("OrderCode",obj.OrderCode );
							intent.putExtra("OrderState","已完成");
							intent.putExtra("UserType","1");
							startActivity(intent);
						}
					});
					break;	
					
				case 9://售后中
					vh.tv_OrderState.setText("状态：售后中");
					vh.btn_state.setText("查看进度");
					vh.btn_state.setVisibility(View.VISIBLE);
					vh.btn_state.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							Intent intent=SellerOrderActivity.getIntent(context, CheckScheduleFragment.class.getName());
							intent.putExtra("OrderCode",obj.OrderCode );
							intent.putExtra("OrderState","售后中");
							intent.putExtra("UserType","1");
							startActivity(intent);
						}
					});
					break;	
				case 10://取消订单
					vh.tv_OrderState.setText("状态：取消订单");
					vh.btn_state.setVisibility(View.INVISIBLE);;
					break;
				default:
					// Any state outside 1 to 10 shows an empty status label and hides the button.
					vh.tv_OrderState.setText("状态：");
					vh.btn_state.setVisibility(View.INVISIBLE);
					break;
				}
			}
		}



		private void Orderstatus(String orderCode, String OrderType,
				final int position) {
			// Without a connection no request is sent; the dialog shown by the row button is
			// dismissed here.
			if (!NetWorkUtils.isConnectInternet(getActivity())) {
				ToastUtils.showShort("网络未链接，请检查网络设置");
				LoadingDailog.dismiss();
			} else {
				String UserID = UserManager.getUserID();

				OrderStatusRequest request = new OrderStatusRequest(UserID,
						orderCode, OrderType);
				BaseApi.api(request, new RequestCallBack<String>() {

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						LogUtils.i(responseInfo.result);
						BaseResponse response = BaseResponse
								.getBaseResponse(responseInfo.result);
						// On success the empty view is set to loading and initData rebuilds the
						// list from page 1, so the changed order shows its new state.
						if (response.getCode() == 1000) {
							ToastUtils.showShort("操作成功");
							ev.setState(EmptyView.State.Loading);
							initData();
						} else if (response.getCode() == 2100) {

							// 没有获取到数据
						} else {
							ToastUtils.showShort("数据异常");
						}
						// Dismissed after the 1000, 2100 and other-code branches alike, and in
						// onFailure too.
						LoadingDailog.dismiss();
					}

					@Override
					public void onFailure(HttpException error, String msg) {
						LoadingDailog.dismiss();
						ToastUtils.showShort("请求失败");
					}
				});
			}
		}

		class ViewHolder {

			@ViewInject(R.id.tv_OrderCode)
			TextView tv_OrderCode;// 订单编号
			@ViewInject(R.id.tv_ArtName)
			TextView tv_ArtName;// 艺术作品名称
			@ViewInject(R.id.tv_PenmanName)
			TextView tv_PenmanName;// 买家
			@ViewInject(R.id.tv_price)
			TextView tv_price;// 订单价格
			@ViewInject(R.id.tv_Promotional)
			TextView tv_Promotional;// 促销信息
			@ViewInject(R.id.tv_time)
			TextView tv_time;// 下单日期
			@ViewInject(R.id.tv_ShowType_WordType_size)
			TextView tv_info;// 字体 、尺寸
			@ViewInject(R.id.tv_OrderState)
			TextView tv_OrderState;// 订单状态
			@ViewInject(R.id.btn_state)
			TextView btn_state;// 订单状态下一步操作按钮
			@ViewInject(R.id.iv_ArtPic)
			ImageView iv_ArtPic;// 作品图片
			@ViewInject(R.id.sell_public_welfare)
			ImageView iv_Image;// 公益图章

			public void findView(View convertView) {
				ViewUtils.inject(this, convertView);
			}
		}
		/**
		 * Reads the display width in pixels; "window" is the value of Context.WINDOW_SERVICE.
		 */
		public int getScreenWidth(){
			DisplayMetrics metric = new DisplayMetrics();
			   WindowManager wm = (WindowManager) activity.getSystemService("window");
			wm.getDefaultDisplay().getMetrics(metric);
			   int width = metric.widthPixels;     // 屏幕宽度（像素）
			   return width;
			}
	}

	/**
	 * 创建popwindow
	 */
	private void initpopwindow() {
		// 绑定视图
		View contentView = LayoutInflater.from(activity).inflate(
				R.layout.popwindow_layout, null);
		// initListView needs listview set first, because it attaches the adapter and the click
		// handler to it.
		listview = (ListView) contentView.findViewById(R.id.item_state);
		initListView();
		// A new 200 by 350 pixel focusable popup is built on each open, placed below the filter
		// bar and shifted 100 pixels left.
		popupWindow = new PopupWindow(contentView, 200, 350, true);
		popupWindow.showAsDropDown(ll_state, -100, 0);
		contentView.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Any touch passed to the content view closes the popup, resets the arrow and
				// clears the reference; returning false leaves the event unconsumed.
				if (popupWindow != null && popupWindow.isShowing()) {
					popupWindow.dismiss();
					iv_state.setImageResource(R.drawable.arrow_down);
					popupWindow = null;
				}
				return false;
			}
		});
	}

	/**
	 * 初始化Listview
	 */
	private void initListView() {
		// Built only once; later opens reuse the same entries with a new adapter.
		if(stateList==null){
			stateList = new ArrayList<FilterItemBean>();
			stateList.add(new FilterItemBean("0", "全部"));
			stateList.add(new FilterItemBean("1", "待创作"));
			stateList.add(new FilterItemBean("2", "创作中"));
			stateList.add(new FilterItemBean("3", "待装裱"));
			stateList.add(new FilterItemBean("4", "装裱完成"));
			stateList.add(new FilterItemBean("5", "待收货"));
			stateList.add(new FilterItemBean("6", "待评价"));
			stateList.add(new FilterItemBean("7", "售后"));
			stateList.add(new FilterItemBean("8", "已完成"));
		}
       
		StateListAdapter adapter = new StateListAdapter(activity, stateList);
		listview.setAdapter(adapter);
		listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// A pick sets the filter and its label first, then reloads from page 1 so the
				// pages of the old filter are not continued.
				state=stateList.get(position).getId();
				tv_state.setText(stateList.get(position).getName());
					
					ev.setState(EmptyView.State.Loading);
					pageIndex=1;
					getAllData(pageIndex, state);
					// The arrow is reset here as well, since this dismissal does not pass through
					// the touch listener.
					if (popupWindow != null) {
						popupWindow.dismiss();
						iv_state.setImageResource(R.drawable.arrow_down);
					}
			}
		});
	}

	/**
	 * 判断或创建popwindow
	 */
	private void getPopupWindow() {
		// With a popup reference held, this call only dismisses it and returns; a popup opens only
		// when the reference is null.
		if (null != popupWindow) {
			popupWindow.dismiss();
			return;
		} else {
			initpopwindow();
		}
	}

	class StateListAdapter extends BaseAdapter {

		private Context context;
		private List<FilterItemBean> stateList;

		public StateListAdapter(Context context, List<FilterItemBean> stateList) {
			super(context, stateList);
			this.context = context;
			this.stateList = stateList;
		}

		@Override
		public void notifyDataSetChanged() {
			super.notifyDataSetChanged();
			// Shares the fragment's empty view, so an empty filter list would also show its null
			// state.
			if (null == stateList || stateList.size() <= 0) {
				ev.setNullState();
			}
		}

		@Override
		public int getCount() {
			return stateList == null ? 0 : stateList.size();
		}

		@Override
		public FilterItemBean getItem(int position) {
			return stateList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder vh;
			if (convertView == null) {
				vh = new ViewHolder();
				convertView = LayoutInflater.from(context).inflate(
						R.layout.item_popwindow_layout, null);
				vh.findView(convertView);
				convertView.setTag(vh);
			} else {
				vh = (ViewHolder) convertView.getTag();
			}

			setLable(position, vh);

			return convertView;
		}

		private void setLable(int position, ViewHolder vh) {
			vh.tv_state.setText(stateList.get(position).getName());
		}

		class ViewHolder {

			@ViewInject(R.id.tv_state)
			TextView tv_state;

			public void findView(View convertView) {
				ViewUtils.inject(this, convertView);
			}
		}
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		pageIndex = 1;
		getAllData(pageIndex,state);
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		// Next pages are asked for only once some rows are loaded; with an empty list no request
		// is sent.
		if (null != orderList && orderList.size() > 0) {
			getAllData(pageIndex,state);
		}

	}

}
