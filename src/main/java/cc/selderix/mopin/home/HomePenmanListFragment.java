/*
 * Shows a pageable, sortable list of calligraphers fetched from the server and opens a detail
 * screen when a row is tapped. initView injects the views, then sets up the title bar, the list
 * listeners and the first request, in that order. GetPenmanList sends the request for the current
 * pageIndex and sort code, and resultHandle merges each accepted page into listData, which the
 * inner adapter renders. Sort taps and pull-down reset pageIndex to 1, and a successful non-empty
 * page advances it. Responses whose sort code or page no longer match the fields are dropped.
 */
package cc.selderix.mopin.home;

import android.content.Context;
import android.content.Intent;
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
import cc.selderix.mopin.api.request.GetPenmanListRequest;
import cc.selderix.mopin.api.response.GetPenmanListResponse;
import cc.selderix.mopin.base.BaseApi;
import cc.selderix.mopin.base.BaseFragment;
import cc.selderix.mopin.base.BaseResponse;
import cc.selderix.mopin.home.search.SearchActivity;
import cc.selderix.mopin.home.search.SearchFragment;
import cc.selderix.mopin.home.seller.PenmanDetailFragment;
import cc.selderix.mopin.usermanager.UserManager;
import cc.selderix.mopin.util.DataFormatSwitchUtil;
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
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.oruit.widget.loadingdialog.LoadingDailog;
import com.oruit.widget.title.TitleUtil;
import com.zachary.hodge.uicomp.widget.refreshable.PullToRefreshBase;
import com.zachary.hodge.uicomp.widget.refreshable.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

public class HomePenmanListFragment extends BaseFragment {

	/**
	 * Filled by ViewUtils.inject in initView, so none of these views may be used before that call.
	 */
	@ViewInject(R.id.pull_listview)
	PullToRefreshListView lv_refresh;
	@ViewInject(R.id.v_line_zonghe)
	View v_line_zonghe;
	@ViewInject(R.id.v_line_renqi)
	View v_line_renqi;
	@ViewInject(R.id.v_line_price)
	View v_line_price;
	@ViewInject(R.id.iv_price)
	ImageView iv_price;
	
	/**
	 * Shared with mAdapter, which holds this same list, so clearing or adding here followed by
	 * notifyDataSetChanged is how the rows change.
	 */
	private ArrayList<GetPenmanListResponse> listData;
	private GetPenmanListResponseAdapter mAdapter;
	/**
	 * These three start empty and are replaced in initData by the "pID", "cID" and "penmanType"
	 * arguments when arguments exist; Bundle.getString gives null for a missing key.
	 */
	private String ProviceID = "";
	private String CityID = "";
	private String PenmanType = "";
	/**
	 * Sort code of the list now shown; the request callback compares against it to reject
	 * responses for a sort the user has left.
	 */
	private String OrderType = "1";
	/**
	 * Page to request next; it only grows after a non-empty page, so pulling up after an empty
	 * page asks for the same page again.
	 */
	private int pageIndex = 1;
	private String pageSize = "10";
	private EmptyView emptyView;
	@Override
	public View initView(LayoutInflater inflater) {
		// Injection must come first, because TitleUtil and the list setup read the injected view
		// fields.
		view = inflater.inflate(R.layout.home_penman_list_fragment, null);
		ViewUtils.inject(this, view);
		initTitle();
		initView();
		initData();
		return view;
	}
	private void initTitle() {
		TitleUtil titleUtil = new TitleUtil(view);
		titleUtil.tv_title.setText("书法家");
		titleUtil.tv_title.setTextColor(0xff000000);
		titleUtil.iv_right.setVisibility(View.VISIBLE);
		titleUtil.iv_right.setImageResource(R.drawable.homepage_search);
		titleUtil.iv_left.setVisibility(View.VISIBLE);
		titleUtil.iv_left.setImageResource(R.drawable.arrow_left_grey);
		titleUtil.iv_left.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// When back reports false, the whole activity is finished instead.
				if(!FragmentManagerUtils.back(activity, R.id.fl_content_main))activity.finish();
			}
		});
		titleUtil.iv_right.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent=SearchActivity.getIntent(activity, SearchFragment.class.getName());
				startActivity(intent);
			}
		});
		TypeFaceUtil.setTypeFace(activity, "xiaobiaosongjt.ttf", titleUtil.tv_title);
	}

	private void initView() {
	    lv_refresh.setMode(PullToRefreshBase.Mode.BOTH);
	    lv_refresh.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
			
			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> arg0) {
				// Pull-down reloads from page 1; resultHandle clears the old rows when that page
				// arrives rather than now, so the list stays filled while loading.
				pageIndex = 1;
				GetPenmanList(OrderType);
			}
			
			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> arg0) {
				GetPenmanList(OrderType);
			}
		});
	    lv_refresh.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Positions are offset by one because the refresh list's first row is its header,
				// so adapter row 0 sits at position 1.
				GetPenmanListResponse obj = mAdapter.getItem(position-1);
				if(obj == null)return;
				Fragment fragment = FragmentManagerUtils.getFragment(activity, PenmanDetailFragment.class.getName());
				Bundle bundle = new Bundle();
				// The detail fragment reads the calligrapher id from this "userid" argument.
				bundle.putString("userid", obj.getUserID());
				fragment.setArguments(bundle);
				FragmentManagerUtils.add(activity, R.id.fl_content_main, fragment, true);
			}
		});
	}

	private void initData() {
		Bundle bundle = getArguments();
		if(bundle != null){
			ProviceID = bundle.getString("pID");
			CityID = bundle.getString("cID");
			PenmanType = bundle.getString("penmanType");
		}
		
		// Tapping the empty view retries the load with the current sort code and page.
		emptyView = new EmptyView(activity, new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				GetPenmanList(OrderType);
			}
		});
		lv_refresh.setEmptyView(emptyView.getView());
		listData = new ArrayList<GetPenmanListResponse>();
		mAdapter = new GetPenmanListResponseAdapter(activity, listData);
		lv_refresh.setAdapter(mAdapter);
		
		// Loading state is shown before the first request so the empty view does not read as "no
		// data" during the wait.
		emptyView.setState(EmptyView.State.Loading);
		GetPenmanList(OrderType);
	}

	@OnClick({R.id.rl_zonghe, R.id.rl_renqi, R.id.rl_price})
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.rl_zonghe:
			SellectColor(v.getId());
			// Re-tapping the active tab does nothing; only a change of sort clears the rows and
			// reloads from page 1.
			if(!TextUtils.equals("1", OrderType)){
				pageIndex = 1;
				listData.clear();
				mAdapter.notifyDataSetChanged();
				emptyView.setState(EmptyView.State.Loading);
				// The field is updated just after the request is sent; the callback runs later, so
				// the stale check sees the new code.
				GetPenmanList("1");
				OrderType = "1";
			}
			break;
		case R.id.rl_renqi:
			SellectColor(v.getId());
			
			if(!TextUtils.equals("2", OrderType)){
				pageIndex = 1;
				listData.clear();
				mAdapter.notifyDataSetChanged();
				emptyView.setState(EmptyView.State.Loading);
				GetPenmanList("2");
				OrderType = "2";
			}
			break;
		// The price tab always reloads and flips between "3" and "4": with OrderType "3" it asks
		// for "4", and from "4" or any other code it asks for "3".
		case R.id.rl_price:
			SellectColor(v.getId());
			pageIndex = 1;
			listData.clear();
			mAdapter.notifyDataSetChanged();
			emptyView.setState(EmptyView.State.Loading);
			if(TextUtils.equals("3", OrderType)){
				GetPenmanList("4");
				OrderType = "4";
			}else if(TextUtils.equals("4", OrderType)){
				GetPenmanList("3");
				OrderType = "3";
			}else{
				GetPenmanList("3");
				OrderType = "3";
			}
			
			break;
		default:
			break;
		}
	}
	/**
	 * Shows the underline only under the tapped tab and hides the other two, keeping their space
	 * with INVISIBLE.
	 */
	private void SellectColor(int id){
		v_line_zonghe.setVisibility(R.id.rl_zonghe == id ? View.VISIBLE : View.INVISIBLE);
		v_line_renqi.setVisibility(R.id.rl_renqi == id ? View.VISIBLE : View.INVISIBLE);
		v_line_price.setVisibility(R.id.rl_price == id ? View.VISIBLE : View.INVISIBLE);
	}
	private void GetPenmanList(final String OrderType) {
		// Without a connection no request is sent; the loading dialog and refresh spinner are
		// stopped so the UI does not hang.
		if (!NetWorkUtils.isConnectInternet(getActivity())) {
			ToastUtils.showShort(activity.getResources().getString(R.string.no_networks_found));
			LoadingDailog.dismiss();
			lv_refresh.onRefreshComplete();
			return;
		}
		// The page is captured now so the callback can tell whether pageIndex moved on while the
		// request was in flight.
		final int requestPage = pageIndex;
		GetPenmanListRequest request = new GetPenmanListRequest(PenmanType, ProviceID, CityID, OrderType, pageIndex + "", pageSize);
		BaseApi.api(request, new RequestCallBack<String>() {

			@Override
			public void onSuccess(ResponseInfo<String> response) {
				// Drops a late response: e.g. a page-1 response for "1" arriving after the user
				// switched to "2" is ignored, as is one for page 2 after a pull-down reset
				// pageIndex to 1.
				if (!TextUtils.equals(OrderType, HomePenmanListFragment.this.OrderType) || requestPage != pageIndex) {
					return;
				}
				LoadingDailog.dismiss();
				lv_refresh.onRefreshComplete();
				BaseResponse br = BaseResponse.getBaseResponse(response.result);
				if (br != null){
					// A msgInt of "1" shows the server message as a toast, independent of the code
					// check below.
					if(TextUtils.equals(br.getMsgInt(), "1")){
						ToastUtils.showShort(br.getMsgData());
					}
					// Only code 1000 carries list data; code 2000 only closes the dialog, and
					// other codes leave the list as it is.
					if (br.getCode() == 1000){
						String result = br.getData();
						List<GetPenmanListResponse> gmlr = GetPenmanListResponse.getclazz2(result);
							resultHandle(gmlr, pageIndex, OrderType);
					}else if(br.getCode() == 2000){
						LoadingDailog.dismiss();
					}
					
				}
			}

			@Override
			public void onFailure(HttpException error, String msg) {
				LoadingDailog.dismiss();
				ToastUtils.showShort("请求失败");
				// Switching the empty view to its error state lets its click listener serve as a
				// retry button.
				emptyView.setState(EmptyView.State.Err);
				mAdapter.notifyDataSetChanged();
				lv_refresh.onRefreshComplete();
			}
		});
	}

	/**
	 * Rows are kept or cleared based on the pageIndex field, and the price arrow follows the sort
	 * code passed in.
	 */
	public void resultHandle(List<GetPenmanListResponse> list, int index, String OrderType) {
		emptyView.setVisible(false);
		//根据排序方式设置价格箭头图标
		if(TextUtils.equals("3", OrderType)){
			iv_price.setImageResource(R.drawable.arrow_red_down);
		}else if(TextUtils.equals("4",OrderType)){
			iv_price.setImageResource(R.drawable.arrow_red_up);
		}else{
			iv_price.setImageResource(R.drawable.arrow_gary_down);
		}
		
		if (list != null && !list.isEmpty()) {
			// Page 1 replaces the rows, which is how pull-down and sort changes discard old data;
			// later pages append.
			if(pageIndex == 1){
				listData.clear();
			}
			listData.addAll(list);
			mAdapter.notifyDataSetChanged();
			pageIndex++;
		} else {
			// An empty or null page leaves listData and pageIndex untouched, so on a later page
			// the earlier rows stay visible.
			emptyView.setNullState();
			mAdapter.notifyDataSetChanged();
		}
	}

	public class GetPenmanListResponseAdapter extends BaseAdapter {
		List<GetPenmanListResponse> list;
		Context activity;
		
		public GetPenmanListResponseAdapter(Context activity,
				List<GetPenmanListResponse> list) {
			this.activity = activity;
			this.list = list;
		}

		@Override
		public int getCount() {
			// A null list counts as zero rows.
			return list == null ? 0 : list.size();
		}

		@Override
		public GetPenmanListResponse getItem(int position) {
			return list.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder vh;
			if(convertView == null){
				vh = new ViewHolder();
				convertView  = LayoutInflater.from(activity).inflate(R.layout.home_penman_list_item, null);
				vh.findView(convertView);
				TypeFaceUtil.setTypeFace(activity, "xiaobiaosongjt.ttf", vh.tv_name);
                //图片宽度为屏幕宽度，高度按750:370的比例计算
				ViewGroup.LayoutParams params = vh.iv_pic.getLayoutParams();
				// Integer math truncates; on a 1080-pixel-wide screen 1080*370/750 = 532.8 gives a
				// height of 532.
				int newHeight = (ScreenUtils.getDeviceWidth(activity)*370/750);
				params.height=newHeight;
				params.width = ScreenUtils.getDeviceWidth(activity);
				// Sizing and font are set only for newly inflated rows; recycled rows keep them
				// through the tag.
				convertView.setTag(vh);
			}else{
				vh = (ViewHolder) convertView.getTag();
			}
			// Runs for new and recycled rows alike, so every visible part is set on each call and
			// none keeps an older row's state.
			setLable(position,vh);
			return convertView;
		}

		private void setLable(int position, ViewHolder vh) {
			GetPenmanListResponse obj = getItem(position);
			
			//用户状态为1时才显示公益标志
			if(TextUtils.equals("1", UserManager.getState())){
				//是否公益书法家，1：是 2：否
				if(TextUtils.equals("1",obj.getIsPublicGoodPM())){
					vh.public_welfare.setVisibility(View.VISIBLE);
					vh.public_welfare.setImageResource(R.drawable.public_welfare);
				}else if(TextUtils.equals("2",obj.getIsPublicGoodPM())){
					vh.public_welfare.setVisibility(View.VISIBLE);
					vh.public_welfare.setImageResource(R.drawable.public_welfare_gray);
				}else{
					vh.public_welfare.setVisibility(View.GONE);
				}
			}else{
				vh.public_welfare.setVisibility(View.GONE);
			}
			vh.tv_name.setText(obj.getPenmanName());
			vh.tv_chengJiu.setText(obj.getSignature());
			// A null or empty price falls back to a fixed zero text; otherwise the value passes
			// through string2int.
			if(!TextUtils.isEmpty(obj.getNPrice())){
				vh.tv_runGe.setText("润格 " + DataFormatSwitchUtil.string2int(obj.getNPrice()) + " 元/平尺");
			}else{
				vh.tv_runGe.setText("润格  0元/平尺");
			}
			// Only the literal "-" takes the zero text; every other value, null included, goes
			// through string2int.
			if(!TextUtils.equals(obj.getAveragePrice(), "-")){
			vh.tv_junJia.setText("均价  " + DataFormatSwitchUtil.string2int(obj.getAveragePrice()) + "元/件");
			}else{
				vh.tv_junJia.setText("均价  0元/件");
			}
			
			String penType = obj.getPenmanType();
			// At most one of these two badges shows, since the type can equal only one of "4" and
			// "3".
			vh.iv_big.setVisibility(TextUtils.equals("4", penType) ? View.VISIBLE : View.GONE);
			vh.iv_ming.setVisibility(TextUtils.equals("3", penType) ? View.VISIBLE : View.GONE);
			String trend = obj.getTrend();
			// "-1" gives a down arrow and "0" a right arrow; any other value, null included, falls
			// to the up arrow.
			if(TextUtils.equals("-1", trend)){
				vh.iv_trend.setImageResource(R.drawable.search_arrow_down);
			}else if(TextUtils.equals("0", trend)){
				vh.iv_trend.setImageResource(R.drawable.search_arrow_right);
			}else{
				vh.iv_trend.setImageResource(R.drawable.search_arrow_up);
			}
			vh.iv_sign.setVisibility(TextUtils.equals("1", obj.getIsBooked())? View.VISIBLE : View.GONE);
			
			// The fallback images are set again before each load, so they hold for every row's
			// load.
			ImageLoaderUtils.setErrImage(R.drawable.empty_img, R.drawable.empty_img,R.drawable.empty_img);
			ImageLoaderUtils.getInstance(activity).loadImage(obj.getPhoto(), vh.iv_pic);
		}
	}

	/**
	 * Static so it holds no reference to the fragment; its fields are filled by annotation
	 * injection in findView.
	 */
	static class ViewHolder {
		@ViewInject(R.id.iv_pic)
		public ImageView iv_pic;
		@ViewInject(R.id.iv_ming)
		public ImageView iv_ming;
		@ViewInject(R.id.iv_big)
		public ImageView iv_big;
		@ViewInject(R.id.iv_sign)
		public ImageView iv_sign;
		@ViewInject(R.id.tv_name)
		public TextView tv_name;
		@ViewInject(R.id.iv_trend)
		public ImageView iv_trend;
		@ViewInject(R.id.tv_chengJiu)
		public TextView tv_chengJiu;
		@ViewInject(R.id.tv_runGe)
		public TextView tv_runGe;
		@ViewInject(R.id.tv_junJia)
		public TextView tv_junJia;
		@ViewInject(R.id.public_welfare)
		public ImageView public_welfare;
		
		void findView(View convertView) {
			ViewUtils.inject(this, convertView);
		}
	}
}
