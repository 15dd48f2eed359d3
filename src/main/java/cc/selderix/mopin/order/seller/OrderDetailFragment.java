/*
 * Loads one order's details by its order code and fills a read-only detail screen with them.
 * initView injects the views and sets up the title bar. initData then reads "OrderCode", shows a
 * loading dialog and calls getNetData, which checks the network and sends OrderDetailRequest
 * through BaseApi. On response code 1000 the parsed list is kept in OrderDetail, and resultHanlder
 * shows its first entry. Work content, inscription and buyer remark are cut to ten characters with
 * a marker icon, and tapping their rows opens EditFragment with the full text.
 */
package cc.selderix.mopin.order.seller;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.TextView;

import cc.selderix.mopin.R;
import cc.selderix.mopin.api.request.OrderDetailRequest;
import cc.selderix.mopin.api.response.OrderDetailResponse;
import cc.selderix.mopin.base.BaseApi;
import cc.selderix.mopin.base.BaseFragment;
import cc.selderix.mopin.base.BaseResponse;
import cc.selderix.mopin.util.FragmentManagerUtils;
import cc.selderix.mopin.util.ImageLoaderUtils;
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
import com.oruit.widget.title.TitleUtil;

import java.util.List;

public class OrderDetailFragment extends BaseFragment {

	@ViewInject(R.id.tv_pay)
	TextView tv_pay;
	@ViewInject(R.id.tv_work)
	TextView tv_work;
	@ViewInject(R.id.tv_dinggou)
	TextView tv_dinggou;

	// 收件人信息
	@ViewInject(R.id.confirmorder_address_name)
	TextView name;
	@ViewInject(R.id.confirmorder_address_phone)
	TextView Mobile;
	@ViewInject(R.id.confirmorder_address_content)
	TextView address;

	// 证书信息
	// 印章
	@ViewInject(R.id.confirmorder_sample_img)
	ImageView PicPath;
	@ViewInject(R.id.confirmorder_sample_WordType)
	TextView WordType;
	@ViewInject(R.id.confirmorder_sample_ShowType)
	TextView ShowType;
	@ViewInject(R.id.confirmorder_sample_Size)
	TextView Size;
	@ViewInject(R.id.confirmorder_sample_WordNum)
	TextView WordNum;
	@ViewInject(R.id.confirmorder_sample_ISInscribe)
	TextView ISInscribe;
	@ViewInject(R.id.confirmorder_sample_Material)
	TextView Material;
	@ViewInject(R.id.confirmorder_sample_CreateCycle)
	TextView CreateCycle;
	// 装表
	@ViewInject(R.id.confirmorder_sample_zhuangbiao)
	TextView Mounting;
	// 订购信息
	@ViewInject(R.id.confirmorder_dinggou_OrderNum)
	TextView OrderNum;
	@ViewInject(R.id.confirmorder_dinggou_Remark)
	TextView Remark;
	// 支付信息
	@ViewInject(R.id.confirmorder_zhifu_Price)
	TextView Price;
	@ViewInject(R.id.confirmorder_zhifu_SJCoupon)
	TextView SJCoupon;
	@ViewInject(R.id.confirmorder_zhifu_MPCoupon)
	TextView MPCoupon;
	@ViewInject(R.id.confirmorder_zhifu_Discount)
	TextView Discount;
	@ViewInject(R.id.confirmorder_Packprice)
	TextView Packprice;
	@ViewInject(R.id.confirmorder_Amount)
	TextView Amount;
	@ViewInject(R.id.confirmorder_Receiptcontent)
	TextView Receiptcontent;
	@ViewInject(R.id.confirmorder_Deliver)
	TextView Deliver;
	//图标
	@ViewInject(R.id.iv_content)
	ImageView iv_content;
	@ViewInject(R.id.iv_ISInscribe)
	ImageView iv_ISInscribe;
	@ViewInject(R.id.iv_Remark)
	ImageView iv_Remark;
	
	/**
	 * Assigned only when a response carries code 1000, possibly to null or an empty list. onclick
	 * checks it so that taps before a usable load do nothing.
	 */
	List<OrderDetailResponse> OrderDetail;
	@Override
	public View initView(LayoutInflater inflater) {
		view = inflater.inflate(R.layout.order_detail_fragment, null);
		ViewUtils.inject(this, view);
		initTitle();
		initData();
		return view;
	}

	private void initTitle() {
		TitleUtil titleUtil = new TitleUtil(view);
		titleUtil.tv_title.setText("订单详情");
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
		// Applies the custom typeface to the title and to the three section headers in one call.
		TypeFaceUtil.setTypeFace(activity, "xiaobiaosongjt.ttf",
				titleUtil.tv_title, tv_dinggou, tv_pay, tv_work);
	}

	private void initData() {
		if (getArguments() != null) {
			// Bundle.get plus toString accepts a code stored under any type, not only a String.
			String OrderCode = getArguments().get("OrderCode").toString();
			// Each branch of getNetData dismisses this dialog: no network, onSuccess and
			// onFailure.
			LoadingDailog.show(activity, "正在加载数据....");
			getNetData(OrderCode);
		}

	}

	private void getNetData(String OrderCode) {
		if (!NetWorkUtils.isConnectInternet(getActivity())) {
			ToastUtils.showShort(activity.getResources().getString(
					R.string.no_networks_found));
			LoadingDailog.dismiss();
			return;
		}
		OrderDetailRequest request = new OrderDetailRequest(OrderCode);
		BaseApi.api(request, new RequestCallBack<String>() {
			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				BaseResponse response = BaseResponse
						.getBaseResponse(responseInfo.result);
				// The server message is pipe-separated. When its first part is "1", the second
				// part is toasted, so "1|text" shows "text", while a message starting with
				// anything else shows nothing.
				String[] Msg = response.getMsg().split("\\|");
				if ("1".equals(Msg[0])) {
					ToastUtils.showShort(Msg[1] + "");
				}
				LoadingDailog.dismiss();
				// Only code 1000 fills the screen. Any other code leaves the views as inflated,
				// apart from the possible message toast above.
				if (response.getCode() == 1000) {
					OrderDetail = OrderDetailResponse.getclazz2(response
							.getData());
					if (OrderDetail != null && OrderDetail.size() > 0) {
						resultHanlder(OrderDetail);
					}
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

	protected void resultHanlder(List<OrderDetailResponse> orderDetail) {

		// Only the first entry of the list is displayed. The caller has already ensured that the
		// list is non-empty.
		OrderDetailResponse getdetail = orderDetail.get(0);
		
		name.setText(getdetail.getName());
		Mobile.setText(getdetail.getMobile());
		address.setText("收货地址：" + getdetail.getAddress());

		// 印章
		ImageLoaderUtils.getInstance(activity).loadImage(getdetail.getPicPath(),
				PicPath);
		WordType.setText(getdetail.getWordtype());
		ShowType.setText(getdetail.getShowType());
		Size.setText(getdetail.getSize());
		// Truncation rule, shared with the inscription and remark fields: text of up to ten
		// characters is shown whole with the icon hidden. Longer text shows its first ten
		// characters plus "..." with the icon visible; for example, a 14-character text shows 10
		// characters followed by "...". When the value is null or empty, neither the text nor the
		// icon is touched.
		if(getdetail.getWordNum()!=null&&!TextUtils.isEmpty(getdetail.getWordNum())){
			if(getdetail.getWordNum().length()<=10){
				WordNum.setText(getdetail.getWordNum());
				iv_content.setVisibility(View.GONE);
			}else{
				StringBuffer sb = new StringBuffer();
				sb.append(getdetail.getWordNum().substring(0, 10)).append("...");
				WordNum.setText(sb.toString());
				iv_content.setVisibility(View.VISIBLE);
			}
		}
		// Three cases for the inscription. A null or empty value shows the 不可题款 marker with the
		// icon hidden. A value equal to that marker sets nothing, so the layout's own text stays.
		// Any other value follows the ten-character rule.
		if(getdetail.getISInscribe()!=null&&!TextUtils.isEmpty(getdetail.getISInscribe())){
			if("不可题款".equals(getdetail.getISInscribe())){
			}else{
				if(getdetail.getISInscribe().length()<=10){
					ISInscribe.setText(getdetail.getISInscribe());
					iv_ISInscribe.setVisibility(View.GONE);
				}else{
					StringBuffer sb = new StringBuffer();
					sb.append(getdetail.getISInscribe().substring(0, 10)).append("...");
					ISInscribe.setText(sb.toString());
					iv_ISInscribe.setVisibility(View.VISIBLE);
				}
			}
		}else{
			ISInscribe.setText("不可题款");
			iv_ISInscribe.setVisibility(View.GONE);
		}
		Material.setText(getdetail.getMaterial());
		CreateCycle.setText(getdetail.getCreateCycle());
		// 订购信息
		OrderNum.setText(getdetail.getOrderNum());
		// An empty remark is shown as "(无)" and the icon is hidden, so the row is never blank
		// after a load.
		if(getdetail.getRemark()!=null&&!TextUtils.isEmpty(getdetail.getRemark())){
			if(getdetail.getRemark().length()<=10){
				Remark.setText(getdetail.getRemark());
				iv_Remark.setVisibility(View.GONE);
			}else{
				StringBuffer sb = new StringBuffer();
				sb.append(getdetail.getRemark().substring(0, 10)).append("...");
				Remark.setText(sb.toString());
				iv_Remark.setVisibility(View.VISIBLE);
			}
		}else{
			Remark.setText("(无)");
			iv_Remark.setVisibility(View.GONE);
		}
		// 支付信息
		Price.setText(getdetail.getPrice());
		SJCoupon.setText(getdetail.getSJCoupon());
		MPCoupon.setText(getdetail.getMPCoupon());
		Discount.setText(getdetail.getDiscount());
		Packprice.setText(getdetail.getPackprice());
		Amount.setText(getdetail.getAmount());
		Receiptcontent.setText(getdetail.getReceiptcontent());
		Deliver.setText(getdetail.getDeliver());
		// A missing mounting style falls back to the fixed 标准装裱 text.
		if(getdetail.getZhBStyle()!=null&&!TextUtils.isEmpty(getdetail.getZhBStyle())){
			Mounting.setText(getdetail.getZhBStyle()+"");
		}else{
			Mounting.setText("标准装裱");
		}
	}

	
	/**
	 * One handler is bound to the three truncatable rows. Each case opens the full text only under
	 * the same condition that made resultHanlder truncate it and show the icon.
	 */
	@OnClick({R.id.rl_content,R.id.rl_sample_ISInscribe,R.id.confirmorder_dinggou_liuyang})
	public void onclick(View v){
		// nothing to show until the order detail has been loaded
		if (OrderDetail == null || OrderDetail.isEmpty()) {
			return;
		}
		switch (v.getId()) {
		case R.id.rl_content:	//作品内容
			// The length check matches the truncation above: ten characters or fewer were shown
			// whole, so the tap does nothing.
			if(OrderDetail.get(0).getWordNum()!=null&&!TextUtils.isEmpty(OrderDetail.get(0).getWordNum())){
				if(OrderDetail.get(0).getWordNum().length()>10){
					OpenFragment("作品内容",OrderDetail.get(0).getWordNum());
				}
			}
			break;
		case R.id.rl_sample_ISInscribe:
			// TextUtils.equals accepts null here, and the explicit null check on the next line
			// then guards the length call.
			if (!TextUtils.equals(OrderDetail.get(0).getISInscribe(),"不可题款")) {
				if(OrderDetail.get(0).getISInscribe()!=null&&OrderDetail.get(0).getISInscribe().length()>10){
					OpenFragment("题款内容",OrderDetail.get(0).getISInscribe());
				}
			}
			break;
		case R.id.confirmorder_dinggou_liuyang:
			if(OrderDetail.get(0).getRemark()!=null&&!TextUtils.isEmpty(OrderDetail.get(0).getRemark())){
				if(OrderDetail.get(0).getRemark().length()>10){
					OpenFragment("买家留言",OrderDetail.get(0).getRemark());
				}
			}
			break;
		}
	}
	/**
	 * Gets an EditFragment instance through FragmentManagerUtils and passes title and content
	 * under the "Title" and "Content" keys that EditFragment.initData reads. It then adds the
	 * fragment into fl_content_main, the same container that the back arrows pop.
	 */
	private void OpenFragment(String title, String content) {
		Fragment fragment = FragmentManagerUtils.getFragment(activity, EditFragment.class.getName());
		Bundle bundle = new Bundle();
		bundle.putString("Title", title);
		bundle.putString("Content",content);
		fragment.setArguments(bundle );
		FragmentManagerUtils.add(activity, R.id.fl_content_main, fragment, true);
	}
	
}
