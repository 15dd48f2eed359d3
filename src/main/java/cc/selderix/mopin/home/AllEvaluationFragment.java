/*
 * Shows the evaluations for the item whose ArtID arrives in the fragment arguments, with a row of
 * tag chips that filter them. initView wires the views, then getLabeData fetches the tags. On
 * success it prepends a synthetic "全部" chip, draws the chips and loads the first page through
 * initData. Chip taps, pull-down, pull-up and the empty-view retry all set TagID or PageIndex and
 * call initData again. The shared list is filled in place for the adapter, and a failed or empty
 * page moves PageIndex back.
 */
package cc.selderix.mopin.home;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.ViewGroup.MarginLayoutParams;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import cc.selderix.mopin.R;
import cc.selderix.mopin.api.request.AllEvaluationLabelRequest;
import cc.selderix.mopin.api.request.AllEvaluationRequest;
import cc.selderix.mopin.api.response.AllEvaluationLabelResponse;
import cc.selderix.mopin.api.response.AllEvaluationResponse;
import cc.selderix.mopin.base.BaseAdapter;
import cc.selderix.mopin.base.BaseApi;
import cc.selderix.mopin.base.BaseFragment;
import cc.selderix.mopin.base.BaseResponse;
import cc.selderix.mopin.util.EmptyView;
import cc.selderix.mopin.util.EmptyView.State;
import cc.selderix.mopin.util.ForLargeImageActivity;
import cc.selderix.mopin.util.FragmentManagerUtils;
import cc.selderix.mopin.util.MyGridView;
import cc.selderix.mopin.util.RoundImageLoaderUtil;
import cc.selderix.mopin.util.ScreenUtils;
import cc.selderix.mopin.util.XCFlowLayout;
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
import com.zachary.hodge.uicomp.widget.refreshable.PullToRefreshBase.Mode;
import com.zachary.hodge.uicomp.widget.refreshable.PullToRefreshBase.OnRefreshListener2;
import com.zachary.hodge.uicomp.widget.refreshable.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

public class AllEvaluationFragment extends BaseFragment {

	@ViewInject(R.id.allevaluation_listview)
	PullToRefreshListView listview;

	@ViewInject(R.id.allevaluation_ll)
	XCFlowLayout mFlowLayout;

	/**
	 * Placeholder that PullToRefreshListView shows while the list is empty; its click handler
	 * reloads page 1 with the current TagID.
	 */
	private EmptyView ev;
	/**
	 * 1-based page number sent with each evaluation request. Page 1 replaces the list and higher
	 * pages append to it. Pull-up increments it before the request, so every failure path steps it
	 * back. For example, on page 2 a pull-up asks for page 3; if that page comes back empty,
	 * PageIndex returns to 2 and the next pull-up asks for page 3 again.
	 */
	private int PageIndex = 1;

	private int PageSize = 10;
	/**
	 * The same list object is handed to AllEvaluationAdapter, so initData and the chip listener
	 * change it in place and then call notifyDataSetChanged rather than replacing it.
	 */
	List<AllEvaluationResponse> list = new ArrayList<AllEvaluationResponse>();
	AllEvaluationAdapter adapter;
	List<AllEvaluationResponse.ImageData> imglist = new ArrayList<AllEvaluationResponse.ImageData>();
	/**
	 * Reassigned on every bind of a row that has images, so it only holds the adapter of the last
	 * such row bound.
	 */
	AllEvaluationImgAdapter imgadapter;
	/**
	 * Filled in initTitle from the "ArtID" argument and stays null when that argument is missing
	 * or empty; it is sent with both requests.
	 */
	private String ArtID = null;
	/**
	 * Starts as "0", the same TagID given to the synthetic "全部" chip, so the first load matches
	 * that preselected chip.
	 */
	private String TagID = "0";
	private String IDType = "1";
	/**
	 * Chips in display order: index 0 is the synthetic "全部" entry and the rest come from the
	 * server. These indices are the ones captured by MyOnClickListener.
	 */
	List<AllEvaluationLabelResponse> LabeList = new ArrayList<AllEvaluationLabelResponse>();
	/**
	 * Running sum of every server tag's TagNum, used as the count on the "全部" chip; for example,
	 * counts "3", "5" and "2" give "全部(10)". It is only ever added to.
	 */
	private int Allnum = 0;

	/**
	 * Order matters here. Injection must run before the annotated fields are used. initListview
	 * must run before getLabeData, because the label callbacks and initData use adapter and ev.
	 */
	@Override
	public View initView(LayoutInflater inflater) {
		view = inflater.inflate(R.layout.allevaluation, null);
		ViewUtils.inject(this, view);
		initTitle();
		initListview();
		getLabeData();
		return view;
	}

	/**
	 * 加载标题标签
	 */
	private void initTitle() {
		// The back arrow pops the fragment stack in fl_content_main and finishes the activity when
		// FragmentManagerUtils.back reports that nothing was popped.
		TitleUtil titleUtil = new TitleUtil(view);
		titleUtil.tv_title.setText("所有评价");
		titleUtil.tv_title.setTextColor(Color.BLACK);
		titleUtil.iv_left.setVisibility(View.VISIBLE);
		titleUtil.iv_left.setImageResource(R.drawable.arrow_left_grey);
		titleUtil.iv_left.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				if (!FragmentManagerUtils.back(activity, R.id.fl_content_main)) {
					activity.finish();
				}
			}
		});
		TypeFaceUtil.setTypeFace(activity, "xiaobiaosongjt.ttf",
				titleUtil.tv_title);
		// getArguments() must be non-null here, or this line throws.
		if (!TextUtils.isEmpty(getArguments().getString("ArtID"))) {
			ArtID = getArguments().getString("ArtID");
		}

	}

	/**
	 * 加载标签类型
	 */
	private void initChildViews() {
		// Rebuilds every chip from LabeList, so the old chips are removed first; without that,
		// each chip tap would add a duplicate row.
		mFlowLayout.removeAllViews();

		// One LayoutParams instance is shared by all chips. The margins are raw pixels, while the
		// padding below is converted from dp.
		MarginLayoutParams lp = new MarginLayoutParams(LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT);
		lp.leftMargin = 10;
		lp.rightMargin = 10;
		lp.topMargin = 15;
		lp.bottomMargin = 15;
		for (int i = 0; i < LabeList.size(); i++) {
			TextView view = new TextView(activity);
			view.setText(LabeList.get(i).Title + "(" + LabeList.get(i).TagNum
					+ ")");
			// Flag 1 draws an unselected chip (black on grey), and any other value draws it white
			// on red; the selected chip carries Flag 2.
			if (LabeList.get(i).getFlag() == 1) {
				view.setTextColor(Color.BLACK);
				view.setBackgroundResource(R.drawable.conner_gay_button);
			} else {
				view.setTextColor(Color.WHITE);
				view.setBackgroundResource(R.drawable.conner_allred_buttom);
			}
			int paddingV = ScreenUtils.dip2px(activity, 5);
			int paddingH = ScreenUtils.dip2px(activity, 15);
			view.setPadding(paddingH, paddingV, paddingH, paddingV);

			// Each listener keeps its chip's position, which must stay in step with LabeList until
			// the next rebuild.
			view.setOnClickListener(new MyOnClickListener(i));

			mFlowLayout.addView(view, lp);
		}

	}

	/**
	 * 获取LaBEL的数据
	 */
	private void getLabeData() {
		// Without a network the tags are not requested and no evaluations are loaded.
		if (!NetWorkUtils.isConnectInternet(activity)) {
			ToastUtils.showShort("网络未链接，请检查网络设置");
			LoadingDailog.dismiss();
		} else {
			AllEvaluationLabelRequest request = new AllEvaluationLabelRequest(
					ArtID, IDType);
			BaseApi.api(request, new RequestCallBack<String>() {

				@Override
				public void onSuccess(ResponseInfo<String> responseInfo) {
					BaseResponse response = BaseResponse
							.getBaseResponse(responseInfo.result);
					if (response == null) {
						return;
					} else {
						// A message flag of "1" shows the server text as a toast whatever the
						// result code is.
						if (TextUtils.equals(response.getMsgInt(), "1")) {
							ToastUtils.showShort(response.getMsgData());
						}
						if (response.getCode() == 1000) {
							String data = response.getData();
							List<AllEvaluationLabelResponse> tempList = AllEvaluationLabelResponse
									.getclazz2(data);
							// An empty or unparsable tag list falls through to the dismiss below,
							// so no chips are drawn and initData is not called.
							if (tempList != null && tempList.size() > 0) {
								for (int i = 0; i < tempList.size(); i++) {
									// TagNum must be numeric text; otherwise Integer.parseInt
									// throws out of this callback.
									Allnum += Integer
											.parseInt(tempList.get(i).TagNum);
								}
								AllEvaluationLabelResponse al = new AllEvaluationLabelResponse();
								al.setTagID("0");
								al.setTagNum(Allnum + "");
								al.setTitle("全部");
								al.setFlag(2);
								LabeList.add(al);
								LabeList.addAll(tempList);
								initChildViews();
								LoadingDailog.show(activity, "获取数据中...");
								// The return skips the dismiss below, so the dialog shown here
								// stays up until initData's callbacks close it.
								initData();
								return;
							}
						}

					}
					LoadingDailog.dismiss();
				}

				@Override
				public void onFailure(HttpException error, String msg) {
					LoadingDailog.dismiss();
					adapter.notifyDataSetChanged();
					ToastUtils.showShort("请求失败");
				}
			});
		}

	}

	/**
	 * 获取评论的数据
	 */
	private void initData() {
		// Offline, a page that pull-up already incremented is stepped back, and the refresh
		// spinner and dialog are closed.
		if (!NetWorkUtils.isConnectInternet(activity)) {
			ToastUtils.showShort("网络未链接，请检查网络设置");
			if (PageIndex > 1) {
				PageIndex--;
			}
			listview.onRefreshComplete();
			LoadingDailog.dismiss();
		} else {
			AllEvaluationRequest request = new AllEvaluationRequest(ArtID,
					IDType, TagID, PageIndex + "", PageSize + "");
			BaseApi.api(request, new RequestCallBack<String>() {

				@Override
				public void onSuccess(ResponseInfo<String> responseInfo) {
					BaseResponse response = BaseResponse
							.getBaseResponse(responseInfo.result);
					if (response == null) {
						return;
					} else {
						if (TextUtils.equals(response.getMsgInt(), "1")) {
							ToastUtils.showShort(response.getMsgData());
						}
						if (response.getCode() == 1000) {
							String data = response.getData();
							List<AllEvaluationResponse> tempList = AllEvaluationResponse
									.getclazz2(data);
							if (tempList != null && tempList.size() > 0) {
								// Any non-empty page hides the empty view; page 1 replaces the old
								// rows, and later pages append to them.
								ev.setVisible(false);
								if (PageIndex == 1) {
									list.clear();
									list.addAll(tempList);
								} else {
									list.addAll(tempList);
								}
							} else {
								// An empty first page clears the list and shows the null state,
								// while an empty later page only undoes the pull-up increment.
								if (PageIndex == 1) {
									list.clear();
									ev.setNullState();
								} else {
									PageIndex--;
								}
							}
						} else if (response.getCode() == 2100) {
							if (PageIndex == 1) {
								list.clear();
								ev.setNullState();
							} else {
								PageIndex--;
							}
						}
						// Runs for every non-null response, whatever its code, so the list redraws
						// and both the dialog and the pull spinner are closed.
						adapter.notifyDataSetChanged();
						LoadingDailog.dismiss();
						listview.onRefreshComplete();
					}
				}

				@Override
				public void onFailure(HttpException error, String msg) {
					// On failure the page number is stepped back, and the empty view switches to
					// its error state, which the retry click handles.
					if (PageIndex > 1) {
						PageIndex--;
					}
					LoadingDailog.dismiss();
					listview.onRefreshComplete();
					ev.setState(EmptyView.State.Err);
					ToastUtils.showShort("请求失败");
				}
			});
		}

	}

	/**
	 * 加载listview布局
	 */
	private void initListview() {
		ev = new EmptyView(activity, new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Retry reloads from the first page with the current TagID.
				PageIndex = 1;
				initData();
			}
		});
		listview.setEmptyView(ev.getView());
		adapter = new AllEvaluationAdapter(getActivity(), list);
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
	}

	/**
	 * Renders one evaluation per row from the list it shares with the fragment.
	 */
	private class AllEvaluationAdapter extends BaseAdapter {

		private Context context;
		private List<AllEvaluationResponse> list = null;

		public AllEvaluationAdapter(Context context,
				List<AllEvaluationResponse> list) {
			super(context, list);
			this.context = context;
			this.list = list;
		}

		@Override
		public AllEvaluationResponse getItem(int position) {
			return list.get(position);
		}

		@Override
		public View getView(final int position, View convertView,
				ViewGroup parent) {
			ViewHolder holder;
			// A row is inflated and its views are looked up only once; recycled rows reuse the
			// ViewHolder stored in the tag.
			if (convertView == null) {
				convertView = LayoutInflater.from(context).inflate(
						R.layout.allevaluation_item, null);
				holder = new ViewHolder();
				holder.getView(convertView);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			setView(holder, position);
			return convertView;
		}

		/**
		 * Every field is set in both branches because rows are recycled; a branch that left a
		 * field alone would show the previous item's text, image or visibility.
		 */
		public void setView(ViewHolder holder, final int position) {

			holder.main_ll.setBackgroundResource(R.color.white);

			// 设置昵称
			if (!TextUtils.isEmpty(list.get(position).Nickname)) {
				holder.name.setText(list.get(position).Nickname);
			} else {
				holder.name.setText("匿名");
			}

			// 设置内容
			if (!TextUtils.isEmpty(list.get(position).Content)) {
				holder.content.setText(list.get(position).Content);
			} else {
				holder.content.setText("");
			}

			// 设置时间
			holder.data.setVisibility(View.VISIBLE);
			if (!TextUtils.isEmpty(list.get(position).EDate)) {
				holder.data.setText(list.get(position).EDate);
			} else {
				holder.data.setText("");
			}
			// 设置头像
			if (!TextUtils.isEmpty(list.get(position).PhotoPath)) {
				RoundImageLoaderUtil util = RoundImageLoaderUtil.getInstance(
						activity, 360);
				util.loadImage(list.get(position).PhotoPath, holder.headportrait);
			} else {
				holder.headportrait.setImageResource(R.drawable.avatar_default);
			}

			// 设置图片
			if (list.get(position).ImageData != null
					&& list.get(position).ImageData.size() > 0) {
				holder.gridview.setVisibility(View.VISIBLE);
				imgadapter = new AllEvaluationImgAdapter(context,
						list.get(position).ImageData);
				holder.gridview.setAdapter(imgadapter);
			} else {
				holder.gridview.setVisibility(View.GONE);
			}

			// 设置回复
			if (!TextUtils.isEmpty(list.get(position).ReContent)) {
				holder.reply_ll.setVisibility(View.VISIBLE);
				holder.reply_content.setText(list.get(position).ReContent);
			} else {
				holder.reply_ll.setVisibility(View.GONE);
				holder.reply_content.setText("");
			}

			// 设置时间
			holder.reply_data.setVisibility(View.VISIBLE);
			if (!TextUtils.isEmpty(list.get(position).ReTime)) {
				holder.reply_data.setText(list.get(position).ReTime);
			} else {
				holder.reply_data.setText("");
			}
		}

		/**
		 * Holds the view references for one inflated row; getView fills them in once, right after
		 * inflation.
		 */
		class ViewHolder {

			LinearLayout ll;
			LinearLayout main_ll;
			TextView pingjia;
			View view;

			// 中间布局
			View linrview;
			ImageView headportrait;
			TextView name;
			TextView content;
			TextView data;
			MyGridView gridview;

			// 回复
			LinearLayout reply_ll;
			TextView reply_data;
			TextView reply_content;

			void getView(View convertView) {

				main_ll = (LinearLayout) convertView
						.findViewById(R.id.allevaluntion_item_main_ll);
				// 评论
				ll = (LinearLayout) convertView
						.findViewById(R.id.allevaluntion_item_title_ll);
				pingjia = (TextView) convertView
						.findViewById(R.id.allevaluntion_item_title);

				view = convertView.findViewById(R.id.allevaluntion_item_view);
				linrview = convertView
						.findViewById(R.id.allevaluntion_item_linrview);
				headportrait = (ImageView) convertView
						.findViewById(R.id.allevaluntion_item_headportrait_img);
				name = (TextView) convertView
						.findViewById(R.id.allevaluntion_item_name_tv);
				content = (TextView) convertView
						.findViewById(R.id.allevaluntion_item_content_tv);
				data = (TextView) convertView
						.findViewById(R.id.allevaluntion_item_data_tv);
				gridview = (MyGridView) convertView
						.findViewById(R.id.allevaluntion_item_gridview);
				// 回复
				reply_ll = (LinearLayout) convertView
						.findViewById(R.id.allevaluntion_item_reply);
				reply_data = (TextView) convertView
						.findViewById(R.id.allevaluntion_item_reply_data);
				reply_content = (TextView) convertView
						.findViewById(R.id.allevaluntion_item_reply_content);
			}
		}
	}

	/**
	 * Shows one evaluation's pictures inside the row's MyGridView.
	 */
	private class AllEvaluationImgAdapter extends BaseAdapter {
		private Context context;
		private List<AllEvaluationResponse.ImageData> list = null;

		public AllEvaluationImgAdapter(Context context,
				List<AllEvaluationResponse.ImageData> list) {
			super(context, list);
			this.context = context;
			this.list = list;
		}

		@Override
		public AllEvaluationResponse.ImageData getItem(int position) {
			return list.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView,
				ViewGroup parent) {
			// Only the inflation is reused; the ImageView is looked up again on every call.
			if (convertView == null) {
				convertView = LayoutInflater.from(context).inflate(
						R.layout.allevaluation_img_item, null);
			}
			ImageView img = (ImageView) convertView
					.findViewById(R.id.alleva_img_item_img);
			// Images are only sized and loaded when the item has at most three pictures; with
			// more, the inflated view is returned without sizing or loading.
			if (list.size() <= 3) {
				// 修改高度
				android.view.ViewGroup.LayoutParams para = img
						.getLayoutParams();
				// Each picture is a square a third as wide as the screen minus 60 dp. For example,
				// on a 1080 px screen where 60 dp is 180 px, each side is (1080 - 180) / 3 = 300
				// px.
				int Layoutwidth = ScreenUtils.dip2px(activity, 60);
				int width = (int) ((ScreenUtils.getScreenWidth(activity) - Layoutwidth) / 3);
				para.width = width;
				para.height = width;
				img.setLayoutParams(para);
				RoundImageLoaderUtil.setErrImage(R.drawable.empty_img,
						R.drawable.empty_img, R.drawable.empty_img);
				RoundImageLoaderUtil util = RoundImageLoaderUtil.getInstance(
						activity, 0);
				util.loadImage(list.get(position).EPicPath, img);
				img.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						ArrayList<String> image = new ArrayList<String>();
						// The viewer gets at most the first three paths and opens at the tapped
						// position, which lies in that range because this branch only runs for
						// three or fewer pictures.
						for (int i = 0; i < list.size() && i < 3; i++) {
							image.add(list.get(i).EPicPath);
						}
						startActivity(ForLargeImageActivity.getIntent(activity,
								position, image));
					}
				});
			}
			return convertView;
		}
	}

	/**
	 * Selects a tag chip and reloads the evaluations filtered by that chip's TagID.
	 */
	class MyOnClickListener implements OnClickListener {

		private int index;

		MyOnClickListener(int i) {
			index = i;
		}

		@Override
		public void onClick(View v) {
			// Flag 2 goes to the tapped chip and Flag 1 to all the others, so exactly one chip
			// shows as selected once initChildViews redraws them.
			for (int i = 0; i < LabeList.size(); i++) {
				if (i == index) {
					LabeList.get(i).setFlag(2);
					TagID = LabeList.get(i).TagID;
				} else {
					LabeList.get(i).setFlag(1);
				}
			}
			initChildViews();
			// The old tag's rows are cleared at once, and PageIndex is reset, so the new request
			// starts from page 1 with the loading state showing.
			list.clear();
			adapter.notifyDataSetChanged();
			PageIndex = 1;
			ev.setState(State.Loading);
			initData();
		}
	}
}
