/*
 * Lists the signed-in user's messages in a pull-to-refresh list, loaded ten per page. The view is
 * built in the same order as the followed-penmen screen: inject, title, listeners and empty view,
 * then initData reads the "From" argument, creates the list and adapter, and requests page 1.
 * GetMessageList sends appModel and pageIndex, and resultHandle replaces the list for page "1",
 * appends later pages and advances pageIndex after each non-empty page. Each row shows a photo,
 * title, time, content and a dot that is hidden when IsRead is "0".
 */
package cc.selderix.mopin.me.buyer;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import cc.selderix.mopin.R;
import cc.selderix.mopin.api.request.MyMessageRequest;
import cc.selderix.mopin.api.response.MessageListResponse;
import cc.selderix.mopin.base.BaseApi;
import cc.selderix.mopin.base.BaseFragment;
import cc.selderix.mopin.base.BaseResponse;
import cc.selderix.mopin.usermanager.UserManager;
import cc.selderix.mopin.util.EmptyView;
import cc.selderix.mopin.util.FragmentManagerUtils;
import cc.selderix.mopin.util.RoundImageLoaderUtil;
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
import com.zachary.hodge.uicomp.widget.refreshable.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

/**
 * @description 我的消息
 */
public class MyMessageFragment extends BaseFragment {

	@ViewInject(R.id.pull_listview)
	PullToRefreshListView lv_refresh;

	private MessageListAdapter mAdapter;
	/**
	 * Message category sent with every request; initData sets it to "1" or "2" from the "From"
	 * argument.
	 */
	private String appModel = "1";

	private int pageIndex = 1;

	private String pageSize = "10";

	// 无数据时显示的View
	private EmptyView ev;
	private ArrayList<MessageListResponse> listData;

	@Override
	public View initView(LayoutInflater inflater) {
		// Reuses the followed-penmen layout, which provides the pull_listview injected into
		// lv_refresh.
		view = inflater.inflate(R.layout.my_attention_fragment, null);
		ViewUtils.inject(this, view);
		initTitle();
		initView();
		initData();
		return view;
	}

	private void initTitle() {
		TitleUtil titleUtil = new TitleUtil(view);
		titleUtil.tv_title.setText("我的消息");
		titleUtil.tv_title.setTextColor(Color.BLACK);
		titleUtil.iv_left.setVisibility(View.VISIBLE);
		titleUtil.iv_left.setImageResource(R.drawable.arrow_left_grey);
		titleUtil.iv_left.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				if (!FragmentManagerUtils.back(activity, R.id.fl_content_main)) {
					activity.finish();
				}
			}
		});
		TypeFaceUtil.setTypeFace(activity, "xiaobiaosongjt.ttf", titleUtil.tv_title);
	}

	private void initView() {
		ev = new EmptyView(activity, new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				pageIndex = 1;
				GetMessageList();
			}
		});
		lv_refresh.setEmptyView(ev.getView());
		// BOTH enables pull-down to reload page 1 and pull-up to load the next page.
		lv_refresh.setMode(PullToRefreshBase.Mode.BOTH);
		lv_refresh.getRefreshableView().setDividerHeight(1);
		lv_refresh.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				pageIndex = 1;
				GetMessageList();
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				GetMessageList();
			}
		});

	}

	private void initData() {
		// Needs an arguments Bundle before the view is built, since getArguments() is dereferenced
		// directly; any "From" other than "1", including a missing one, selects "2".
		if (TextUtils.equals("1", getArguments().getString("From")))
			appModel = "1";
		else {
			appModel = "2";
		}
		listData = new ArrayList<MessageListResponse>();
		mAdapter = new MessageListAdapter(activity, listData);
		lv_refresh.setAdapter(mAdapter);
		GetMessageList();
	}

	private void GetMessageList() {
		// Without a connection a toast is shown and the refresh ends; the list and the empty
		// view keep their state.
		if (!NetWorkUtils.isConnectInternet(getActivity())) {
			ToastUtils.showShort(activity.getResources().getString(R.string.no_networks_found));
			lv_refresh.onRefreshComplete();
		} else {
			ev.setState(EmptyView.State.Loading);
			MyMessageRequest request = new MyMessageRequest(UserManager.getUserID(), appModel, pageIndex + "", pageSize);
			BaseApi.api(request, new RequestCallBack<String>() {

				@Override
				public void onSuccess(ResponseInfo<String> responseInfo) {
					lv_refresh.onRefreshComplete();
					BaseResponse response = BaseResponse.getBaseResponse(responseInfo.result);
					// A null response or a code other than 1000 only ends the refresh; the list
					// stays as it was and the empty view keeps the Loading state.
					if (response != null && response.getCode() == 1000) {
						String data = response.getData();
						List<MessageListResponse> gmlr = MessageListResponse.getclazz2(data);
						// pageIndex is passed as a string, which resultHandle compares with "1".
						resultHandle(gmlr, pageIndex + "");
					}
				}

				@Override
				public void onFailure(HttpException error, String msg) {
					LoadingDailog.dismiss();
					lv_refresh.onRefreshComplete();
					ToastUtils.showShort("请求失败");
					ev.setErrState();
				}
			});
		}
	}

	/**
	 * Example: page "1" with 10 messages clears the list, fills 10 rows and makes pageIndex 2;
	 * page "2" with 3 messages appends to 13 rows and makes it 3.
	 */
	public void resultHandle(List<MessageListResponse> list, String pageStart) {
		if (list != null && list.size() > 0) {
			// A page of "1" replaces the list and later pages append. An empty or null page 1
			// clears the list and shows the empty state; a later one only hides the empty view
			// and leaves pageIndex unchanged, so the next pull-up asks for the same page again.
			if ("1".equals(pageStart)) {
				listData.clear();
			}
			if ("1".equals(pageStart) || list.size() > 0) {
				listData.addAll(list);
				if (listData.size() > 0) {
					ev.setVisible(false);
				} else {
					ev.setNullState();
				}
				mAdapter.notifyDataSetChanged();
				pageIndex++;
			}
		} else if ("1".equals(pageStart)) {
			listData.clear();
			mAdapter.notifyDataSetChanged();
			ev.setNullState();
		} else {
			ev.setVisible(false);
		}
	}

	/**
	 * Row adapter that reads the fragment's listData directly, so changes appear after
	 * notifyDataSetChanged.
	 */
	public class MessageListAdapter extends BaseAdapter {
		List<MessageListResponse> list;
		Context activity;

		public MessageListAdapter(Context activity, List<MessageListResponse> listData) {
			this.activity = activity;
			this.list = listData;
		}

		@Override
		public int getCount() {
			return list == null ? 0 : list.size();
		}

		@Override
		public MessageListResponse getItem(int position) {
			return list.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder vh = null;
			// New rows are inflated and their holder stored as the tag; recycled rows reuse that
			// holder.
			if (convertView == null) {
				vh = new ViewHolder();
				convertView = LayoutInflater.from(activity).inflate(R.layout.mymessage_list_item, null);
				vh.findView(convertView);
				convertView.setTag(vh);
			} else {
				vh = (ViewHolder) convertView.getTag();
			}
			setLable(position, vh);
			return convertView;
		}

		private void setLable(final int position, ViewHolder vh) {
			final MessageListResponse obj = getItem(position);
			RoundImageLoaderUtil.getInstance(activity, 360).loadImage(obj.getPhoto(), vh.iv_photo);
			vh.tv_name.setText(obj.getTitle());
			vh.tv_date.setText(obj.getCreateTime());
			vh.tv_message.setText(obj.getContent());
			// IsRead "0" hides the dot with INVISIBLE, which keeps its space so the row text does
			// not shift; any other value, including null, shows it. Both branches set the
			// visibility, so a recycled row does not keep the previous row's dot.
			if (TextUtils.equals("0", obj.getIsRead())) {
				vh.point.setVisibility(View.INVISIBLE);
			} else {
				vh.point.setVisibility(View.VISIBLE);
			}
		}
	}

	/**
	 * Holds a message row's views, filled by annotation injection in findView and kept as the
	 * row's tag.
	 */
	static class ViewHolder {
		@ViewInject(R.id.iv_photo_message)
		public ImageView iv_photo;

		@ViewInject(R.id.tv_name_message)
		public TextView tv_name;

		@ViewInject(R.id.tv_date_message)
		public TextView tv_date;

		@ViewInject(R.id.tv_message)
		public TextView tv_message;

		@ViewInject(R.id.point_message)
		public ImageView point;

		void findView(View convertView) {
			ViewUtils.inject(this, convertView);
		}
	}
}
