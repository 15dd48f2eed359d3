/*
 * Shows a paged, pull-to-refresh list of works from the server, optionally filtered by a PMID
 * argument, and lets the user like or collect each work from its row. initView inflates the
 * layout, injects views, reads PMID, builds the list, adapter and empty view, then calls getData
 * for the first page. getData asks for page PageIndex and merges the result into the shared list
 * that both the fragment and the adapter hold. Failed or empty pages roll PageIndex back. The
 * adapter's like and collect calls change the row's object in place and redraw.
 */
package cc.selderix.mopin.home;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import cc.selderix.mopin.R;
import cc.selderix.mopin.api.request.CancelCollectRequest;
import cc.selderix.mopin.api.request.PMSampleListRequest;
import cc.selderix.mopin.api.request.ThumbupRequest;
import cc.selderix.mopin.api.response.PriceWorksResponse;
import cc.selderix.mopin.base.BaseAdapter;
import cc.selderix.mopin.base.BaseApi;
import cc.selderix.mopin.base.BaseFragment;
import cc.selderix.mopin.base.BaseResponse;
import cc.selderix.mopin.usermanager.UserManager;
import cc.selderix.mopin.util.EmptyView;
import cc.selderix.mopin.util.EmptyView.State;
import cc.selderix.mopin.util.FragmentManagerUtils;
import cc.selderix.mopin.util.ImageLoaderUtils;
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
import com.zachary.hodge.uicomp.widget.refreshable.PullToRefreshBase.OnRefreshListener2;
import com.zachary.hodge.uicomp.widget.refreshable.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

public class AllWorksFragment extends BaseFragment {
	/**
	 * Built in initListview around the same list object this fragment fills, so changes to list
	 * show after notifyDataSetChanged.
	 */
	AllworksAdapter adapter;
	
	@ViewInject(R.id.allworks_listview)
	PullToRefreshListView listview;

	private EmptyView ev;

	/**
	 * The single backing store for the rows: getData clears or appends to it, the adapter reads
	 * it, and the item click handler indexes into it.
	 */
	List<PriceWorksResponse> list = new ArrayList<PriceWorksResponse>();

	/**
	 * A 1-based page number. Pull-down resets it to 1 and pull-up increments it before the
	 * request. Empty or failed pages decrement it so the next pull-up retries the same page: at
	 * page 3, pull-up makes 4, and an empty reply puts it back to 3.
	 */
	private int PageIndex = 1;

	private int PageSize = 10;

	/**
	 * Stays null unless the arguments carry a non-empty "PMID"; it is passed to the request as is.
	 */
	private String PMID = null;

	@Override
	public View initView(LayoutInflater inflater) {
		// The inherited view field must be set here because initTitle builds its TitleUtil from
		// it.
		view = inflater.inflate(R.layout.allworksfragment, null);
		
		// Injection fills listview, so it must run before initListview uses it.
		ViewUtils.inject(this, view);
		initTitle();
		initListview();
		// ev is only created inside initListview, so the loading state can be set only after that
		// call.
		ev.setState(State.Loading);
		getData();
		
		return view;
	}

	private void initTitle() {
		TitleUtil t = new TitleUtil(view);
		t.tv_title.setText("全部作品");
		t.tv_title.setTextColor(Color.BLACK);
		t.iv_left.setVisibility(View.VISIBLE);
		t.iv_left.setImageResource(R.drawable.arrow_left_grey);

		t.iv_left.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// When FragmentManagerUtils.back returns false, the host activity is finished
				// instead.
				if (!FragmentManagerUtils.back(activity, R.id.fl_content_main)) {
					activity.finish();
				}
			}
		});
		// The fragment expects an argument bundle; a missing or empty PMID leaves the field null.
		if (!TextUtils.isEmpty(getArguments().getString("PMID"))) {
			PMID = getArguments().getString("PMID");
		}
	}

	private void initListview() {
		adapter = new AllworksAdapter(getActivity(), list);
		listview.setAdapter(adapter);

		ev = new EmptyView(activity, new OnClickListener() {
			@Override
			public void onClick(View v) {
				// The empty view's retry click reloads from the first page.
				PageIndex = 1;
				getData();
			}
		});
		listview.setEmptyView(ev.getView());
		// BOTH turns on pull-down (refresh) and pull-up (next page).
		listview.setMode(PullToRefreshBase.Mode.BOTH);
		listview.setOnRefreshListener(new OnRefreshListener2<ListView>() {
			@Override
			public void onPullDownToRefresh(
					PullToRefreshBase<ListView> refreshView) {
				PageIndex = 1;
				getData();
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				PageIndex++;
				getData();
			}
		});
		listview.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Fragment fragment = new WorksDetailsFragment();
				Bundle bundle = new Bundle();
				// Reported positions are one ahead of list indices, so position 1 maps to
				// list.get(0).
				bundle.putString("ID", list.get(position -1).ArtID);
				bundle.putString("IsPublicGoodSample", list.get(position -1).IsPublicGoodSample);
				fragment.setArguments(bundle);
				FragmentManagerUtils.add(getActivity(), R.id.fl_content_main,
						fragment, true);
			}
		});
	}

	private void getData() {
		// Offline, no request is sent. The dialog and refresh indicator are closed and any page
		// advance is undone.
		if (!NetWorkUtils.isConnectInternet(activity)) { // 判断网络是否连接
			ToastUtils.showShort("网络未链接，请检查网络设置");
			LoadingDailog.dismiss();
			listview.onRefreshComplete();
			if (PageIndex > 1) {
				PageIndex--;
			}
		} else {
			// A user with no ID is sent as "0".
			String Userid = UserManager.getUserID();
			if (TextUtils.isEmpty(Userid)) {
				Userid = "0";
			}
			// Page number and size go to the server as strings, for example "2" and "10".
			PMSampleListRequest request = new PMSampleListRequest(Userid,PMID, PageIndex+"",PageSize+"");
			BaseApi.api(request, new RequestCallBack<String>() {

				@Override
				public void onSuccess(ResponseInfo<String> responseInfo) {
					LogUtils.i(responseInfo.result);
					BaseResponse response = BaseResponse.getBaseResponse(responseInfo.result);
					// Only a reply that parses into a BaseResponse reaches the branches below.
					if (response != null) {
						// A MsgInt of "1" means the server's message text is shown to the user.
						if (TextUtils.equals(response.getMsgInt(), "1")) {
							ToastUtils.showShort(response.getMsgData());
						}
						// Code 1000 carries data; 2100 is handled as "no data"; any other code
						// only undoes a page advance.
						if (response.getCode() == 1000) {
							String data = response.getData();
							List<PriceWorksResponse> tempList = PriceWorksResponse.getclazz2(data);
							if (tempList != null && tempList.size() > 0) {
								ev.setVisible(false);
								// Page 1 replaces the whole list, while later pages are appended
								// after the rows already shown.
								if (PageIndex == 1) {
									list.clear();
									list.addAll(tempList);
								} else {
									list.addAll(tempList);
								}
							} else {
								// An empty page 1 clears the list; an empty later page undoes the
								// increment, so at page 4 the index returns to 3.
								ev.setNullState();
								if (PageIndex == 1) {
									list.clear();
								} else {
									PageIndex--;
								}
							} 
						}else if(response.getCode() == 2100){
								// Like the empty-data case, but the empty view changes only for
								// page 1.
								if (PageIndex ==1) {
									list.clear();
									ev.setNullState();
								} else {
									PageIndex--;
								}
						} else if (PageIndex > 1) {
							PageIndex--;
						}
						// The adapter is notified after every list change, then the dialog and
						// pull indicator are closed.
						adapter.notifyDataSetChanged();
						LoadingDailog.dismiss();
						listview.onRefreshComplete();
					}
				}

				@Override
				public void onFailure(HttpException error, String msg) {
					LoadingDailog.dismiss();
					listview.onRefreshComplete();
					if (PageIndex > 1) {
						PageIndex--;
					}
					// The empty view switches to its error state, whose click retries page 1.
					ev.setState(State.Err);
					adapter.notifyDataSetChanged();
					ToastUtils.showShort("请求失败");
				}
			});
		}
	}
	/**
	 * Binds PriceWorksResponse rows and sends like and collect requests that change the bound
	 * object directly.
	 */
	private class AllworksAdapter extends BaseAdapter {
		private List<PriceWorksResponse> list = null;
		private Context context;

		public AllworksAdapter(Context context, List<PriceWorksResponse> list) {
			super(context, list);
			this.context = context;
			// The same list instance the fragment fills, so getItem always sees the fragment's
			// latest data.
			this.list = list;
		}

		@Override
		public PriceWorksResponse getItem(int position) {
			return list.get(position);
		}

		@Override
		public View getView(final int position, View convertView,
				ViewGroup parent) {
			ViewHolder holder;
			// Only newly inflated rows look up their child views; recycled rows reuse the cached
			// ViewHolder from the tag.
			if (convertView == null) {
				convertView = LayoutInflater.from(context).inflate(
						R.layout.allworks_item, null);
				holder = new ViewHolder();
				holder.getView(convertView);
				convertView.setTag(holder);

			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			setView(holder, position);

			return convertView;
		}

		public void setView(ViewHolder holder, final int position) {
			final PriceWorksResponse obj = getItem(position);
			// The font and error images are applied on every bind, not once per row.
			TypeFaceUtil.setTypeFace(activity,"xiaobiaosongjt.ttf",holder.tv_sample_name1);
			ImageLoaderUtils.setErrImage(R.drawable.empty_img, R.drawable.empty_img, R.drawable.empty_img);
			ImageLoaderUtils.getInstance(activity).loadImage(obj.ArtPic, holder.iv_sample1);
			// The welfare badge is updated only when UserManager.getState() is "1"; otherwise its
			// visibility is left as it was.
			if (TextUtils.equals("1",UserManager.getState())) {
				// "1" shows the coloured badge, "2" the grey one, and any other value hides it.
				if (TextUtils.equals("1", obj.getIsPublicGoodSample())) {
					holder.public_welfare.setVisibility(View.VISIBLE);
					holder.public_welfare.setImageResource(R.drawable.public_welfare);
				}else if (TextUtils.equals("2", obj.getIsPublicGoodSample())) {
					holder.public_welfare.setVisibility(View.VISIBLE);
					holder.public_welfare.setImageResource(R.drawable.public_welfare_gray);
				}else {
					holder.public_welfare.setVisibility(View.GONE);
				}
			}
			// Empty price, coupon ratio and counts fall back to "0", so a missing ratio reads "可用劵
			// :0%".
			if (!TextUtils.isEmpty(obj.Price)) {
				holder.tv_price1.setText(obj.Price);
			} else {
				holder.tv_price1.setText("0");
			}
			if (!TextUtils.isEmpty(obj.ArtName)) {
				holder.tv_sample_name1.setText(obj.ArtName);
			} else {
				holder.tv_sample_name1.setText("");
			}
			if (!TextUtils.isEmpty(obj.CouponsRatio)) {
				holder.tv_sample_coupon1.setText("可用劵 :"+obj.CouponsRatio+"%");
			} else {
				holder.tv_sample_coupon1.setText("可用劵 :0%");
			}
			// Shows the three fields joined by slashes, such as "A/B/C".
			holder.tv_sample_style1.setText(obj.ShowType+"/"+obj.WordType+"/"+obj.Size);
			// Grey is the normal colour and red marks a work already liked or collected.
			int hui = activity.getResources().getColor(R.color.MP_text_888);
			int hong = activity.getResources().getColor(R.color.red);
			holder.tv_zan_number1.setText(TextUtils.isEmpty(obj.ZanNum) ? "0": obj.ZanNum);
			// An IsZan of "2" means the user has liked the work, so the count, icon and label turn
			// red.
			holder.tv_zan_number1.setTextColor(TextUtils.equals("2",obj.IsZan) ? hong : hui);
			holder.iv_zan.setImageResource(TextUtils.equals("2", obj.IsZan) ? R.drawable.zan_red_icon : R.drawable.zan_icon);
			holder.tv_zan.setTextColor(TextUtils.equals("2", obj.IsZan) ? hong : hui);
			holder.tv_favorite_number1.setText(TextUtils.isEmpty(obj.CollectNum) ? "0": obj.CollectNum);
			holder.tv_favorite_number1.setTextColor(TextUtils.equals("2",obj.IsCollect) ? hong : hui);
			holder.iv_favorite.setImageResource(TextUtils.equals("2",obj.IsCollect) ? R.drawable.collect_red_icon: R.drawable.collect_icon);
			holder.tv_favorite.setTextColor(TextUtils.equals("2", obj.IsCollect) ? hong : hui);
			holder.tv_trade_number1.setText(TextUtils.isEmpty(obj.BookedNum) ? "0": obj.BookedNum);
			// Listeners are set again on every bind so each one captures the obj of the current
			// position, not of a recycled row.
			holder.zan_ll.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					String userID = UserManager.getUserID();
					if (!TextUtils.isEmpty(userID)) {
						// IsZan "1" sends type "1" to like and "2" sends "2" to unlike; any other
						// value sends nothing.
						if (TextUtils.equals("1", obj.IsZan)) {
							Thumbup(obj.ArtID,"1",userID,obj);
						}else if (TextUtils.equals("2", obj.IsZan)) {
							Thumbup(obj.ArtID,"2",userID,obj);
						}
					} else {
						// Users who are not logged in get the login dialog instead of a request.
						UserManager.showUnLoginDialog(activity,true);
					}

				}
			});
			// 收藏和取消收藏
			holder.shoucang_ll.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					String userID = UserManager.getUserID();
					if (!TextUtils.isEmpty(userID)) {
						// Uses the same mapping as likes: IsCollect "1" adds a collect and "2"
						// removes it.
						if (TextUtils.equals("1", obj.IsCollect)) {
							CancelCollect(obj.ArtID,"1",userID,obj);
						}else if (TextUtils.equals("2", obj.IsCollect)) {
							CancelCollect(obj.ArtID,"2",userID,obj);
						}
					} else {
						UserManager.showUnLoginDialog(activity,true);
					}
				}
			});
		}

		// 点赞和取消点赞
		private void Thumbup(String ID, final String type,final String userID,final PriceWorksResponse obj) {
			// Offline, the tap only shows a toast; the row is left unchanged.
			if (!NetWorkUtils.isConnectInternet(getActivity())) { // 判断网络是否连接
				ToastUtils.showShort("网络未链接，请检查网络设置");
				LoadingDailog.dismiss();
			} else {
				ThumbupRequest request = new ThumbupRequest(userID,ID,type);
				BaseApi.api(request, new RequestCallBack<String>() {

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						LogUtils.i(responseInfo.result);
						BaseResponse response = BaseResponse.getBaseResponse(responseInfo.result);
						if (response != null) {
							if (TextUtils.equals(response.getMsgInt(), "1")) {
								ToastUtils.showShort(response.getMsgData());
							}
							// On success the local object is updated without reloading. Type "1"
							// makes an empty count "1" or adds one ("5" becomes "6") and sets
							// IsZan to "2". The other type sets IsZan to "1" and subtracts one.
							if (response.getCode() == 1000) {
								ToastUtils.showShort(response.getMsgData());
								if (TextUtils.equals("1", type)) {
									if (TextUtils.isEmpty(obj.getZanNum())) {
										obj.setZanNum("1");
									}else {
									int zanindex = Integer.parseInt(obj.getZanNum());
									zanindex += 1;
									obj.setZanNum(zanindex + "");
									}
									obj.setIsZan("2");
								}else {
									obj.setIsZan("1");
									int zanindex = Integer.parseInt(obj.getZanNum());
									zanindex -= 1;
									obj.setZanNum(zanindex + "");
								}
								// Redraws rows so the changed count, icon and colours appear.
								notifyDataSetChanged();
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
		//收藏接口和取消收藏接口
		private void CancelCollect(String ID, final String type, final String userID, final PriceWorksResponse obj) {
			// Follows the same flow as the like request, but for collect state and CollectNum.
			if (!NetWorkUtils.isConnectInternet(activity)) { // 判断网络是否连接
				ToastUtils.showShort("网络未链接，请检查网络设置");
				LoadingDailog.dismiss();
			} else {
				CancelCollectRequest request = new CancelCollectRequest(userID, ID, type);
				BaseApi.api(request, new RequestCallBack<String>() {

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						LogUtils.i(responseInfo.result);
						BaseResponse response = BaseResponse.getBaseResponse(responseInfo.result);
						if (response != null) {
							if (TextUtils.equals(response.getMsgInt(), "1")) {
								ToastUtils.showShort(response.getMsgData());
							}
							if (response.getCode() == 1000) {
								ToastUtils.showShort(response.getMsgData());
								// Type "1" makes an empty CollectNum "1" or adds one ("3" becomes
								// "4") and marks the work collected with "2". Otherwise it sets
								// IsCollect to "1" and subtracts one.
								if (TextUtils.equals("1", type)) {
									if (TextUtils.isEmpty(obj.getCollectNum())) {
										obj.setCollectNum("1");
									}else {
										int shoucangindex = Integer.parseInt(obj.getCollectNum());
										shoucangindex += 1;
										obj.setCollectNum(shoucangindex + "");
									}
								obj.setIsCollect("2");
								}else {
									obj.setIsCollect("1");
									int shoucangindex = Integer.parseInt(obj.getCollectNum());
									shoucangindex -= 1;
									obj.setCollectNum(shoucangindex + "");
								}
								// Redraws rows so the collect count, icon and colours match the
								// new state.
								notifyDataSetChanged();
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
		
		/**
		 * Caches a row's child views after one findViewById pass per inflated row, so binding does
		 * no lookups.
		 */
		class ViewHolder {
			ImageView iv_sample1,iv_zan,iv_favorite,public_welfare;
			TextView tv_price1,tv_sample_name1,tv_sample_style1,tv_sample_coupon1,tv_trade_number1,tv_zan,tv_favorite,tv_favorite_number1,tv_zan_number1;
			LinearLayout zan_ll,shoucang_ll;
			void getView(View convertView) {
				public_welfare = (ImageView) convertView.findViewById(R.id.public_welfare);
				iv_sample1 = (ImageView) convertView.findViewById(R.id.iv_sample1);
				iv_zan = (ImageView) convertView.findViewById(R.id.iv_zan);
				iv_favorite = (ImageView) convertView.findViewById(R.id.iv_favorite);
				tv_price1 = (TextView) convertView.findViewById(R.id.tv_price1);
				tv_sample_name1 = (TextView) convertView.findViewById(R.id.tv_sample_name1);
				tv_sample_style1 = (TextView) convertView.findViewById(R.id.tv_sample_style1);
				tv_sample_coupon1 = (TextView) convertView.findViewById(R.id.tv_sample_coupon1);
				tv_trade_number1 = (TextView) convertView.findViewById(R.id.tv_trade_number1);
				tv_zan = (TextView) convertView.findViewById(R.id.tv_zan);
				tv_favorite = (TextView) convertView.findViewById(R.id.tv_favorite);
				tv_favorite_number1= (TextView) convertView.findViewById(R.id.tv_favorite_number1);
				tv_zan_number1 = (TextView) convertView.findViewById(R.id.tv_zan_number1);
				zan_ll = (LinearLayout) convertView.findViewById(R.id.zan_ll);
				shoucang_ll = (LinearLayout) convertView.findViewById(R.id.shoucang_ll);
			}
		}
	}
}
