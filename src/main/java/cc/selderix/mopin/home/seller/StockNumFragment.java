/*
 * Lets the logged-in seller see and change their customizable stock count. initView builds the
 * screen and at once calls getStockNum, which fills the input with the server's current value.
 * Tapping submit checks and normalizes the input into the shared stock_num field, shows a loading
 * dialog and calls saveStockNum. On success, saveStockNum refreshes the user info and leaves the
 * screen. Both requests check connectivity first, and the submit path dismisses the dialog in
 * every outcome.
 */
package cc.selderix.mopin.home.seller;

import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;

import cc.selderix.mopin.R;
import cc.selderix.mopin.api.request.GetPMStockNumRequest;
import cc.selderix.mopin.api.request.SetStockRequest;
import cc.selderix.mopin.api.response.GetPMStockNumResponse;
import cc.selderix.mopin.base.BaseApi;
import cc.selderix.mopin.base.BaseFragment;
import cc.selderix.mopin.base.BaseResponse;
import cc.selderix.mopin.usermanager.UserManager;
import cc.selderix.mopin.util.FragmentManagerUtils;
import cc.selderix.utils.sdk.ToastUtils;
import cc.selderix.utils.sdk.http.NetWorkUtils;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.util.LogUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.oruit.widget.loadingdialog.LoadingDailog;
import com.oruit.widget.title.TitleUtil;

public class StockNumFragment extends BaseFragment {
	/**
	 * Holds the trimmed input, then its normalized integer form; saveStockNum reads it, so onClick
	 * must set it before the save request is built.
	 */
	private String stock_num;
	@ViewInject(R.id.et_stock_num)
	EditText et_stock_num;
	@ViewInject(R.id.bt_submit)
	Button bt_submit;

	@Override
	public View initView(LayoutInflater inflater) {
		view = inflater.inflate(R.layout.stock_num_change_fragment, null);
		// Injection must come before getStockNum, whose callback writes into et_stock_num.
		ViewUtils.inject(this, view);
		initTitle();
		getStockNum();
		return view;
	}

	/** 初始化标题栏 */
	private void initTitle() {
		TitleUtil titleUtil = new TitleUtil(view);
		titleUtil.rl_container.setBackgroundColor(Color.WHITE);
		titleUtil.tv_title.setText("修改定制数");
		titleUtil.tv_title.setTextColor(Color.BLACK);
		titleUtil.iv_left.setVisibility(View.VISIBLE);
		titleUtil.iv_left.setImageResource(R.drawable.arrow_left_grey);
		titleUtil.iv_left.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// If FragmentManagerUtils.back reports that it could not go back, the hosting
				// activity is closed instead.
				if (!FragmentManagerUtils.back(activity, R.id.fl_content_main)) {
					activity.finish();
				}
			}
		});

	}

	/** 提交按钮绑定事件 */
	@OnClick({ R.id.bt_submit })
	public void onClick(View v) {
		stock_num = et_stock_num.getText().toString().trim();
		if (TextUtils.isEmpty(stock_num)) {
			ToastUtils.showShort("可定制数不能为空");
		} else {
			// Parsing and printing the number back normalizes the text, e.g. "0042" becomes stock
			// 42 and stock_num "42"; values above 9999 are rejected before any request.
			int stock = Integer.parseInt(stock_num);
			if (stock>9999) {
				ToastUtils.showShort("可定制数最大为9999");
			}else{
				stock_num = stock+"";
				// The dialog shown here is dismissed in each branch of saveStockNum: on success,
				// on failure, or when there is no connection.
				LoadingDailog.show(activity, "正在提交可定制数");
				saveStockNum();
			}
		}
	}

	/** 设置设计师可定制数 */
	private void saveStockNum() {
		if (NetWorkUtils.isConnectInternet(getActivity())) {
			SetStockRequest request = new SetStockRequest(
					UserManager.getUserID(), stock_num);
			BaseApi.api(request, new RequestCallBack<String>() {
				@Override
				public void onSuccess(ResponseInfo<String> responseInfo) {
					LogUtils.i(responseInfo.result);
					BaseResponse response = BaseResponse.getBaseResponse(responseInfo.result);
					LoadingDailog.dismiss();
					// The server's message text is shown only when msgInt is "1", whatever the
					// code is.
					if (TextUtils.equals(response.getMsgInt(), "1")){
						ToastUtils.showShort(response.getMsgData());
					}
					// Code 1000 means saved: user info is reloaded so cached data matches the new
					// count, then the screen is left. Code 2000 shows a generic data error, and
					// other codes only close the dialog.
					if (response.getCode() == 1000) {
						UserManager.getUserInfo(activity);
						if (!FragmentManagerUtils.back(activity,
								R.id.fl_content_main)) {
							activity.finish();
						}
					} else if (response.getCode() == 2000) {
						LoadingDailog.dismiss();
						ToastUtils.showLong("数据错误");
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
	
	/** 获取可定制数 */
	private void getStockNum() {
		if (NetWorkUtils.isConnectInternet(getActivity())) {
			GetPMStockNumRequest request = new GetPMStockNumRequest(
					UserManager.getUserID());
			BaseApi.api(request, new RequestCallBack<String>() {
				@Override
				public void onSuccess(ResponseInfo<String> responseInfo) {
					LogUtils.i(responseInfo.result);
					BaseResponse response = BaseResponse.getBaseResponse(responseInfo.result);
					LoadingDailog.dismiss();
					if (TextUtils.equals(response.getMsgInt(), "1")){
						ToastUtils.showShort(response.getMsgData());
					}
					if (response.getCode() == 1000) {
						// The current count from the server is put into the input, so the user
						// edits from the stored value.
						GetPMStockNumResponse data=GetPMStockNumResponse.getclazz1(response.getData());
						et_stock_num.setText(data.getStockNum());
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
		}
	}
}
