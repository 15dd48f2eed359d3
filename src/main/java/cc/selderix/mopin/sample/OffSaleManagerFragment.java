/*
 * Shows a paged, pull-to-refresh list of samples fetched with SampleManageRequest, and lets each
 * row be deleted, put back on sale or opened for editing. SampleManager loads one page and
 * resultHanlder merges it into SampleList. The inner adapter renders that same list object, so
 * every change to the list must be followed by notifyDataSetChanged. The adapter's
 * notifyDataSetChanged also puts the EmptyView in its empty state when the list has no rows. Row
 * buttons call DelSample, SampleOn or sampleEditInfoChange; on code 1000 the first two remove the
 * row at the tapped position.
 */
package cc.selderix.mopin.sample;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import cc.selderix.mopin.R;
import cc.selderix.mopin.api.request.DelSampleRequest;
import cc.selderix.mopin.api.request.GetSampleDetailForEditRequest;
import cc.selderix.mopin.api.request.SampleManageRequest;
import cc.selderix.mopin.api.request.SampleOnRequest;
import cc.selderix.mopin.api.request.SaveSampleRequest;
import cc.selderix.mopin.api.response.AddRecommendContentResponse;
import cc.selderix.mopin.api.response.GetSampleDetailForEditResponse;
import cc.selderix.mopin.api.response.SampleManagerResponse;
import cc.selderix.mopin.api.response.SamplePicData;
import cc.selderix.mopin.base.BaseAdapter;
import cc.selderix.mopin.base.BaseApi;
import cc.selderix.mopin.base.BaseFragment;
import cc.selderix.mopin.base.BaseResponse;
import cc.selderix.mopin.usermanager.UserManager;
import cc.selderix.mopin.util.FragmentManagerUtils;
import cc.selderix.mopin.util.ImageLoaderUtils;
import cc.selderix.mopin.util.EmptyView;
import cc.selderix.mopin.util.EmptyView.State;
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
import com.oruit.widget.messagedialog.MessageDialog;
import com.oruit.widget.title.TitleUtil;
import com.zachary.hodge.uicomp.widget.refreshable.PullToRefreshBase;
import com.zachary.hodge.uicomp.widget.refreshable.PullToRefreshBase.Mode;
import com.zachary.hodge.uicomp.widget.refreshable.PullToRefreshBase.OnRefreshListener2;
import com.zachary.hodge.uicomp.widget.refreshable.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

public class OffSaleManagerFragment extends BaseFragment implements OnItemClickListener, OnRefreshListener2<ListView> {
	/**
	 * Placeholder the list shows while it has no rows; it is set to loading, error or empty state,
	 * and tapping it retries from page 1.
	 */
	EmptyView ev;
	/**
	 * Next page to request, counting from 1. It is reset to 1 for a fresh load and advanced only
	 * after a non-empty page arrives, so after an empty page the next pull-up asks for the same
	 * page again.
	 */
	private int pageIndex = 1;
	private String refreshViewTime;
	@ViewInject(R.id.sample_pull_listview)
	PullToRefreshListView sample_listview;
	/**
	 * Backing list shared by reference with offSaleSampleAdapter: the fragment adds and removes
	 * items, and the adapter reads them.
	 */
	private List<SampleManagerResponse> SampleList;
	private OffSaleSampleAdapter offSaleSampleAdapter;
	/**
	 * Rows requested per page; it is sent as text together with pageIndex.
	 */
	private int pageSize = 10;
	/**
	 * Fixed status value sent as the second argument of every SampleManageRequest.
	 */
	private String isOnSale = "2";
	/**
	 * Passed as held to SamplePublish1, together with al and PicData, when a row is opened for
	 * editing.
	 */
	private SaveSampleRequest saveSampleRequest;
	private ArrayList<AddRecommendContentResponse> al;
	private ArrayList<SamplePicData> PicData;
	private int currentItem = 0;

	@Override
	public View initView(LayoutInflater inflater) {
		view = inflater.inflate(R.layout.off_sale_manager_fragment, null);
		ViewUtils.inject(this, view);
		initTitle();
		initData();
		return view;
	}

	private void initTitle() {
		TitleUtil titleUtil = new TitleUtil(view);
		titleUtil.tv_title.setText("仓库样品管理");
		titleUtil.tv_title.setTextColor(Color.BLACK);
		titleUtil.iv_left.setVisibility(View.VISIBLE);
		titleUtil.iv_left.setImageResource(R.drawable.arrow_left_grey);
		titleUtil.iv_left.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (!FragmentManagerUtils.back(activity, R.id.fl_content_main)) {
					activity.finish();
				}
			}
		});
		TypeFaceUtil.setTypeFace(activity, "xiaobiaosongjt.ttf", titleUtil.tv_title);
	}

	private void initData() {
		SampleList = new ArrayList<SampleManagerResponse>();
		offSaleSampleAdapter = new OffSaleSampleAdapter(activity, SampleList);
		sample_listview.setAdapter(offSaleSampleAdapter);
		// BOTH enables the pull-down callback, which reloads page 1, and the pull-up callback,
		// which loads pageIndex.
		sample_listview.setMode(Mode.BOTH);

		// Retry handler: resetting to page 1 makes the response replace the list instead of
		// appending to it.
		ev = new EmptyView(activity, new OnClickListener() {
			@Override
			public void onClick(View v) {
				ev.setState(State.Loading);
				pageIndex = 1;
				SampleManager();

			}
		});
		sample_listview.setOnItemClickListener(this);
		sample_listview.setOnRefreshListener(this);
		// The empty view stands in for the list while the adapter has no rows, so the Loading
		// state set next is what the user sees during the first request.
		sample_listview.setEmptyView(ev.getView());
		ev.setState(State.Loading);
		SampleManager();
	}
/**
 * Requests page pageIndex and routes the result. A non-empty page goes to resultHanlder; an empty
 * first page clears the list and shows the empty state; an empty later page only shows a toast.
 * Any code other than 1000, a transport failure or no connection sets the error state.
 */
private void SampleManager() {
	if (NetWorkUtils.isConnectInternet(getActivity())) {
		SampleManageRequest request = new SampleManageRequest(UserManager.getUserID(),isOnSale,pageIndex+""
				,pageSize+"");
		// Captured because a pull-down or retry may reset pageIndex before this response arrives;
		// the callback must choose replace or append by the page it actually asked for.
		final int requestPage = pageIndex;

		BaseApi.api(request, new RequestCallBack<String>() {
			@Override 
			public void onSuccess(ResponseInfo<String> responseInfo) {
				LogUtils.i(responseInfo.result);
				BaseResponse response = BaseResponse.getBaseResponse(responseInfo.result);
				// Closes any loading dialog before the branches below run.
				LoadingDailog.dismiss();
				// A message flag of "1" shows the server's text, whatever code is checked below.
				if (TextUtils.equals(response.getMsgInt(), "1")) {
					ToastUtils.showShort(response.getMsgData());
				}
				if (response.getCode() == 1000) {
					String data = response.getData();
					List<SampleManagerResponse> tempList = SampleManagerResponse.getclazz2(data);
					if (tempList != null && tempList.size()>0) {
						// This uses the page number that was sent with the request.
						resultHanlder(tempList, requestPage);
					}else{
						if(requestPage == 1){
							SampleList.clear();
							offSaleSampleAdapter.notifyDataSetChanged();
							ev.setNullState();
							}else{
								ToastUtils.showShort("没有更多数据");
							}
					}

				} else if (response.getCode() == 2000) {
					ev.setErrState();
					ToastUtils.showLong("逻辑错误或参数错误");
				} else {
					ev.setErrState();
				}
			}

			@Override
			public void onFailure(HttpException error, String msg) {
				LoadingDailog.dismiss();
				
				ev.setErrState();
				ToastUtils.showShort(activity.getResources().getString(R.string.request_failure));
			}
		});

	} else {
		LoadingDailog.dismiss();
		ev.setErrState();
		ToastUtils.showShort(activity.getResources().getString(R.string.no_networks_found));
	}}
/**
 * Page 1 replaces the list and later pages append; either way pageIndex becomes the page after the
 * one handled. Example: if page 2 brings 10 rows onto 10 existing ones, the list holds 20 rows and
 * pageIndex becomes 3; if page 1 arrives, the list is cleared first and pageIndex becomes 2.
 */
protected void resultHanlder(List<SampleManagerResponse> tempList, int pageIndex) {
	if (1 == pageIndex) {
		SampleList.clear();
	}

	if (1 == pageIndex || tempList.size() > 0) {

		this.pageIndex = pageIndex + 1;
		SampleList.addAll(tempList);
		if (SampleList.size() <= 0) {
			if(this.pageIndex == 1){
				ev.setNullState();
			}else{
				ToastUtils.showShort("m没有更多数据");
			}
			
		}
		offSaleSampleAdapter.notifyDataSetChanged();
	}
}
/**
 * Deletes the sample with artID on the server and, on code 1000, drops the row at position from
 * SampleList. The position comes from when the row was bound, so removal depends on the list
 * keeping the same order until the response arrives.
 */
private void DelSample(String artID,final int position) {
	if (NetWorkUtils.isConnectInternet(getActivity())) {
		DelSampleRequest request = new DelSampleRequest(artID);
		BaseApi.api(request, new RequestCallBack<String>() {

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				LogUtils.i(responseInfo.result);
				BaseResponse response = BaseResponse.getBaseResponse(responseInfo.result);
				// The caller shows the loading dialog before calling this method; each path here
				// closes it.
				LoadingDailog.dismiss();
				if (TextUtils.equals(response.getMsgInt(), "1")) {
					ToastUtils.showShort(response.getMsgData());
				}
				if (response.getCode() == 1000) {
					SampleList .remove(position);
						offSaleSampleAdapter.notifyDataSetChanged();
						ToastUtils.showShort("删除样品成功");
				} else if (response.getCode() == 2000) {
					ToastUtils.showLong("删除失败");
				}
			}

			@Override
			public void onFailure(HttpException error, String msg) {
				ToastUtils.showShort("请求失败");
				LoadingDailog.dismiss();
			}
		});

	} else {
		ToastUtils.showShort("网络未链接，请检查网络设置");
		LoadingDailog.dismiss();
	}
}

/**
 * 返回样品上架
 */
private void SampleOn(String artID,final int position) {

	// Same flow as DelSample but with SampleOnRequest: on code 1000 the sample leaves this list,
	// so its row at position is removed.
	if (NetWorkUtils.isConnectInternet(getActivity())) {
		SampleOnRequest request = new SampleOnRequest(artID);
		BaseApi.api(request, new RequestCallBack<String>() {

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				LogUtils.i(responseInfo.result);
				BaseResponse response = BaseResponse.getBaseResponse(responseInfo.result);
				LoadingDailog.dismiss();
				if (TextUtils.equals(response.getMsgInt(), "1")) {
					ToastUtils.showShort(response.getMsgData());
				}
				if (response.getCode() == 1000) {
					SampleList .remove(position);
						offSaleSampleAdapter.notifyDataSetChanged();
					ToastUtils.showShort("样品上架成功");
				} else if (response.getCode() == 2000) {
					ToastUtils.showLong("逻辑错误或参数错误");
				}
			}

			@Override
			public void onFailure(HttpException error, String msg) {
				ToastUtils.showShort("请求失败");
				LoadingDailog.dismiss();
			}
		});
		
	} else {
		ToastUtils.showShort("网络未链接，请检查网络设置");
		LoadingDailog.dismiss();
	}
}

	
	
	/**
	 * Adapter over the fragment's list. Each row shows name, style fields, coupon ratio, price and
	 * picture, plus edit, delete and on-sale buttons.
	 */
	class OffSaleSampleAdapter extends BaseAdapter {
		private Context context;
		/**
		 * Same list object as the fragment's field, so removals made there show up here after
		 * notifyDataSetChanged.
		 */
		List<SampleManagerResponse> SampleList;

		public OffSaleSampleAdapter(Context context, List<SampleManagerResponse> SampleList) {
			super(context, SampleList);
			this.context = context;
			this.SampleList = SampleList;
		}

		@Override
		public int getCount() {
			return SampleList.size();
		}
		@Override
		public void notifyDataSetChanged() {
			if (SampleList.size() <= 0) {
				ev.setNullState();
			}
			super.notifyDataSetChanged();
		}

		@Override
		public SampleManagerResponse getItem(int position) {
			return SampleList.get(position);
		}

		@Override
		public long getItemId(int position) {
			// Rows have no stable id, so the position serves as one.
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder vh;
			// Rows are inflated once and then reused: the ViewHolder is stored as the view's tag,
			// so later binds skip the view lookup.
			if (convertView == null) {
				vh = new ViewHolder();
				convertView = LayoutInflater.from(context).inflate(R.layout.offsale_list_item, null);
				vh.findView(convertView);
				convertView.setTag(vh);
			} else {
				vh = (ViewHolder) convertView.getTag();
			}

			setLable(position, vh);
			return convertView;
		}

		/**
		 * Binds one row. The click listeners are set again on every bind, so a recycled row always
		 * acts on the artid and position of the sample it currently shows.
		 */
		private void setLable(final int position, ViewHolder vh) {
			vh.sample_name.setText(SampleList.get(position).getName());
			vh.sample_style.setText(SampleList.get(position).getWordType() + " "
					+ SampleList.get(position).getShowType() + " " + SampleList.get(position).getSize());
			vh.sample_coupon.setText("本品可用券 ：" + SampleList.get(position).getCouponsRatio() + "%");
			vh.sample_price.setText(SampleList.get(position).getPrice());
			final String artid = SampleList.get(position).getArtID();
			ImageLoaderUtils.getInstance(activity).loadImage(SampleList.get(position).getArtPic(), vh.sample_pic);
			vh.tv_bianji.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {

					sampleEditInfoChange(artid);
				}
			});
			vh.tv_delete.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					OpenDailog("您是否确认删除样品？",artid,position);
				}
			});
			vh.tv_shangjia.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					// Shows the loading dialog here; SampleOn's callbacks close it.
					LoadingDailog.show(activity, "正在将样品置顶");
					SampleOn(artid,position);
				}
			});
		}
		
		/**
		 * Asks for confirmation. Only the OK button calls DelSample, and both buttons close the
		 * dialog.
		 */
		protected void OpenDailog(String string, final String artid, final int position) {
			final MessageDialog dialog = new MessageDialog(activity);
			dialog.setTitle("温馨提示");
			dialog.setMessage(string);
			dialog.setOkButtonInfo("确认");
			dialog.setCancelButtonInfo("取消");
			dialog.getOkButton().setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					LoadingDailog.show(activity, "正在将样品删除");
					DelSample(artid, position);
					dialog.dismiss();
				}
			});
			dialog.getCancelButton().setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					dialog.dismiss();
				}
			});
			dialog.show();

		
		}

		/**
		 * Loads the editable details of artid and, when at least one record comes back, opens
		 * SamplePublish1 in fl_content_main with the first record. With no connection it only
		 * shows a toast and sends no request.
		 */
		protected void sampleEditInfoChange(final String artid) {
			if(!NetWorkUtils.isConnectInternet(getActivity())){
				ToastUtils.showShort(context.getResources().getString(R.string.no_networks_found));
				return ;
			}
			GetSampleDetailForEditRequest request = new GetSampleDetailForEditRequest(artid);
			BaseApi.api(request, new RequestCallBack<String>() {

				@Override
				public void onSuccess(ResponseInfo<String> responseInfo) {
					BaseResponse response = BaseResponse.getBaseResponse(responseInfo.result);
					if (TextUtils.equals(response.getMsgInt(), "1")) {
						ToastUtils.showShort(response.getMsgData());
					}
					if (response.getCode() == 1000) {
						String data = response.getData();
						List<GetSampleDetailForEditResponse> Sample = GetSampleDetailForEditResponse.getclazz2(data);
						if(Sample!=null&&Sample.size()>0){
							// Stamps the record with the id used for the request, so the editor
							// receives it with the record.
							Sample.get(0).setArtID(artid);
							FragmentManagerUtils.add(activity, R.id.fl_content_main,
									new SamplePublish1(saveSampleRequest, al,PicData,Sample.get(0)),true);
						}
						
					} else if (response.getCode() == 2000) {
						ToastUtils.showLong("逻辑错误或参数错误");
					}
				}

				@Override
				public void onFailure(HttpException error, String msg) {
					ToastUtils.showShort(context.getResources().getString(R.string.request_failure));
				}
			});

		}

		/**
		 * Holds a row's child views; findView fills them by annotation injection.
		 */
		class ViewHolder {
			@ViewInject(R.id.sample_pic)
			ImageView sample_pic;
			@ViewInject(R.id.sample_name)
			TextView sample_name;
			@ViewInject(R.id.sample_style)
			TextView sample_style;
			@ViewInject(R.id.sample_coupon)
			TextView sample_coupon;
			@ViewInject(R.id.sample_price)
			TextView sample_price;
			@ViewInject(R.id.tv_bianji)
			TextView tv_bianji;
			@ViewInject(R.id.tv_delete)
			TextView tv_delete;
			@ViewInject(R.id.tv_shangjia)
			TextView tv_shangjia;

			void findView(View convertView) {
				ViewUtils.inject(this, convertView);
			}
		}

	}

	/**
	 * Row taps do nothing; all actions go through the row's buttons.
	 */
	@Override
	public void onItemClick(android.widget.AdapterView<?> parent, View view, int position, long id) {
	}

	/**
	 * Reloads from page 1. The refresh indicator is closed right after the request is sent, before
	 * the response arrives.
	 */
	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		pageIndex = 1;
		SampleManager();
		refreshView.onRefreshComplete();
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		SampleManager();
		refreshView.onRefreshComplete();

	}
}
