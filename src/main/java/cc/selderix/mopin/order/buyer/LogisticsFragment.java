/*
 * Shows the tracking history of one shipment. initView inflates the same checkschedule layout used
 * by the order progress screen, builds a query URL from the arguments, opens a loading dialog,
 * attaches an empty adapter and then posts the query. initUI must run before initData, because
 * initData posts to Url, which only initUI sets. The callback refills the list shared with
 * LogisticsAdapter in place and notifies it. Each row splits its entry text on '|' and puts the
 * second part into its title.
 */
package cc.selderix.mopin.order.buyer;

import android.content.Context;
import android.graphics.Color;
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
import cc.selderix.mopin.api.response.LogisticsReponse;
import cc.selderix.mopin.base.BaseAdapter;
import cc.selderix.mopin.base.BaseFragment;
import cc.selderix.mopin.base.LogisticsBaseResponse;
import cc.selderix.mopin.util.FragmentManagerUtils;
import cc.selderix.utils.sdk.ToastUtils;
import cc.selderix.utils.sdk.TypeFaceUtil;
import cc.selderix.utils.sdk.http.HttpHelper;
import cc.selderix.utils.sdk.http.NetWorkUtils;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.oruit.widget.loadingdialog.LoadingDailog;
import com.oruit.widget.title.TitleUtil;

import java.util.ArrayList;
import java.util.List;

/** 
* @ClassName LogisticsFragment 
* @see 物流详情
 */
public class LogisticsFragment extends BaseFragment {
	@ViewInject(value = R.id.checkschedule_listview)
	ListView listview;
	/**
	 * Passed by reference to LogisticsAdapter and never reassigned, so in-place refills reach the
	 * screen.
	 */
	List<LogisticsReponse> list = new ArrayList<LogisticsReponse>();
	LogisticsAdapter adapter;
	@ViewInject(value = R.id.checkschedule_zhuangtai)
	TextView zhuangtai;
	@ViewInject(value = R.id.checkschedule_status)
	TextView status;
	/**
	 * Set only by initUI from the arguments; without arguments it stays null when initData posts.
	 */
	String Url;
	private String Biaohao;
	@Override
	public View initView(LayoutInflater inflater) {
		view = inflater.inflate(R.layout.checkschedule, null);
		ViewUtils.inject(this, view);
		initTitle();
		initUI();
		// Dismissed in initData on the offline, success and failure paths.
		LoadingDailog.show(activity,"正在查询订单....");
		// The adapter is created before the request is sent, so the callback always has an adapter
		// to notify.
		initListview();
		initData();
		return view;
	}
	private void initUI() {
		if (getArguments() != null) {
			String com = getArguments().getString("com").toString();
			String nu = getArguments().getString("nu").toString();
			String Code = getArguments().getString("Code").toString();
			
			// 物流查询地址: com 参数取物流公司编号 Code, nu 为物流单号
			Url = "http://api.kuaidi100.com/api?id=YOUR_KUAIDI100_APP_ID&com=" + Code + "&nu="
					+ nu + "&valicode=&show=0&muti=1&order=desc";
			// Shows the tracking number and the carrier name in 【】, for example nu "123" and com
			// "X" give "123【X】", matching the row text on the progress screen.
			status.setText(nu + "【" + com + "】");
		}
	}
	/**
	 * 设置标题
	 */
	private void initTitle() {
		TitleUtil titleUtil = new TitleUtil(view);
		titleUtil.tv_title.setText("物流信息");
		titleUtil.tv_title.setTextColor(Color.BLACK);
		titleUtil.iv_left.setVisibility(View.VISIBLE);
		titleUtil.iv_left.setImageResource(R.drawable.arrow_left_grey);
		titleUtil.iv_left.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// When FragmentManagerUtils.back returns false, the hosting activity is finished.
				if (!FragmentManagerUtils.back(activity, R.id.fl_content_main)) {
					activity.finish();
				}
			}
		});
		TypeFaceUtil.setTypeFace(activity, "xiaobiaosongjt.ttf",
				titleUtil.tv_title);
	}

	private void initListview() {
		adapter = new LogisticsAdapter(getActivity(), list);
		listview.setAdapter(adapter);
	}

	private void initData() {

		if (!NetWorkUtils.isConnectInternet(getActivity())) {
			ToastUtils.showShort(activity.getResources().getString(
					R.string.no_networks_found));
			LoadingDailog.dismiss();
		} else {
			// Posted through HttpHelper to the full URL, and answered in the LogisticsBaseResponse
			// format rather than the app's BaseResponse.
			HttpHelper.post(Url, new RequestCallBack<String>() {

				@Override
				public void onSuccess(ResponseInfo<String> responseInfo) {
					LogisticsBaseResponse baseResponse = LogisticsBaseResponse
							.getBaseResponse(responseInfo.result);
					// Closed before the message is checked, so both the "ok" and the error branch
					// leave the dialog closed.
					LoadingDailog.dismiss();
					// Only a message exactly equal to "ok" (String.equals is case-sensitive) leads
					// to parsing; any other message is shown as a toast.
					if (baseResponse.getMessage().equals("ok")) {
						List<LogisticsReponse> templist = LogisticsReponse
								.getclazz2(baseResponse.getData());
						// A null or empty parsed list leaves the current rows untouched, and the
						// adapter is notified only after a real refill.
						if (templist != null && templist.size() > 0) {
							list.clear();
							list.addAll(templist);
							adapter.notifyDataSetChanged();
						}
					} else {
						ToastUtils.showShort(baseResponse.getMessage());
					}
				}

				@Override
				public void onFailure(HttpException error, String msg) {
					ToastUtils.showShort(activity.getResources().getString(
							R.string.request_failure));
					LoadingDailog.dismiss();
				}
			});
		}
	}

	/** 
	 * @ClassName LogisticsAdapter 
	 */
	class LogisticsAdapter extends BaseAdapter {
		/**
		 * Same instance as the fragment's list.
		 */
		List<LogisticsReponse> list = null;
		private Context context;

		/**
		 * @param context
		 */
		public LogisticsAdapter(Context context, List<LogisticsReponse> list) {
			super(context, list);
			this.context = context;
			this.list = list;
		}

		@Override
		public LogisticsReponse getItem(int position) {
			return list.get(position);
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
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
			final LogisticsReponse obj = getItem(position);
			// The first row gets a black title and MP_text_444 content; all later rows use
			// MP_text_888 for both title and content.
			if (position == 0) {
				holder.selsects
						.setImageResource(R.drawable.checkschedule_selsects);
				holder.title.setTextColor(getResources().getColor(
						R.color.black));
				holder.content.setVisibility(View.VISIBLE);
				holder.content.setTextColor(getResources().getColor(
						R.color.MP_text_444));
			} else {
				holder.selsects.setImageResource(R.drawable.checkschedule_noselect);
				holder.title.setTextColor(getResources().getColor(R.color.MP_text_888));
				holder.content.setVisibility(View.VISIBLE);
				holder.content.setTextColor(getResources().getColor(R.color.MP_text_888));
			}
			//content
			if (!TextUtils.isEmpty(obj.context)) {
				holder.content.setText(obj.context);
				// The pattern is escaped because a bare "|" in a regex is alternation. For example
				// "A|B|C" gives the title "作品B".
				String[] split = obj.context.toString().split("\\|");
				holder.title.setText("作品"+split[1]);
			} else {
				// Only the content is cleared here; the title is not set in this branch.
				holder.content.setText("");
			}
			// This screen never shows the logistics row, including on recycled rows.
			holder.wuliu_ll.setVisibility(View.GONE);
			
			// 时间
			if (!TextUtils.isEmpty(obj.time)) {
				holder.data.setText(obj.time);
			} else {
				holder.data.setText("");
			}
		}

		/**
		 * Looks up the same ids in checkschedule_item as the progress screen's holder, since both
		 * adapters inflate that layout.
		 */
		class ViewHolder {
			ImageView selsects;
			TextView title;
			TextView content;
			LinearLayout wuliu_ll;
			TextView wuliu_tv;
			TextView data;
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
			}
		}
	}
}
