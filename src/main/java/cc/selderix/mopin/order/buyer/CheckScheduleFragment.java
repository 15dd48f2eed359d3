/*
 * Shows the progress timeline of one order. initView inflates the layout, injects the annotated
 * views, sets up the title bar and opens a loading dialog. It then reads the order code, state and
 * user type from the arguments, requests the progress entries and binds them to a ListView. The
 * fragment's list is the same object CheckScheduleAdapter holds, so the network callback refills
 * it in place and only has to notify the adapter. initUI must run before initListview, because the
 * request is built from OrderCode and UserType.
 */
package cc.selderix.mopin.order.buyer;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import cc.selderix.mopin.R;
import cc.selderix.mopin.api.request.GetOrderPogressRequest;
import cc.selderix.mopin.api.response.GetOrderPogressResponse;
import cc.selderix.mopin.base.BaseAdapter;
import cc.selderix.mopin.base.BaseApi;
import cc.selderix.mopin.base.BaseFragment;
import cc.selderix.mopin.base.BaseResponse;
import cc.selderix.mopin.util.FragmentManagerUtils;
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

import java.util.ArrayList;
import java.util.List;

/** 
 * @ClassName CheckScheduleFragment 
 * @see 查看进度
 */
public class CheckScheduleFragment extends BaseFragment {

	@ViewInject(value = R.id.checkschedule_listview)
	ListView listview;

	/**
	 * Handed to the adapter by reference and never reassigned, so clearing and refilling it is
	 * what updates the list on screen.
	 */
	List<GetOrderPogressResponse> list = new ArrayList<GetOrderPogressResponse>();
	CheckScheduleAdapter adapter;

	@ViewInject(value = R.id.checkschedule_zhuangtai)
	TextView zhuangtai;

	@ViewInject(value = R.id.checkschedule_status)
	TextView status;

	@ViewInject(value = R.id.tv_work)
	TextView tv_work;
	/**
	 * These three come from the fragment arguments in initUI and stay null when no arguments were
	 * set.
	 */
	String OrderCode;// -*订单ID
	String OrderState;// -*订单状态
	String UserType;// -*用户类型

	/**
	 * 在这里实例化View,加载数据
	 */
	@Override
	public View initView(LayoutInflater inflater) {
		view = inflater.inflate(R.layout.checkschedule, null);
		// Must run before initTitle and initUI, which read the injected TextViews.
		ViewUtils.inject(this, view);
		initTitle();
		// The dialog is closed in initData: on the offline path, on request failure, or once a
		// parsed response arrives.
		LoadingDailog.show(activity, "正在加载中...");
		initUI();
		initListview();
		return view;
	}

	private void initUI() {
		zhuangtai.setText("订单状态:");
		tv_work.setText("作品跟踪");
		// Without arguments the status text is left as in the layout and the request is built with
		// null code and type.
		if (getArguments() != null) {
			OrderCode = getArguments().getString("OrderCode");
			OrderState = getArguments().getString("OrderState");
			UserType = getArguments().getString("UserType");
			status.setText(OrderState);
		}
	}

	/**
	 * 设置标题
	 */
	private void initTitle() {
		TitleUtil titleUtil = new TitleUtil(view);
		titleUtil.tv_title.setText("查看进度");
		titleUtil.tv_title.setTextColor(Color.BLACK);
		titleUtil.iv_left.setVisibility(View.VISIBLE);
		titleUtil.iv_left.setImageResource(R.drawable.arrow_left_grey);
		titleUtil.iv_left.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// When FragmentManagerUtils.back returns false, the whole hosting activity is
				// finished instead.
				if (!FragmentManagerUtils.back(activity, R.id.fl_content_main)) {
					activity.finish();
				}
			}
		});
		TypeFaceUtil.setTypeFace(activity, "xiaobiaosongjt.ttf",
				titleUtil.tv_title);
	}

	private void initListview() {
		initData();
		// The adapter wraps the same list instance that the request callback fills later.
		adapter = new CheckScheduleAdapter(getActivity(), list);
		listview.setAdapter(adapter);
	}

	private void initData() {
		// Offline: show a toast and close the dialog; no request is sent and the list stays empty.
		if (!NetWorkUtils.isConnectInternet(getActivity())) {
			ToastUtils.showShort("网络未链接，请检查网络设置");
			LoadingDailog.dismiss();
		} else {
			GetOrderPogressRequest request = new GetOrderPogressRequest(
					OrderCode, UserType);
			BaseApi.api(request, new RequestCallBack<String>() {
				@Override
				public void onSuccess(ResponseInfo<String> responseInfo) {
					LogUtils.i(responseInfo.result);
					BaseResponse response = BaseResponse
							.getBaseResponse(responseInfo.result);
					if (response != null) {
						// A MsgInt of "1" only shows MsgData as a toast; the code check below
						// still runs either way.
						if (TextUtils.equals(response.getMsgInt(), "1"))
							ToastUtils.showShort(response.getMsgData());
						// Rows are replaced only when the code is 1000 and the parsed list is
						// non-empty; a null or empty result leaves the current rows as they are.
						if (response.getCode() == 1000) {
							String data = response.getData();
							List<GetOrderPogressResponse> tempList = GetOrderPogressResponse
									.getclazz2(data);
							if (tempList != null && tempList.size() > 0) {
								list.clear();
								list.addAll(tempList);
							}
						}
						// Runs for any parsed response, whatever its code, so the dialog closes
						// even when no rows were taken.
						adapter.notifyDataSetChanged();
						LoadingDailog.dismiss();
					}
				}

				@Override
				public void onFailure(HttpException error, String msg) {
					// On a failed request the list is left unchanged and only a toast is shown.
					LoadingDailog.dismiss();
					ToastUtils.showShort("请求失败");
				}
			});
		}
	}

	/** 
	 * @ClassName CheckScheduleAdapter 
	 */
	private class CheckScheduleAdapter extends BaseAdapter {
		/**
		 * Same instance as the fragment's list, so rows added in the callback appear after
		 * notifyDataSetChanged.
		 */
		List<GetOrderPogressResponse> list = null;
		private Context context;

		/**
		 * @param context
		 */
		public CheckScheduleAdapter(Context context,
				List<GetOrderPogressResponse> list) {
			super(context, list);
			this.context = context;
			this.list = list;
		}

		@Override
		public GetOrderPogressResponse getItem(int position) {
			// Reads the shared list directly; the position comes from the ListView and is within
			// its current size.
			return list.get(position);
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			// New rows are inflated once and their holder is stored in the tag; recycled rows take
			// the holder back from the tag, so findViewById runs once per inflated row.
			if (convertView == null) {
				convertView = LayoutInflater.from(context).inflate(
						R.layout.checkschedule_item, null);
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
			final GetOrderPogressResponse obj = getItem(position);
			// Position 0, the first entry the server returned, gets the checkschedule_selsects
			// image, a black title and MP_text_444 content. Every other row gets the noselect
			// image, an MP_text_444 title and MP_text_888 content.
			if (position == 0) {
				holder.selsects
						.setImageResource(R.drawable.checkschedule_selsects);
				holder.title.setTextColor(getResources().getColor(
						R.color.black));
				holder.content.setTextColor(getResources().getColor(
						R.color.MP_text_444));
			} else {
				holder.selsects
						.setImageResource(R.drawable.checkschedule_noselect);
				holder.title.setTextColor(getResources().getColor(
						R.color.MP_text_444));
				holder.content.setTextColor(getResources().getColor(
						R.color.MP_text_888));
			}

			// A null or non-numeric type makes parseInt throw; the exception is swallowed and
			// state stays 0. For example "6" selects case 6, while "abc" or null falls to default.
			int state = 0;
			try {
				state = Integer.parseInt(obj.getType());
			} catch (Exception e) {
			}

			switch (state) {

			// Cases 3 to 9 differ only in their fixed title text; each fills content from
			// getContent and the date from getCreatetime.
			case 3:
				holder.title.setText("作品创作中");
				holder.content.setText(obj.getContent());
				holder.data.setText(obj.getCreatetime());
				holder.wuliu_ll.setVisibility(View.GONE);
				break;

			case 4:
				holder.title.setText("作品装裱中");
				holder.content.setText(obj.getContent());
				holder.data.setText(obj.getCreatetime());
				holder.wuliu_ll.setVisibility(View.GONE);

				break;

			case 5:
				holder.title.setText("作品已装裱");
				holder.content.setText(obj.getContent());
				holder.data.setText(obj.getCreatetime());
				holder.wuliu_ll.setVisibility(View.GONE);

				break;

			// Only this type shows the logistics row. Its text is the tracking code followed by
			// the carrier name in 【】; for example code "123" and name "X" give "123【X】".
			case 6:
				holder.title.setText("作品已发货");
				holder.content.setText(obj.getContent());
				holder.data.setText(obj.getCreatetime());
				holder.wuliu_ll.setVisibility(View.VISIBLE);
				holder.wuliu_tv.setText(obj.getSendToMPCode() + "【"
						+ obj.getCoName() + "】");
				// The listener captures obj for this row. The bundle keys com, nu and Code are the
				// ones LogisticsFragment.initUI reads.
				holder.wuliu_ll.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						Fragment fragment = new LogisticsFragment();
						Bundle bundle = new Bundle();
						bundle.putString("com", obj.getCoName());
						bundle.putString("nu", obj.getSendToMPCode());
						bundle.putString("Code", obj.getCode());
						fragment.setArguments(bundle);
						FragmentManagerUtils.add(activity,
								R.id.fl_content_main, fragment, true);
					}

				});
				break;

			case 7:
				holder.title.setText("作品待评价");
				holder.content.setText(obj.getContent());
				holder.data.setText(obj.getCreatetime());
				holder.wuliu_ll.setVisibility(View.GONE);

				break;

			case 8:
				holder.title.setText("作品已完成");
				holder.content.setText(obj.getContent());
				holder.data.setText(obj.getCreatetime());
				holder.wuliu_ll.setVisibility(View.GONE);

				break;

			case 9:
				holder.title.setText("作品售后中");
				holder.content.setText(obj.getContent());
				holder.data.setText(obj.getCreatetime());
				holder.wuliu_ll.setVisibility(View.GONE);

				break;

			// Any other type only hides the logistics row; title, content and date are not set
			// here.
			default:
				holder.wuliu_ll.setVisibility(View.GONE);

				break;
			}
		}

		/**
		 * Caches the child views of one checkschedule_item row so getView can reuse them.
		 */
		class ViewHolder {
			ImageView selsects;
			TextView title;
			TextView content;
			LinearLayout wuliu_ll;
			TextView wuliu_tv;
			TextView data;
			ImageView iv_right;

			void getView(View convertView) {
				selsects = (ImageView) convertView
						.findViewById(R.id.checkschedule_selsects);
				title = (TextView) convertView
						.findViewById(R.id.checkschedule_title);
				content = (TextView) convertView
						.findViewById(R.id.checkschedule_content);
				wuliu_ll = (LinearLayout) convertView
						.findViewById(R.id.checkschedule_wuliu_ll);
				wuliu_tv = (TextView) convertView
						.findViewById(R.id.checkschedule_wuliu_tv);
				data = (TextView) convertView
						.findViewById(R.id.checkschedule_data);
				iv_right = (ImageView) convertView.findViewById(R.id.iv_right);
			}
		}
	}
}
