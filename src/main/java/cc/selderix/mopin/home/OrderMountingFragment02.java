/*
 * Loads the mounting styles for the artwork id read from OrderMountingFragment.ArtID and shows
 * them as chips in a flow layout, along with the selected style's picture, size and price.
 * initView(LayoutInflater) injects the views, puts the empty view into its loading state and calls
 * initData. A successful response fills list and marks one style as selected (flag 2), either the
 * one that matches OrderMountingFragment.ZhBStyle or the first. initView(int) then shows that
 * style's details, and initChildViews draws the chips. A chip click moves the selection. The
 * confirm button posts the fields ZhBStyle and ZhBPrice on the EventBus together with the selected
 * item's name, then navigates back.
 */
package cc.selderix.mopin.home;

import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cc.selderix.mopin.R;
import cc.selderix.mopin.api.request.OrderMountingRequest;
import cc.selderix.mopin.api.response.OrderMountingResponse;
import cc.selderix.mopin.base.BaseApi;
import cc.selderix.mopin.base.BaseFragment;
import cc.selderix.mopin.base.BaseResponse;
import cc.selderix.mopin.util.EmptyView;
import cc.selderix.mopin.util.FragmentManagerUtils;
import cc.selderix.mopin.util.ImageLoaderUtils;
import cc.selderix.mopin.util.MyEventBus;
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
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.oruit.widget.loadingdialog.LoadingDailog;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 墨品定制-----装裱
 */
public class OrderMountingFragment02 extends BaseFragment {

	/**
	 * These views are filled by ViewUtils.inject in initView(LayoutInflater) and are null before
	 * that call.
	 */
	@ViewInject(R.id.ordermounting01_layout)
	LinearLayout layout;
	@ViewInject(R.id.allevaluation_ll)
	XCFlowLayout mFlowLayout;
	@ViewInject(R.id.ordermounting01_rl)
	RelativeLayout rl;
	@ViewInject(R.id.ordermounting01_bt)
	Button ok;
	@ViewInject(R.id.allevaluation_labe_ll)
	LinearLayout labe_ll;
	@ViewInject(R.id.ordermounting01_view01)
	View view01;
	@ViewInject(R.id.ordermounting01_view02)
	View view02;
	@ViewInject(R.id.ordermounting01_img)
	ImageView img;
	@ViewInject(R.id.ordermounting01_size)
	TextView size;
	@ViewInject(R.id.ordermounting01_money)
	TextView money;

	/**
	 * Loading, empty and error view placed at the top of layout; its retry click calls initData
	 * again.
	 */
	private EmptyView ev;
	List<OrderMountingResponse> alllist = new ArrayList<OrderMountingResponse>();
	/**
	 * Styles from the last successful response. An item's flag is 2 when it is selected and 1
	 * otherwise, and a chip click leaves exactly one item at 2.
	 */
	List<OrderMountingResponse.ZhBStyleData> list = new ArrayList<OrderMountingResponse.ZhBStyleData>();

	Map<String, String> map = null;
	/**
	 * Used only to call getclazz2 on the response data.
	 */
	OrderMountingResponse om = new OrderMountingResponse();
	/**
	 * ZhBStyle and ZhBPrice track the style currently shown and are the values methodClick posts;
	 * ZhBSize is stored but never posted.
	 */
	private String ArtID = null;
	private String ZhBStyle = null;
	private String ZhBStylePic = null;
	private String ZhBSize = null;
	private String ZhBPrice = null;
	/**
	 * Stays 1 until a style matching the earlier choice is found, and decides whether the first
	 * style becomes the default selection.
	 */
	private int flag = 1;

	@Override
	public View initView(LayoutInflater inflater) {
		view = inflater.inflate(R.layout.ordermounting01, null);
		// Injection has to come before initUI, because initUI adds the empty view to the injected
		// layout.
		ViewUtils.inject(this, view);
		initUI();
		TypeFaceUtil.setTypeFace(activity, "xiaobiaosongjt.ttf", ok);
		// The loading state stays visible until initData's callback moves it to another state.
		ev.setState(EmptyView.State.Loading);
		initData();

		return view;
	}

	private void initUI() {
		ev = new EmptyView(activity, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				initData();
			}
		});
		ev.getView().setLayoutParams(
				new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
						ViewGroup.LayoutParams.MATCH_PARENT));
		// Index 0 puts the empty view ahead of the layout's other children.
		layout.addView(ev.getView(), 0);

	}

	/**
	 * 初始化数据
	 */
	private void initData() {
		// The id is read again on every call, so a retry uses the current value.
		ArtID = OrderMountingFragment.ArtID;

		if (!NetWorkUtils.isConnectInternet(getActivity())) {
			ToastUtils.showShort("网络未链接，请检查网络设置");
			LoadingDailog.dismiss();
			ev.setState(EmptyView.State.Err);
		} else {
			OrderMountingRequest request = new OrderMountingRequest(ArtID);
			BaseApi.api(request, new RequestCallBack<String>() {

				@Override
				public void onSuccess(ResponseInfo<String> responseInfo) {
					// When the body can't be parsed (br is null), no branch below runs and the
					// empty view keeps its current state.
					BaseResponse br = BaseResponse.getBaseResponse(responseInfo.result);

					if (br != null) {

						// A message flag of "1" shows the server message, whatever the result code
						// is.
						if (TextUtils.equals(br.getMsgInt(), "1")) {
							ToastUtils.showShort(br.getMsgData());

						}

						// 1000 means data, 2100 means nothing to show, and any other code shows
						// the error state.
						if (br.getCode() == 1000) {
							String data = br.getData();
							List<OrderMountingResponse> order = om
									.getclazz2(data);

							// Only the element at index 1 is read, so the parsed list needs at
							// least two entries.
							if (order != null && order.size() > 1) {
								if (order.get(1).ZhBStyleData != null
										&& order.get(1).ZhBStyleData.size() > 0) {
									ev.setVisible(false);
									rl.setVisibility(View.VISIBLE);

									// Replaces the previous list contents and resets the selection
									// flag before the styles are added.
									list.clear();
									flag = 1;
									list.addAll(order.get(1).ZhBStyleData);
									// For example, with an earlier choice of "B" and styles A, B,
									// C, only B gets flag 2 and its details are shown. With no
									// match, flag stays 1 and A is selected below.
									for (int i = 0; i < list.size(); i++) {
										if (TextUtils
												.equals(OrderMountingFragment.ZhBStyle,
														list.get(i).ZhBStyle)) {
											flag = 2;
											list.get(i).setFlag(2);
											// Calls the int overload, which fills in the details;
											// the layout-inflating initView is a different method.
											initView(i);
										} else {
											list.get(i).setFlag(1);
										}
									}
									if (flag == 1) {
										list.get(0).setFlag(2);
										initView(0);
									}
									// Chips are built after the flags are set, so their colours
									// show the selection.
									initChildViews();
								} else {
									ev.setNullState();
								}
							} else {
								ev.setNullState();
							}

						} else if (br.getCode() == 2100) {
							ev.setNullState();
						} else {
							ev.setState(EmptyView.State.Err);
						}

						LoadingDailog.dismiss();
					}

				}

				@Override
				public void onFailure(HttpException error, String msg) {
					LoadingDailog.dismiss();
					ev.setState(EmptyView.State.Err);
					ToastUtils.showShort("请求失败");
				}
			});

		}
	}

	/**
	 * Clears and rebuilds every chip: flag 1 draws black text on grey, anything else white text on
	 * red, and each chip's listener holds its own index.
	 */
	private void initChildViews() {
		mFlowLayout.removeAllViews();
		for (int i = 0; i < list.size(); i++) {
			TextView view = new TextView(activity);
			view.setText(list.get(i).ZhBStyleName);

			if (list.get(i).getFlag() == 1) {
				view.setTextColor(Color.BLACK);
				view.setBackgroundResource(R.drawable.conner_gay_button);
			} else {
				view.setTextColor(Color.WHITE);
				view.setBackgroundResource(R.drawable.conner_allred_buttom);
			}
			// 5 dp vertical and 15 dp horizontal padding, converted to pixels.
			int vPadding = ScreenUtils.dip2px(activity, 5);
			int hPadding = ScreenUtils.dip2px(activity, 15);

			view.setPadding(hPadding, vPadding, hPadding, vPadding);
			view.setOnClickListener(new MyOnClickListener(i));
			if (i == 0) {
				ViewGroup.MarginLayoutParams lp = new ViewGroup.MarginLayoutParams(
						ViewGroup.LayoutParams.WRAP_CONTENT,
						ViewGroup.LayoutParams.WRAP_CONTENT);
				view.setLayoutParams(lp);
				mFlowLayout.addView(view);
			} else {
				ViewGroup.MarginLayoutParams lp = new ViewGroup.MarginLayoutParams(
						ViewGroup.LayoutParams.WRAP_CONTENT,
						ViewGroup.LayoutParams.WRAP_CONTENT);
				// A 20 px left margin goes on every chip after the first; the value is in raw
				// pixels, not dp.
				lp.setMargins(20, 0, 0, 0);
				view.setLayoutParams(lp);
				mFlowLayout.addView(view);
			}
		}
	}

	/**
	 * Shows the picture, size and price of style i. ZhBSize changes only when the new value is
	 * non-empty; an empty price shows "¥ 0" and sends 0.
	 */
	private void initView(int i) {
		// The placeholder and error images are set before the load so that a missing picture shows
		// empty_img.
		ImageLoaderUtils.setErrImage(R.drawable.empty_img,
				R.drawable.empty_img, R.drawable.empty_img);
		ImageLoaderUtils.getInstance(activity).loadImage(
				list.get(i).ZhBStylePic, img);
		if (!TextUtils.isEmpty(list.get(i).ZhBSize)) {
			size.setText("框裱后尺寸 : " + list.get(i).ZhBSize);
			ZhBSize = list.get(i).ZhBSize;
		} else {
			size.setText("");
		}

		if (!TextUtils.isEmpty(list.get(i).ZhBPrice)) {
			money.setText("¥ " + list.get(i).ZhBPrice);
			ZhBPrice = list.get(i).ZhBPrice;
		} else {
			money.setText("¥ 0");
			ZhBPrice = "0";
		}
		// An empty style keeps the earlier ZhBStyle.
		if (!TextUtils.isEmpty(list.get(i).ZhBStyle)) {
			ZhBStyle = list.get(i).ZhBStyle;
		}
	}

	/**
	 * Chips are rebuilt after every change, so the index captured here always matches list.
	 */
	class MyOnClickListener implements View.OnClickListener {
		private int index;

		MyOnClickListener(int index) {
			this.index = index;
		}

		@Override
		public void onClick(View v) {
			// Sets only the tapped item to 2, then redraws the chips and shows that item's
			// details.
			for (int i = 0; i < list.size(); i++) {
				if (i == index) {
					list.get(i).setFlag(2);
					ZhBStyle = list.get(i).ZhBStyle;
				} else {
					list.get(i).setFlag(1);
				}
			}
			initChildViews();
			initView(index);
		}
	}

	@OnClick({ R.id.ordermounting01_bt })
	public void methodClick(View v) {
		switch (v.getId()) {
		case R.id.ordermounting01_bt:

			// Posts for the first item with flag 2. Style and price come from the fields, and only
			// the name comes from the item itself. An empty list or no selection falls through to
			// the toast.
			for (int i = 0; i < list.size(); i++) {
				if (list.get(i).getFlag() == 2) {
					map = new HashMap<String, String>();
					map.put("ZhBStyle", ZhBStyle);
					map.put("ZhBType", "2");
					map.put("ZhBPrice", ZhBPrice);
					map.put("ZhBStyleName", list.get(i).ZhBStyleName);
					EventBus.getDefault().post(
							new MyEventBus("OrderMountingFragment02", map));

					// When the fragment stack can't go back, the hosting activity is finished.
					if (FragmentManagerUtils.back(getActivity(),
							R.id.fl_content_main)) {
						return;
					} else {
						activity.finish();
					}
					return;
				}
			}
			ToastUtils.showShort("您还未选择内容");
			break;
		default:
			break;
		}
	}
}
