/*
 * Shows the signed-in user's on-sale samples in a pull-to-refresh list and lets each row be
 * edited, taken off sale, moved to the top, deleted or switched to or from public-good status.
 * initView builds the title and list, then initData sends the first page request. SampleManager
 * pages through the server list, and resultHanlder merges each page into smr, which is the same
 * list object the adapter holds. Row buttons in the adapter call the request methods, which on a
 * 1000 code change smr in place and call notifyDataSetChanged. pageIndex is shared state: it is
 * reset to 1 before a fresh load and raised after every page that returns rows.
 */
package cc.selderix.mopin.sample;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import cc.selderix.mopin.R;
import cc.selderix.mopin.api.request.DelSampleRequest;
import cc.selderix.mopin.api.request.GetSampleDetailForEditRequest;
import cc.selderix.mopin.api.request.SampleManageRequest;
import cc.selderix.mopin.api.request.SampleOffRequest;
import cc.selderix.mopin.api.request.SampleTopRequest;
import cc.selderix.mopin.api.request.SaveSampleRequest;
import cc.selderix.mopin.api.request.SetPublicGoodSampleRequest;
import cc.selderix.mopin.api.response.AddRecommendContentResponse;
import cc.selderix.mopin.api.response.GetSampleDetailForEditResponse;
import cc.selderix.mopin.api.response.SampleManagerResponse;
import cc.selderix.mopin.api.response.SamplePicData;
import cc.selderix.mopin.base.BaseAdapter;
import cc.selderix.mopin.base.BaseApi;
import cc.selderix.mopin.base.BaseFragment;
import cc.selderix.mopin.base.BaseResponse;
import cc.selderix.mopin.db.DbUtil;
import cc.selderix.mopin.usermanager.UserInfo;
import cc.selderix.mopin.usermanager.UserManager;
import cc.selderix.mopin.util.FragmentManagerUtils;
import cc.selderix.mopin.util.ImageLoaderUtils;
import cc.selderix.mopin.util.EmptyView;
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
import com.zachary.hodge.uicomp.widget.refreshable.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

/**
 * Acts as its own item-click and refresh listener, so the list's pull gestures arrive in
 * onPullDownToRefresh and onPullUpToRefresh.
 */
public class OnSaleManagerFragment extends BaseFragment implements
		AdapterView.OnItemClickListener, PullToRefreshBase.OnRefreshListener2<ListView> {

	/** 滚动刷新listview ***/
	@ViewInject(R.id.sample_pull_listview)
	private PullToRefreshListView sample_pull_listview;
	/** 当前加载第几页数据 **/
	private int pageIndex = 1;
	/** 一页加载的数据条数 ***/
	private int pageSize = 10;
	/** 数据源 **/
	private List<SampleManagerResponse> smr;
	/** adapter ****/
	private OnSaleSampleAdapter onSaleSampleAdapter;
	/** 数据为空时 提示 ***/
	EmptyView ev;

	/** 刷新时间 **/
	private String refreshViewTime;
	/** 是否在售 ***/
	private String IsOnSale = "1";
	private int currentItem = 0;

	/**
	 * 编辑跳转时传入的参数
	 */
	private SaveSampleRequest saveSampleRequest;
	/**
	 * Passed unchanged, with saveSampleRequest, into SamplePublish1 when a row's edit button opens
	 * the editor.
	 */
	private ArrayList<AddRecommendContentResponse> al;
	private ArrayList<SamplePicData> PicData;
	/**
	 * Profile read from the local database in initData; setLable reads its isGoodPublic flag for
	 * every row, so it must be loaded before the first row is drawn.
	 */
	UserInfo info;

	@Override
	public View initView(LayoutInflater inflater) {
		view = inflater.inflate(R.layout.on_sale_manager_fragment, null);
		// Injection has to run before initTitle and initData, which use the inflated view and the
		// injected list view.
		ViewUtils.inject(this, view);
		initTitle();
		initData();
		return view;
	}

	private void initTitle() {
		TitleUtil titleUtil = new TitleUtil(view);
		titleUtil.tv_title.setText("在售样品");
		titleUtil.tv_title.setTextColor(Color.BLACK);
		titleUtil.iv_left.setVisibility(View.VISIBLE);
		titleUtil.iv_left.setImageResource(R.drawable.arrow_left_grey);
		titleUtil.iv_left.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// When back returns false, the activity itself is finished.
				if (!FragmentManagerUtils.back(activity, R.id.fl_content_main)) {
					activity.finish();
				}

			}
		});
		TypeFaceUtil.setTypeFace(activity, "xiaobiaosongjt.ttf",
				titleUtil.tv_title);
	}

	private void initData() {
		//获取我的个人信息
		info = DbUtil.findById(activity, UserInfo.class,
				UserManager.getUserID());
		smr = new ArrayList<SampleManagerResponse>();
		// The adapter is given smr itself, so every later change to smr is what the rows show
		// after notifyDataSetChanged.
		onSaleSampleAdapter = new OnSaleSampleAdapter(activity, smr);
		sample_pull_listview.setAdapter(onSaleSampleAdapter);
		// BOTH turns on pull-down, which reloads page 1, and pull-up, which asks for the next
		// page.
		sample_pull_listview.setMode(PullToRefreshBase.Mode.BOTH);
		// 数据为空 提示语
		ev = new EmptyView(activity, new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Tapping the empty view retries from the first page and shows loading until the
				// callback sets the null or error state.
				pageIndex = 1;
				ev.setState(EmptyView.State.Loading);
				SampleManager(pageIndex);
			}
		});
		sample_pull_listview.setOnItemClickListener(this);
		sample_pull_listview.setEmptyView(ev.getView());
		sample_pull_listview.setOnRefreshListener(this);
		ev.setState(EmptyView.State.Loading);
		pageIndex = 1;
		SampleManager(pageIndex);
	}

	/**
	 * 样品管理列表
	 * */
	private void SampleManager(final int pageStart) {
		if (NetWorkUtils.isConnectInternet(getActivity())) {
			// The request carries pageIndex; callers pass pageIndex as pageStart, so the two
			// match, and pageStart only tells the callback whether this was a fresh load.
			SampleManageRequest request = new SampleManageRequest(
					UserManager.getUserID(), IsOnSale, pageIndex + "", pageSize
							+ "");
			BaseApi.api(request, new RequestCallBack<String>() {

				@Override
				public void onSuccess(ResponseInfo<String> responseInfo) {
					LogUtils.i(responseInfo.result);
					BaseResponse response = BaseResponse
							.getBaseResponse(responseInfo.result);
					LoadingDailog.dismiss();
					// A msgInt of "1" shows the server's message before the code is checked. Only
					// code 1000 touches the list; any other code sets the empty view's error state.
					if (TextUtils.equals(response.getMsgInt(), "1")) {
						ToastUtils.showShort(response.getMsgData());
					}
					if (response.getCode() == 1000) {
						String data = response.getData();
						List<SampleManagerResponse> templist = SampleManagerResponse
								.getclazz2(data);
						// A non-empty page is merged; an empty first page clears the list and
						// shows the empty state, while an empty later page only reports that there
						// is no more data.
						if (templist != null && templist.size() > 0) {
							resultHanlder(templist, pageStart);
						} else {
							if (pageStart == 1) {
								smr.clear();
								onSaleSampleAdapter.notifyDataSetChanged();
								ev.setNullState();
							} else {
								ToastUtils.showShort("没有更多数据");
							}
						}
					} else if (response.getCode() == 2000) {
						LoadingDailog.dismiss();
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
					ToastUtils.showShort(activity.getResources().getString(
							R.string.request_failure));

				}
			});
		} else {
			// Without a network nothing is sent and the empty view switches to its error state,
			// from which a tap retries.
			LoadingDailog.dismiss();
			ev.setErrState();
			ToastUtils.showShort(activity.getResources().getString(
					R.string.no_networks_found));
		}
	}

	/**
	 * A first page replaces the list and a later page is appended. Trace: a fresh load returning
	 * 10 rows clears smr, adds the 10 and raises pageIndex from 1 to 2, so the next pull-up
	 * requests page 2 and its rows land after the first 10.
	 */
	protected void resultHanlder(List<SampleManagerResponse> templist,
			int pageStart) {
		if (1 == pageStart) {
			smr.clear();
		}
		if (1 == pageStart || templist.size() > 0) {
			pageIndex++;
			smr.addAll(templist);
			if (smr.size() > 0) {
			} else {
				if (pageStart == 1) {
					ev.setNullState();
				} else {
					ToastUtils.showShort("没有更多数据");
				}
			}
			// Goes through the adapter's override, which puts the empty view in its null state
			// when smr is still empty.
			onSaleSampleAdapter.notifyDataSetChanged();
		}
	}

	/**
	 * 删除样品
	 * */
	private void DelSample(String artID, final int position) {
		// position is the row index captured when the row was bound; on code 1000 that index is
		// removed from smr. The caller has already shown the loading dialog, and each path here
		// dismisses it.
		if (NetWorkUtils.isConnectInternet(getActivity())) {
			DelSampleRequest request = new DelSampleRequest(artID);
			BaseApi.api(request, new RequestCallBack<String>() {

				@Override
				public void onSuccess(ResponseInfo<String> responseInfo) {
					LogUtils.i(responseInfo.result);
					BaseResponse response = BaseResponse
							.getBaseResponse(responseInfo.result);
					LoadingDailog.dismiss();
					if (TextUtils.equals(response.getMsgInt(), "1")) {
						ToastUtils.showShort(response.getMsgData());
					}
					if (response.getCode() == 1000) {
						String data = response.getData();
						smr.remove(position);
						onSaleSampleAdapter.notifyDataSetChanged();
						ToastUtils.showShort("删除样品成功");
					} else if (response.getCode() == 2000) {
						ToastUtils.showLong("逻辑错误或参数错误");
					}
				}

				@Override
				public void onFailure(HttpException error, String msg) {
					LoadingDailog.dismiss();
					ToastUtils.showShort("请求失败");

				}
			});
		} else {
			LoadingDailog.dismiss();
			ToastUtils.showShort("网络未链接，请检查网络设置");
		}
	}

	/**
	 * 样品下架 *
	 */
	private void SampleOff(String artID, final int position) {
		// Same flow as DelSample but with the off-sale request: on code 1000 the row at position
		// is removed from this on-sale list.
		if (NetWorkUtils.isConnectInternet(getActivity())) {
			SampleOffRequest request = new SampleOffRequest(artID);
			BaseApi.api(request, new RequestCallBack<String>() {

				@Override
				public void onSuccess(ResponseInfo<String> responseInfo) {
					LogUtils.i(responseInfo.result);
					BaseResponse response = BaseResponse
							.getBaseResponse(responseInfo.result);
					LoadingDailog.dismiss();
					if (TextUtils.equals(response.getMsgInt(), "1")) {
						ToastUtils.showShort(response.getMsgData());
					}
					if (response.getCode() == 1000) {
						smr.remove(position);
						ToastUtils.showShort("样品下架成功");
						onSaleSampleAdapter.notifyDataSetChanged();
					} else if (response.getCode() == 2000) {
						LoadingDailog.dismiss();
						ToastUtils.showLong("删除失败");
					}
				}

				@Override
				public void onFailure(HttpException error, String msg) {
					LoadingDailog.dismiss();
					ToastUtils.showShort("请求失败");
				}
			});
		} else {
			ToastUtils.showShort("网络未链接，请检查网络设置");
			LoadingDailog.dismiss();
		}
	}

	/*** 样品置顶 *** */
	private void SampleTop(String artID, final int position,
			final List<SampleManagerResponse> list) {
		// list is the adapter's list, which is smr itself, so reordering it here reorders the rows
		// on screen.
		if (NetWorkUtils.isConnectInternet(getActivity())) {
			SampleTopRequest request = new SampleTopRequest(artID);
			BaseApi.api(request, new RequestCallBack<String>() {

				@Override
				public void onSuccess(ResponseInfo<String> responseInfo) {
					LogUtils.i(responseInfo.result);
					BaseResponse response = BaseResponse
							.getBaseResponse(responseInfo.result);
					LoadingDailog.dismiss();
					if (TextUtils.equals(response.getMsgInt(), "1")) {
						ToastUtils.showShort(response.getMsgData());
					}
					if (response.getCode() == 1000) {
						String data = response.getData();
						SampleManagerResponse sampleManagerResponse = list
								.get(position);
						// Removing the item and inserting it at index 0 moves it to the front; for
						// example the row at position 3 becomes position 0 and rows 0 to 2 shift
						// to 1 to 3.
						list.remove(sampleManagerResponse);
						list.add(0, sampleManagerResponse);
						onSaleSampleAdapter.notifyDataSetChanged();
						ToastUtils.showShort("样品置顶成功");
						LoadingDailog.dismiss();

					} else if (response.getCode() == 2000) {
						LoadingDailog.dismiss();
						ToastUtils.showLong("逻辑错误或参数错误");
					}
				}

				@Override
				public void onFailure(HttpException error, String msg) {
					LoadingDailog.dismiss();
					ToastUtils.showShort("请求失败");
				}
			});
		} else {
			ToastUtils.showShort("网络未链接，请检查网络设置");
			LoadingDailog.dismiss();
		}
	}

	/**
	 * 样品列表 下拉刷新 上拉加载事件 *
	 */
	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		// Back to the first page so the callback replaces the list instead of appending.
		pageIndex = 1;
		SampleManager(pageIndex);
		// Called as soon as SampleManager returns rather than from its callback, so the outcome is
		// shown by the empty view and toasts.
		refreshView.onRefreshComplete();
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		// Paging only happens once rows are loaded; with an empty list the gesture just closes the
		// indicator, and the empty view's tap is the way to reload.
		if (smr != null && smr.size() > 0) {
			SampleManager(pageIndex);
		}
		refreshView.onRefreshComplete();
	}

	/***
	 * 样品列表item的点击事件
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {

	}

	/**
	 * Row adapter over smr; getView reuses rows through ViewHolder tags, and setLable rebinds
	 * text, images and button listeners for the row's current position on each call.
	 */
	class OnSaleSampleAdapter extends BaseAdapter {
		private Context context;
		private List<SampleManagerResponse> list;

		public OnSaleSampleAdapter(Context context,
				List<SampleManagerResponse> list) {
			super(context, list);
			this.context = context;
			this.list = list;
		}

		class ViewHolder {
			/** 样品图片 **/
			@ViewInject(R.id.sample_pic)
			ImageView iv_Pic;
			/** 公益 **/
			@ViewInject(R.id.iv_welfare)
			ImageView iv_welfare;
			/** 样品名称 ***/
			@ViewInject(R.id.sample_name1)
			TextView tv_name;
			/** 样品类型 ****/
			@ViewInject(R.id.sample_style)
			TextView tv_style;
			/** 本样品可使用优惠券比例 ***/
			@ViewInject(R.id.sample_coupon)
			TextView tv_coupon;
			/** 价格/字 **/
			@ViewInject(R.id.sample_price)
			TextView tv_price;
			/** 编辑 **/
			@ViewInject(R.id.tv_bianji)
			TextView tv_bianji;
			/** 下架 **/
			@ViewInject(R.id.tv_xiajia)
			TextView tv_xiajia;
			/** 置顶 **/
			@ViewInject(R.id.tv_zhiding)
			TextView tv_zhiding;
			/** 删除 **/
			@ViewInject(R.id.tv_delete)
			TextView tv_delete;

			public void findView(View convertView) {
				ViewUtils.inject(this, convertView);
			}
		}

		@Override
		public int getCount() {
			return list == null ? 0 : list.size();
		}

		@Override
		public SampleManagerResponse getItem(int position) {
			return list.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public void notifyDataSetChanged() {
			// Any refresh through this adapter, including one after a delete or off-sale removes
			// the last row, switches the empty view to its null state when no rows remain.
			if (list.size() <= 0) {
				ev.setNullState();
			}
			super.notifyDataSetChanged();
		}

		@Override
		public View getView(final int position, View convertView,
				ViewGroup parent) {
			ViewHolder vh;
			// A new row is inflated and injected once; after that the holder is read back from the
			// view's tag.
			if (convertView == null) {
				vh = new ViewHolder();
				convertView = LayoutInflater.from(context).inflate(
						R.layout.onsale_list_item, null);
				vh.findView(convertView);
				convertView.setTag(vh);
			} else {
				vh = (ViewHolder) convertView.getTag();
			}
			setLable(position, vh);
			return convertView;
		}

		/**
		 * 设置列表项内容及按钮事件
		 * */
		public void setLable(final int position, ViewHolder vh) {

			// The style line joins word type, show type and size with single spaces, and the
			// coupon line adds a percent sign after the ratio.
			vh.tv_name.setText(smr.get(position).getName());
			vh.tv_style.setText(smr.get(position).getWordType() + " "
					+ smr.get(position).getShowType() + " "
					+ smr.get(position).getSize());
			vh.tv_coupon.setText("本品可用券 ："
					+ smr.get(position).getCouponsRatio() + "%");
			vh.tv_price.setText(smr.get(position).getPrice());
			// artid and position are captured so each button acts on the item this row showed when
			// it was bound.
			final String artid = smr.get(position).getArtID();
			ImageLoaderUtils.getInstance(activity).loadImage(
					smr.get(position).getArtPic(), vh.iv_Pic);
			vh.tv_bianji.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					/*** 编辑跳转 ***/
					sampleEditInfoChange(artid);
				}

			});
			// 下架
			vh.tv_xiajia.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					LoadingDailog.show(activity, "正在将样品下架");
					SampleOff(artid, position);
				}

			});
			/** 当用户状态为1且用户中的isGoodPublic=1时 公益按钮显示。 **/
			if (TextUtils.equals(UserManager.getState(), "1")
					&& TextUtils.equals(info.getIsGoodPublic(), "1")) {
				/** 当样品的isPublicGoodSample=1,为公益样品，vh.tv_delete显示取消公益 **/
				if (TextUtils.equals(
						smr.get(position).getIsPublicGoodSample(), "1")) {
					// Flag "1": a public-good sample with the coloured badge; its button asks for
					// confirmation before cancelling.
					vh.tv_delete.setText("取消公益");
					// 显示公益图片
					vh.iv_welfare.setVisibility(View.VISIBLE);
					vh.iv_welfare.setImageResource(R.drawable.public_welfare);
					vh.tv_delete.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							OpenDailog("您是否确认取消该公益样品？", artid, position, "cancel");
						}

					});
				} else if (TextUtils.equals(smr.get(position)
						.getIsPublicGoodSample(), "0")) {// "0" 时显示设为公益
					// Flag "0": setting goes straight to the server with "2", with no
					// confirmation; on success SetPublicGoods stores "1" locally.
					vh.tv_delete.setText("设置公益");
					vh.iv_welfare.setVisibility(View.GONE);
					vh.tv_delete.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							SetPublicGoods(artid, position, "2");
						}

					});
				} else if (TextUtils.equals(smr.get(position)
						.getIsPublicGoodSample(), "2")) {
					// Flag "2" also offers cancelling, but shows the grey badge.
					vh.tv_delete.setText("取消公益");
					// 显示公益图片
					vh.iv_welfare.setVisibility(View.VISIBLE);
					vh.iv_welfare
							.setImageResource(R.drawable.public_welfare_gray);
					vh.tv_delete.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							OpenDailog("您是否确认取消该公益样品？", artid, position, "cancel");
						}

					});

				}
			} else {
				// 隐藏公益图片
				vh.iv_welfare.setVisibility(View.GONE);
				// Users without public-good rights get a plain delete button that opens the
				// confirmation dialog.
				vh.tv_delete.setText("删除");
				vh.tv_delete.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						// 删除
						OpenDailog("您是否确认删除样品？", artid, position, "delete");
					}

				});
			}

			// 置顶
			vh.tv_zhiding.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					LoadingDailog.show(activity, "正在将样品置顶");
					// Passes the adapter's list, which is smr, so SampleTop reorders the same rows
					// this adapter draws.
					SampleTop(artid, position, list);
				}

			});
		}

		/**
		 * 弹出确认对话框，确认后取消公益或删除样品
		 * */
		protected void OpenDailog(String str, final String artid,
				final int position, final String flag) {
			final MessageDialog dialog = new MessageDialog(activity);
			dialog.setTitle("温馨提示");
			dialog.setMessage(str);
			dialog.setOkButtonInfo("确认");
			dialog.setCancelButtonInfo("取消");
			dialog.getOkButton().setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// flag picks the action: "cancel" sends SetPublicGoods with "1" and "delete"
					// calls DelSample; each shows the loading dialog first and then closes this
					// dialog, while any other flag leaves it open.
					if (flag.equals("cancel")) {
						// 取消公益
						LoadingDailog.show(activity, "正在取消公益样品");
						SetPublicGoods(artid, position, "1");
						dialog.dismiss();
					} else if (flag.equals("delete")) {
						// 删除
						LoadingDailog.show(activity, "正在将样品删除");
						DelSample(artid, position);
						dialog.dismiss();
					}
				}
			});
			dialog.getCancelButton().setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					dialog.dismiss();
				}
			});
			dialog.show();
		}

		protected void SetPublicGoods(String artid, final int position,
				final String IsCancel) {
			// Offline, returns early and dismisses any loading dialog the caller opened.
			if (!NetWorkUtils.isConnectInternet(getActivity())) {
				ToastUtils.showShort(context.getResources().getString(
						R.string.no_networks_found));
				LoadingDailog.dismiss();
				return;
			}
			SetPublicGoodSampleRequest request = new SetPublicGoodSampleRequest(
					artid, IsCancel);
			BaseApi.api(request, new RequestCallBack<String>() {

				@Override
				public void onSuccess(ResponseInfo<String> responseInfo) {
					BaseResponse response = BaseResponse
							.getBaseResponse(responseInfo.result);
					if (TextUtils.equals(response.getMsgInt(), "1")) {
						ToastUtils.showShort(response.getMsgData());
					}
					if (response.getCode() == 1000) {
						// IsCancel "1" means cancel, so the local flag becomes "0"; any other
						// value stores "1". Trace: a "0" row sends "2", its flag becomes "1", and
						// the next bind shows the cancel button with the coloured badge.
						if ("1".equals(IsCancel)) {
							list.get(position).setIsPublicGoodSample("0");

						} else {
							list.get(position).setIsPublicGoodSample("1");
						}
						// Redraws the rows so the button text and badge follow the new flag.
						OnSaleSampleAdapter.this.notifyDataSetChanged();

					}
					// Dismissed after every server reply, whatever its code.
					LoadingDailog.dismiss();
				}

				@Override
				public void onFailure(HttpException error, String msg) {
					LoadingDailog.dismiss();
					ToastUtils.showShort(context.getResources().getString(
							R.string.request_failure));
				}

			});
		}

		/***
		 * 样品编辑跳转 *
		 */
		protected void sampleEditInfoChange(final String artid) {
			// No loading dialog is shown for this request, so the offline path only shows a toast.
			if (!NetWorkUtils.isConnectInternet(getActivity())) {
				ToastUtils.showShort(context.getResources().getString(
						R.string.no_networks_found));
				return;
			}
			GetSampleDetailForEditRequest request = new GetSampleDetailForEditRequest(
					artid);
			BaseApi.api(request, new RequestCallBack<String>() {

				@Override
				public void onSuccess(ResponseInfo<String> responseInfo) {
					BaseResponse response = BaseResponse
							.getBaseResponse(responseInfo.result);
					if (TextUtils.equals(response.getMsgInt(), "1")) {
						ToastUtils.showShort(response.getMsgData());
					}
					if (response.getCode() == 1000) {
						String data = response.getData();
						List<GetSampleDetailForEditResponse> Sample = GetSampleDetailForEditResponse
								.getclazz2(data);
						// Only the first record of the reply is used; it is stamped with the row's
						// artID and handed, with this fragment's saveSampleRequest, al and
						// PicData, to a new SamplePublish1 added into fl_content_main, while an
						// empty reply opens nothing.
						if (Sample != null && Sample.size() > 0) {
							Sample.get(0).setArtID(artid);
							FragmentManagerUtils.add(activity,
									R.id.fl_content_main,
									new SamplePublish1(saveSampleRequest, al,
											PicData, Sample.get(0)), true);

						}
					} else if (response.getCode() == 2000) {
						ToastUtils.showLong("逻辑错误或参数错误");
					}
				}

				@Override
				public void onFailure(HttpException error, String msg) {
					ToastUtils.showShort(context.getResources().getString(
							R.string.request_failure));
				}
			});
		}

	}

}
