/*
 * Shows the current user's collected works in a pull-to-refresh list that loads pages from the
 * collect-page API, and lets each row cancel its collection with a second call. initView injects
 * views, builds the title and list, then requests page one. onResume, the empty view's retry,
 * pull-down and pull-up all go through initData and share PageIndex. Responses update the list
 * object that the adapter also holds, and a cancel removes its entry from that same object.
 * Tapping a row or an avatar opens a detail screen through BuyerMeActivity, with the ID passed in
 * a Bundle.
 */
package cc.selderix.mopin.collect;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cc.selderix.mopin.R;
import cc.selderix.mopin.api.request.CancelCollectRequest;
import cc.selderix.mopin.api.request.CollectPageRequest;
import cc.selderix.mopin.api.response.CollectPageReponse;
import cc.selderix.mopin.base.BaseAdapter;
import cc.selderix.mopin.base.BaseApi;
import cc.selderix.mopin.base.BaseFragment;
import cc.selderix.mopin.base.BaseResponse;
import cc.selderix.mopin.db.DbUtil;
import cc.selderix.mopin.home.WorksDetailsFragment;
import cc.selderix.mopin.home.seller.PenmanDetailFragment;
import cc.selderix.mopin.me.buyer.BuyerMeActivity;
import cc.selderix.mopin.usermanager.UserInfo;
import cc.selderix.mopin.usermanager.UserManager;
import cc.selderix.mopin.util.EmptyView;
import cc.selderix.mopin.util.EmptyView.State;
import cc.selderix.mopin.util.ImageLoaderUtils;
import cc.selderix.mopin.util.RoundImageLoaderUtil;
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
import com.zachary.hodge.uicomp.widget.refreshable.PullToRefreshBase.Mode;
import com.zachary.hodge.uicomp.widget.refreshable.PullToRefreshBase.OnRefreshListener2;
import com.zachary.hodge.uicomp.widget.refreshable.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

/**
 * 收藏页面
 * 
 */
public class CollectPageFragment extends BaseFragment {
	@ViewInject(R.id.collect_listview)
	PullToRefreshListView listview;
	CollectPageAdapter adapter;
	private EmptyView ev;
	/**
	 * The adapter holds this same list object, so updates use clear, addAll and remove on it
	 * instead of assigning a new list.
	 */
	List<CollectPageReponse> list = new ArrayList<CollectPageReponse>();
	/**
	 * Loaded in initTitle and read by setView for IsGoodPublic, so it has to be set before any row
	 * is bound.
	 */
	UserInfo info;
	/**
	 * The 1-based page being requested. Refreshes reset it to 1, load-more increments it, and a
	 * failed load-more steps it back.
	 */
	private int PageIndex = 1;// 第几页
	private int PageSize = 10;// 每页显示几条

	@Override
	public View initView(LayoutInflater inflater) {
		view = inflater.inflate(R.layout.collect_page_fragment, null);
		ViewUtils.inject(this, view);
		initTitle();
		initListview();
		// Shows the loading state before the first request, so the empty view isn't blank while it
		// waits.
		ev.setState(State.Loading);
		initData();
		return view;
	}

	@Override
	public void onResume() {
		PageIndex = 1;
		initData();
		super.onResume();
	}

	private void initTitle() {
		TitleUtil titleUtil = new TitleUtil(view);
		titleUtil.tv_title.setText("收藏");
		titleUtil.tv_title.setTextColor(Color.BLACK);
		TypeFaceUtil.setTypeFace(activity, "xiaobiaosongjt.ttf",
				titleUtil.tv_title);
		// Reads the stored profile of the signed-in user by their ID.
		info = (UserInfo) DbUtil.findById(activity, UserInfo.class,
				UserManager.getUserID());
	}

	private void initListview() {
		ev = new EmptyView(activity, new OnClickListener() {
			@Override
			public void onClick(View v) {
				PageIndex = 1;
				initData();

			}
		});
		listview.setEmptyView(ev.getView());
		adapter = new CollectPageAdapter(getActivity(), list);
		listview.setAdapter(adapter);

		// BOTH turns on pull-down (reload page 1) and pull-up (next page).
		listview.setMode(Mode.BOTH);
		listview.setOnRefreshListener(new OnRefreshListener2<ListView>() {
			@Override
			public void onPullDownToRefresh(
					PullToRefreshBase<ListView> refreshView) {
				PageIndex = 1;
				initData();
			}

			@Override
			public void onPullUpToRefresh(
					PullToRefreshBase<ListView> refreshView) {
				PageIndex++;
				initData();
			}

		});

		listview.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Intent intent = BuyerMeActivity.getIntent(activity,
						WorksDetailsFragment.class.getName());// 商品ID
				Bundle bundle = new Bundle();
				// The list view's positions run one ahead of list, so the first work arrives as
				// position 1 and reads list.get(0).
				bundle.putString("ID", list.get(position - 1).ArtID);
				bundle.putString("IsPublicGoodSample",
						list.get(position - 1).IsPublicGoodSample);
				intent.putExtras(bundle);
				startActivity(intent);
			}
		});
	}

	/** 请求数据 */
	private void initData() {
		// When offline, the page number is rolled back so a retried load-more asks for the same
		// page. For example, pulling up from page 2 sets it to 3, and it returns to 2.
		if (!NetWorkUtils.isConnectInternet(getActivity())) {
			ToastUtils.showShort("网络未链接，请检查网络设置");
			LoadingDailog.dismiss();
			listview.onRefreshComplete();
			if (PageIndex > 1)
				PageIndex--;
		} else {
			String uid = UserManager.getUserID();
			// Page index and size are sent as strings, e.g. "1" and "10".
			CollectPageRequest request = new CollectPageRequest(uid, PageIndex
					+ "", PageSize + "");
			BaseApi.api(request, new RequestCallBack<String>() {

				@Override
				public void onSuccess(ResponseInfo<String> responseInfo) {
					LogUtils.i(responseInfo.result);
					BaseResponse br = BaseResponse
							.getBaseResponse(responseInfo.result);
					// A response that can't be parsed gives null, and the callback stops here.
					if (br == null)
						return;

					// A MsgInt of "1" means the server sent a message to toast, whatever the code
					// is.
					if (TextUtils.equals(br.getMsgInt(), "1")) {
						ToastUtils.showShort(br.getMsgData());
					}
					// Code 1000 is success. Page 1 replaces the contents, later pages append, and
					// an empty page 1 shows the empty state. An empty later page leaves the list
					// unchanged.
					if (br.getCode() == 1000) {
						String data = br.getData();
						List<CollectPageReponse> tempList = CollectPageReponse
								.getclazz2(data);
						if (tempList != null && tempList.size() > 0) {
							ev.setVisible(false);
							if (PageIndex == 1) {
								list.clear();
								list.addAll(tempList);
							} else
								list.addAll(tempList);
						} else if (PageIndex == 1) {
							ev.setNullState();
							list.clear();
						}
					}else {
						// 2100 clears the list and shows the empty state only for page 1. Any
						// other code leaves the list as it is.
						if(br.getCode() == 2100) {
							if (PageIndex == 1) {
								ev.setNullState();
								list.clear();
							}
						}
					}

					// Runs for every parsed response, so the adapter redraws and the refresh
					// indicator stops.
					adapter.notifyDataSetChanged();
					LoadingDailog.dismiss();
					listview.onRefreshComplete();

				}

				@Override
				public void onFailure(HttpException error, String msg) {
					LoadingDailog.dismiss();
					listview.onRefreshComplete();
					// Steps the page back as in the offline case, then switches the empty view to
					// its error state, which offers a retry.
					if (PageIndex > 1)
						PageIndex--;
					ev.setState(State.Err);
					ToastUtils.showShort("请求失败");
				}

			});
		}
	}

	/** 适配器 */
	private class CollectPageAdapter extends BaseAdapter {

		private Context context;
		/**
		 * The same object as the fragment's list field, so rows follow its changes after
		 * notifyDataSetChanged.
		 */
		List<CollectPageReponse> list = null;

		public CollectPageAdapter(Context context, List<CollectPageReponse> list) {
			super(context, list);
			this.context = context;
			this.list = list;
		}

		@Override
		public CollectPageReponse getItem(int position) {
			return list.get(position);
		}

		@Override
		public View getView(final int position, View convertView,
				ViewGroup parent) {
			final ViewHolder holder;
			if (convertView == null) {
				convertView = LayoutInflater.from(context).inflate(
						R.layout.priceworksfragment_item, null);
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
			// The cancel area is shown on every row of this screen.
			holder.quxiao_rl.setVisibility(View.VISIBLE);
			final CollectPageReponse obj = getItem(position);
			if (obj != null) {
				    // The public-welfare badge is only considered when the user state is "1" and
				    // the profile's IsGoodPublic is "1". A sample value of "1" shows the gray
				    // icon, "2" the colored one, and anything else hides it. When the condition
				    // fails, the badge's visibility is not touched.
				    if(TextUtils.equals("1", UserManager.getState()) && TextUtils.equals(info.getIsGoodPublic(),"1")){
					if(TextUtils.equals("1", obj.getIsPublicGoodSample())){
						holder.public_welfare.setVisibility(View.VISIBLE);
						holder.public_welfare.setImageResource(R.drawable.public_welfare_gray);
					}else if(TextUtils.equals("2", obj.getIsPublicGoodSample())){
						holder.public_welfare.setVisibility(View.VISIBLE);
						holder.public_welfare.setImageResource(R.drawable.public_welfare);
					}else{
						holder.public_welfare.setVisibility(View.GONE);
					}
				}
				
				if (!TextUtils.isEmpty(obj.Price)) {
					// The brackets make the dot literal in the regex, and only the integer part is
					// shown, so "128.50" displays as "128".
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
				if (!TextUtils.isEmpty(obj.ShowType)&& !TextUtils.isEmpty(obj.WordType)
						&& !TextUtils.isEmpty(obj.Size)) {
					// Type, word type and size are joined with slashes only when all three are
					// present; otherwise the line is blank.
					holder.content.setText(obj.ShowType + "/" + obj.WordType
							+ "/" + obj.Size);
				} else {
					holder.content.setText("");
				}
				if (!TextUtils.isEmpty(obj.CouponsRatio)) {
					holder.securities.setText("可用劵 :" + obj.CouponsRatio + "%");
				} else {
					holder.securities.setText("可用劵 :0%");
				}

				if (!TextUtils.isEmpty(obj.Photo)) {
					// Loads the avatar through the rounded loader; an empty URL falls back to the
					// default avatar.
					RoundImageLoaderUtil.getInstance(activity, 360).loadImage(
							obj.Photo, holder.headportrait);
				} else {
					holder.headportrait
							.setImageResource(R.drawable.avatar_default);
				}
				if (!TextUtils.isEmpty(obj.ArtPic)) {
					// Sets the fallback images before the load starts, so a failed or empty load
					// shows empty_img.
					ImageLoaderUtils.setErrImage(R.drawable.empty_img,
							R.drawable.empty_img, R.drawable.empty_img);
					ImageLoaderUtils.getInstance(activity).loadImage(
							obj.ArtPic, holder.img);
				} else {
					holder.img.setImageResource(R.drawable.empty_img);
				}
				holder.headportrait.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						Intent intent = BuyerMeActivity.getIntent(activity,
								PenmanDetailFragment.class.getName());
						Bundle bundle = new Bundle();
						bundle.putString("userid", obj.PMID);
						intent.putExtras(bundle);
						startActivity(intent);
					}
				});
			}
			// The cancel click always sends type "2" with the row's ArtID. Without a user ID it
			// shows the login prompt instead.
			holder.quxiao_tv.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					String uid = UserManager.getUserID();
					if (!TextUtils.isEmpty(uid)) {
						CancelCollect(obj.ArtID, position, "2", uid);
					} else {
						UserManager.showUnLoginDialog(activity, true);
					}
				}
			});
		}

		/**
		 * 取消收藏
		 * 
		 * @param artid
		 * @param position
		 * @param typ
		 * @param uid
		 */
		private void CancelCollect(final String artid, final int position,
				String typ, String uid) {
			// Offline, it only shows a toast; no request is made and the list is unchanged.
			if (!NetWorkUtils.isConnectInternet(getActivity())) {
				ToastUtils.showShort("网络未链接，请检查网络设置");
				LoadingDailog.dismiss();
			} else {
				CancelCollectRequest request = new CancelCollectRequest(uid,
						artid, typ);
				BaseApi.api(request, new RequestCallBack<String>() {

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						LogUtils.i(responseInfo.result);
						BaseResponse br = BaseResponse
								.getBaseResponse(responseInfo.result);
						if (br == null)
							return;

						if (TextUtils.equals(br.getMsgInt(), "1")) {
							ToastUtils.showShort(br.getMsgData());
						}
						if (br.getCode() == 1000) {
							ToastUtils.showShort("操作成功");
							// Finds the entry by ArtID rather than by the bound position, so the
							// right work is removed even if the list shifted since the row was
							// drawn. Only the first match is removed.
							for (int i = 0; i < list.size(); i++) {
								if (TextUtils.equals(list.get(i).ArtID, artid)) {
									list.remove(i);
									break;
								}
							}
							// Removing the last work switches the screen to its empty state.
							if (list == null || list.size() <= 0)
								ev.setNullState();
							notifyDataSetChanged();

						}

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

		/**
		 * Holds each row's child views after one lookup when the row is inflated, so recycled rows
		 * skip findViewById.
		 */
		class ViewHolder {
			ImageView headportrait, img, public_welfare;
			TextView money_tv, worksname, content, quxiao_tv;
			Button securities;
			RelativeLayout quxiao_rl;

			void getView(View convertView) {
				img = (ImageView) convertView
						.findViewById(R.id.priceworksfragment_item_img);
				public_welfare = (ImageView) convertView
						.findViewById(R.id.public_welfare);
				headportrait = (ImageView) convertView
						.findViewById(R.id.priceworksfragment_item_headportrait);
				money_tv = (TextView) convertView
						.findViewById(R.id.priceworksfragment_item_money_tv);
				worksname = (TextView) convertView
						.findViewById(R.id.priceworksfragment_item_worksname);
				content = (TextView) convertView
						.findViewById(R.id.priceworksfragment_item_content);
				securities = (Button) convertView
						.findViewById(R.id.priceworksfragment_item_securities);
				quxiao_rl = (RelativeLayout) convertView
						.findViewById(R.id.priceworksfragment_item_quxiao_rl);
				quxiao_tv = (TextView) convertView
						.findViewById(R.id.priceworksfragment_item_quxiao_tv);
			}
		}
	}
}
