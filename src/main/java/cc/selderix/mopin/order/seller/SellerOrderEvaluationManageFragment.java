/*
 * Builds the page in this order: arguments, title, list with its empty view, then the tag request.
 * onResume then loads the first page, and pull down, pull up, a chip tap, a retry on the empty
 * view and a successful pin all go through initData. list is shared by reference with
 * EvaluationAdapter, so initData only edits it and calls notifyDataSetChanged. TagID is sent with
 * every page request and decides which chip is drawn red, so changing it means redrawing the chips
 * and reloading from page 1.
 */
package cc.selderix.mopin.order.seller;

import android.content.Context;
import android.content.Intent;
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
import cc.selderix.mopin.api.request.CommentTopRequest;
import cc.selderix.mopin.api.request.GetCommentListRequest;
import cc.selderix.mopin.api.response.AllEvaluationLabelResponse;
import cc.selderix.mopin.api.response.GetCommentListResponse;
import cc.selderix.mopin.base.BaseAdapter;
import cc.selderix.mopin.base.BaseApi;
import cc.selderix.mopin.base.BaseFragment;
import cc.selderix.mopin.base.BaseResponse;
import cc.selderix.mopin.util.EmptyView;
import cc.selderix.mopin.util.ForLargeImageActivity;
import cc.selderix.mopin.util.FragmentManagerUtils;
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

/**
 * 书家的评价: tag chips (GetUsedTagList) and the paged list (GetCommentList) of the evaluations of
 * ID. Arguments: From, ID, IDType, TagID. Opened from the penman's home-page management
 * (From "HomePagerSellerManage") each row can be pinned to the top (CommentTop) or replied to
 * (SellerOrderEvaluationFragment); opened from a penman's page it is read-only.
 */
public class SellerOrderEvaluationManageFragment extends BaseFragment {

	@ViewInject(R.id.evaluation_manage_listview)
	PullToRefreshListView listview;
	@ViewInject(R.id.evaluation_manage_tags)
	XCFlowLayout mFlowLayout;

	private EmptyView ev;
	/**
	 * TagID "0" is the id of the 全部 chip that getLabeData puts first. The initializer counts only
	 * when there are no arguments, since initView then overwrites all four values from them.
	 */
	private String From, ID, IDType, TagID = "0";
	/** The last page shown; pages are 1-based with 10 rows. */
	private int PageIndex = 1;
	private int PageSize = 10;
	List<GetCommentListResponse> list = new ArrayList<GetCommentListResponse>();
	/**
	 * LabeList holds the tag chips in display order, with 全部 first once the tags are loaded.
	 */
	List<AllEvaluationLabelResponse> LabeList = new ArrayList<AllEvaluationLabelResponse>();
	EvaluationAdapter adapter;

	@Override
	public View initView(LayoutInflater inflater) {
		view = inflater.inflate(R.layout.seller_order_evaluation_manage_fragment, null);
		ViewUtils.inject(this, view);
		// These are read before initTitle and getLabeData, because the title depends on From and
		// the tag request sends ID and IDType.
		if (getArguments() != null) {
			From = getArguments().getString("From");
			ID = getArguments().getString("ID");
			IDType = getArguments().getString("IDType");
			TagID = getArguments().getString("TagID");
		}
		initTitle();
		initListview();
		getLabeData();
		return view;
	}

	/** Loads page 1 on first display and again on coming back from a reply. */
	@Override
	public void onResume() {
		super.onResume();
		// Needs ev from initListview, so initView must have run first. Reloading from page 1 here
		// drops any later pages that were shown before.
		ev.setState(EmptyView.State.Loading);
		initData(1);
	}

	/** Pin and reply are offered only to the penman himself, from his home-page management. */
	private boolean isManage() {
		return TextUtils.equals(From, "HomePagerSellerManage");
	}

	private void initTitle() {
		TitleUtil titleUtil = new TitleUtil(view);
		// From also picks the title: 评价管理 when managing, 所有评价 otherwise.
		titleUtil.tv_title.setText(isManage() ? "评价管理" : "所有评价");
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
		TypeFaceUtil.setTypeFace(activity, "xiaobiaosongjt.ttf", titleUtil.tv_title);
	}

	private void initListview() {
		// The empty view's tap handler retries page 1 with the current TagID.
		ev = new EmptyView(activity, new OnClickListener() {

			@Override
			public void onClick(View v) {
				initData(1);
			}
		});
		listview.setEmptyView(ev.getView());
		adapter = new EvaluationAdapter(activity, list);
		listview.setAdapter(adapter);
		// Mode BOTH turns on both gestures: pull down reloads page 1, and pull up asks for the
		// page after PageIndex.
		listview.setMode(Mode.BOTH);
		listview.setOnRefreshListener(new OnRefreshListener2<ListView>() {
			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				initData(1);
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				// PageIndex moves only when a page brings rows, so after an empty page 2 the next
				// pull up asks for page 2 again.
				initData(PageIndex + 1);
			}
		});
	}

	/** 加载标签: "全部" (the sum of the tag counts) first, then the server's tags. */
	private void initChildViews() {
		mFlowLayout.removeAllViews();
		MarginLayoutParams lp = new MarginLayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		lp.leftMargin = 10;
		lp.rightMargin = 10;
		lp.topMargin = 15;
		lp.bottomMargin = 15;
		// Margins are raw pixels, while the padding is converted from 5 and 15 dp.
		int paddingV = ScreenUtils.dip2px(activity, 5);
		int paddingH = ScreenUtils.dip2px(activity, 15);
		for (int i = 0; i < LabeList.size(); i++) {
			final AllEvaluationLabelResponse label = LabeList.get(i);
			TextView chip = new TextView(activity);
			// Each chip reads Title(count), for example 全部(8).
			chip.setText(label.Title + "(" + label.TagNum + ")");
			// The chip whose TagID equals the current filter is red with white text; every other
			// chip is grey with black text.
			if (TextUtils.equals(label.TagID, TagID)) {
				chip.setTextColor(Color.WHITE);
				chip.setBackgroundResource(R.drawable.conner_allred_buttom);
			} else {
				chip.setTextColor(Color.BLACK);
				chip.setBackgroundResource(R.drawable.conner_gay_button);
			}
			chip.setPadding(paddingH, paddingV, paddingH, paddingV);
			chip.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					// Switching the filter redraws the chips so the red one moves. It also empties
					// the rows at once, so the old filter's rows are not shown while page 1 loads.
					TagID = label.TagID;
					initChildViews();
					list.clear();
					adapter.notifyDataSetChanged();
					ev.setState(EmptyView.State.Loading);
					initData(1);
				}
			});
			mFlowLayout.addView(chip, lp);
		}
	}

	private void getLabeData() {
		if (!NetWorkUtils.isConnectInternet(activity)) {
			ToastUtils.showShort("网络未链接，请检查网络设置");
			return;
		}
		BaseApi.api(new AllEvaluationLabelRequest(ID, IDType), new RequestCallBack<String>() {

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				BaseResponse response = BaseResponse.getBaseResponse(responseInfo.result);
				if (response.getCode() == 1000) {
					List<AllEvaluationLabelResponse> tempList = AllEvaluationLabelResponse.getclazz2(response.getData());
					// An empty or unparsed tag list leaves the chips as they were, so the 全部 chip
					// appears only when the server sends at least one tag.
					if (tempList != null && tempList.size() > 0) {
						int all = 0;
						for (AllEvaluationLabelResponse t : tempList) {
							// 全部 counts the sum of the tags' TagNum; for example, tags with 3 and
							// 5 give 全部(8), and its TagID "0" is what gets sent when it is chosen.
							all += Integer.parseInt(t.TagNum);
						}
						AllEvaluationLabelResponse al = new AllEvaluationLabelResponse();
						al.setTagID("0");
						al.setTagNum(all + "");
						al.setTitle("全部");
						LabeList.clear();
						LabeList.add(al);
						LabeList.addAll(tempList);
						initChildViews();
					}
				}
			}

			@Override
			public void onFailure(HttpException error, String msg) {
				ToastUtils.showShort("请求失败");
			}
		});
	}

	/** 获取评价: page 1 replaces the rows, a later page adds to them. */
	private void initData(final int page) {
		if (!NetWorkUtils.isConnectInternet(activity)) {
			ToastUtils.showShort("网络未链接，请检查网络设置");
			// The pull indicator is completed on every exit path, this early one included, so the
			// gesture always ends.
			listview.onRefreshComplete();
			ev.setErrState();
			return;
		}
		GetCommentListRequest request = new GetCommentListRequest(ID, IDType, TagID, page + "", PageSize + "");
		BaseApi.api(request, new RequestCallBack<String>() {

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				listview.onRefreshComplete();
				BaseResponse response = BaseResponse.getBaseResponse(responseInfo.result);
				if (TextUtils.equals(response.getMsgInt(), "1")) {
					ToastUtils.showShort(response.getMsgData());
				}
				List<GetCommentListResponse> tempList = null;
				// Code 1000 parses the rows, and 2100 (no data) falls through as an empty page.
				// Any other code shows the error state and returns before the rows are touched.
				if (response.getCode() == 1000) {
					tempList = GetCommentListResponse.getclazz2(response.getData());
				} else if (response.getCode() != 2100) {
					ev.setErrState();
					return;
				}
				// Page 1 clears the rows even when it brings none, so a filter with no evaluations
				// ends up empty.
				if (page == 1) {
					list.clear();
				}
				// For example, page 2 with 10 rows sets PageIndex to 2 and appends them, while an
				// empty page 2 keeps PageIndex and shows 没有更多数据.
				if (tempList != null && tempList.size() > 0) {
					PageIndex = page;
					list.addAll(tempList);
				} else if (page > 1) {
					ToastUtils.showShort("没有更多数据");
				}
				// The null state is set only when no rows are left; otherwise the rows in list
				// hide the empty view.
				if (list.isEmpty()) {
					ev.setNullState();
				}
				adapter.notifyDataSetChanged();
			}

			@Override
			public void onFailure(HttpException error, String msg) {
				// A transport failure keeps the rows already shown, but it also sets the error
				// state.
				listview.onRefreshComplete();
				ev.setErrState();
				ToastUtils.showShort("请求失败");
			}
		});
	}

	/** 置顶: the pinned evaluation heads the list after the reload. */
	private void commentTop(String EID) {
		if (!NetWorkUtils.isConnectInternet(activity)) {
			ToastUtils.showShort("网络未链接，请检查网络设置");
			return;
		}
		LoadingDailog.show(activity, "正在处理...");
		BaseApi.api(new CommentTopRequest(EID), new RequestCallBack<String>() {

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				LoadingDailog.dismiss();
				BaseResponse response = BaseResponse.getBaseResponse(responseInfo.result);
				if (TextUtils.equals(response.getMsgInt(), "1")) {
					ToastUtils.showShort(response.getMsgData());
				}
				if (response.getCode() == 1000) {
					ToastUtils.showShort("置顶成功");
					// Reloads page 1 so the pinned evaluation moves to the head; any pages loaded
					// beyond the first are dropped.
					initData(1);
				}
			}

			@Override
			public void onFailure(HttpException error, String msg) {
				LoadingDailog.dismiss();
				ToastUtils.showShort("请求失败");
			}
		});
	}

	private class EvaluationAdapter extends BaseAdapter {

		private Context context;
		/**
		 * This is the same list object as the fragment's, so the fragment's clear and addAll show
		 * up here after notifyDataSetChanged.
		 */
		private List<GetCommentListResponse> list;

		public EvaluationAdapter(Context context, List<GetCommentListResponse> list) {
			super(context, list);
			this.context = context;
			this.list = list;
		}

		@Override
		public GetCommentListResponse getItem(int position) {
			return list.get(position);
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			// Rows are recycled: a new view is inflated and injected into a ViewHolder only when
			// there is none to reuse.
			if (convertView == null) {
				convertView = LayoutInflater.from(context).inflate(R.layout.seller_order_evaluation_manage_item, null);
				holder = new ViewHolder();
				ViewUtils.inject(holder, convertView);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			final GetCommentListResponse obj = list.get(position);
			holder.artName.setText(obj.ArtName);
			// An empty or missing Nickname shows as 匿名.
			holder.name.setText(TextUtils.isEmpty(obj.Nickname) ? "匿名" : obj.Nickname);
			holder.content.setText(obj.Content);
			holder.date.setText(obj.EDate);
			// Without a PhotoPath the default avatar is set explicitly, so a recycled row does not
			// keep the previous user's photo.
			if (!TextUtils.isEmpty(obj.PhotoPath)) {
				RoundImageLoaderUtil.getInstance(activity, 360).loadImage(obj.PhotoPath, holder.photo);
			} else {
				holder.photo.setImageResource(R.drawable.avatar_default);
			}
			// The image strip is cleared on every bind, because a recycled row still holds the
			// previous evaluation's thumbnails.
			holder.images.removeAllViews();
			if (obj.ImageData != null) {
				// urls is built once per bind and shared by every thumbnail, so a tap opens the
				// full-size viewer on the whole set at that thumbnail's index.
				final ArrayList<String> urls = new ArrayList<String>();
				for (GetCommentListResponse.Image img : obj.ImageData) {
					urls.add(img.EPicPath);
				}
				// Thumbnails are 60dp squares added to the row's LinearLayout.
				int side = ScreenUtils.dip2px(activity, 60);
				for (int i = 0; i < urls.size(); i++) {
					final int index = i;
					ImageView iv = new ImageView(activity);
					holder.images.addView(iv, new LinearLayout.LayoutParams(side, side));
					RoundImageLoaderUtil.getInstance(activity, 0).loadImage(urls.get(i), iv);
					iv.setOnClickListener(new OnClickListener() {

						@Override
						public void onClick(View v) {
							startActivity(ForLargeImageActivity.getIntent(activity, index, urls));
						}
					});
				}
			}
			// The reply block appears only when the evaluation has a reply; otherwise it is set to
			// GONE, so a recycled row hides the old reply.
			if (!TextUtils.isEmpty(obj.ReContent)) {
				holder.reply.setVisibility(View.VISIBLE);
				holder.replyContent.setText("回复：" + obj.ReContent);
				holder.replyDate.setText(obj.ReTime);
			} else {
				holder.reply.setVisibility(View.GONE);
			}
			// The pin and reply controls are shown only in manage mode; their listeners are set
			// anyway, but GONE views cannot be tapped.
			holder.operate.setVisibility(isManage() ? View.VISIBLE : View.GONE);
			holder.top.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					// Pinning sends the row's EID, and the list then reloads from commentTop's
					// success path.
					commentTop(obj.EID);
				}
			});
			// The reply form finishes its activity when sent, so it gets one of its own; this
			// list reloads in onResume when it closes.
			holder.btnReply.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					Intent intent = SellerOrderActivity.getIntent(activity, SellerOrderEvaluationFragment.class.getName());
					// EID and the row position travel as extras, which become the arguments of
					// SellerOrderEvaluationFragment.
					intent.putExtra("EID", obj.EID);
					intent.putExtra("position", position);
					startActivity(intent);
				}
			});
			return convertView;
		}

		/**
		 * Each field is bound by its ViewInject id when ViewUtils.inject runs in getView.
		 */
		class ViewHolder {
			@ViewInject(R.id.evaluation_manage_item_artname)
			TextView artName;
			@ViewInject(R.id.evaluation_manage_item_photo)
			ImageView photo;
			@ViewInject(R.id.evaluation_manage_item_name)
			TextView name;
			@ViewInject(R.id.evaluation_manage_item_date)
			TextView date;
			@ViewInject(R.id.evaluation_manage_item_content)
			TextView content;
			@ViewInject(R.id.evaluation_manage_item_images)
			LinearLayout images;
			@ViewInject(R.id.evaluation_manage_item_reply)
			LinearLayout reply;
			@ViewInject(R.id.evaluation_manage_item_reply_content)
			TextView replyContent;
			@ViewInject(R.id.evaluation_manage_item_reply_date)
			TextView replyDate;
			@ViewInject(R.id.evaluation_manage_item_operate)
			LinearLayout operate;
			@ViewInject(R.id.evaluation_manage_item_top)
			TextView top;
			@ViewInject(R.id.evaluation_manage_item_btn_reply)
			TextView btnReply;
		}
	}
}
