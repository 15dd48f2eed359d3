/*
 * Sixth step of publishing a sample. It reads a price, two coupon percentages and a rebate amount,
 * writes them as strings into the shared SaveSampleRequest, and adds SamplePublish7 with the same
 * objects it received. The next button rejects a price that is not a positive number. It also
 * rejects a percentage that is negative or unreadable, or a pair whose sum is above 100, and a
 * rebate that is negative or unreadable. When a sample is passed in, the fields start from its
 * saved values.
 */
package cc.selderix.mopin.sample;

import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import cc.selderix.mopin.R;
import cc.selderix.mopin.api.request.SaveSampleRequest;
import cc.selderix.mopin.api.response.GetSampleAttributeListResponse;
import cc.selderix.mopin.api.response.GetSampleDetailForEditResponse;
import cc.selderix.mopin.api.response.SamplePicData;
import cc.selderix.mopin.api.response.SamplePublishPreviewBean;
import cc.selderix.mopin.base.BaseFragment;
import cc.selderix.mopin.util.FragmentManagerUtils;
import cc.selderix.utils.sdk.ToastUtils;
import cc.selderix.utils.sdk.TypeFaceUtil;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.util.LogUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.oruit.widget.title.TitleUtil;

import java.util.ArrayList;

/**
 * 样品发布第六步: price and coupon shares. It fills Price, MPCouponPer, WCouponPer and RWCoupon of
 * the request, which the preview (SamplePublish7) parses as numbers.
 */
public class SamplePublish6 extends BaseFragment {
	@ViewInject(R.id.et_price)EditText et_price;
	@ViewInject(R.id.et_MPCouponPer)EditText et_MPCouponPer;
	@ViewInject(R.id.et_WCouponPer)EditText et_WCouponPer;
	@ViewInject(R.id.et_RWCoupon)EditText et_RWCoupon;
	@ViewInject(R.id.bt_next)Button bt_next;
	/**
	 * Handed on to SamplePublish7 unchanged.
	 */
	private boolean isEdit=false;
	/**
	 * Shared with the other steps: this step sets four values on it and passes the same object on.
	 */
	private SaveSampleRequest saveSampleRequest;
	private ArrayList<GetSampleAttributeListResponse> gsalr;
	private SamplePublishPreviewBean sppb;
	private ArrayList<SamplePicData> PicData;
	private GetSampleDetailForEditResponse Sample;
	/**
	 * Stores the references it is given; nothing is copied.
	 */
	public SamplePublish6(SaveSampleRequest saveSampleRequest,
			ArrayList<GetSampleAttributeListResponse> gsalr,
			SamplePublishPreviewBean sppb,
			ArrayList<SamplePicData> PicData,
			boolean isEdit,GetSampleDetailForEditResponse Sample) {
		super();
		this.saveSampleRequest = saveSampleRequest;
		this.gsalr = gsalr;
		this.sppb=sppb;
		this.isEdit=isEdit;
		this.PicData=PicData;
		this.Sample=Sample;
	}
	@Override
	public View initView(LayoutInflater inflater) {
		view=inflater.inflate(R.layout.sample_publish_6, null);
		ViewUtils.inject(this, view);
		initTitle();
		initData();
		return view;
	}

	private void initTitle() {
		TitleUtil titleUtil=new TitleUtil(view);
		titleUtil.tv_title.setText("发布样品");
		titleUtil.tv_title.setTextColor(Color.BLACK);
		titleUtil.iv_left.setVisibility(View.VISIBLE);
		titleUtil.iv_left.setImageResource(R.drawable.arrow_left_grey);
		titleUtil.iv_left.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(!FragmentManagerUtils.back(activity, R.id.fl_content_main))
					activity.finish();
			}
		});
		TypeFaceUtil.setTypeFace(activity, "xiaobiaosongjt.ttf", titleUtil.tv_title,bt_next);
	}
	/**
	 * In edit mode the saved price and coupon values are shown.
	 */
	private void initData() {
		// Only Sample is tested here, so its values are loaded whenever one is passed, whatever
		// isEdit says.
		if (Sample!=null) {
			et_price.setText(Sample.getPrice());
			et_MPCouponPer.setText(Sample.getMPCouponPer());
			et_WCouponPer.setText(Sample.getWCouponPer());
			et_RWCoupon.setText(Sample.getRWCoupon());
		}
	}
	@OnClick(R.id.bt_next)
	public void methodClick(View v) {
		switch (v.getId()) {
		case R.id.bt_next:
			String price=et_price.getText().toString().trim();
			// An unparsable price leaves p at 0 and is rejected like an empty or zero price;
			// "12.5" passes as 12.5.
			float p=0;
			try {
				p=Float.parseFloat(price);
			} catch (Exception e) {
			}
			if (p<=0) {
				ToastUtils.showShort("请填写样品价格");
				return;
			}
			// Empty coupon and rebate inputs count as 0.
			int mp=toInt(et_MPCouponPer);
			int w=toInt(et_WCouponPer);
			int rw=toInt(et_RWCoupon);
			// A -1 from toInt fails here, so "abc" or "12.5" in either share gets the sum message;
			// 60 with 50 fails on the sum, while 60 with 40 passes.
			if (mp<0||w<0||mp+w>100) {
				ToastUtils.showShort("用券比例之和不能超过100%");
				return;
			}
			// The rebate has no upper bound; only a negative or unreadable value is refused.
			if (rw<0) {
				ToastUtils.showShort("请填写正确的返券金额");
				return;
			}
			// The price is stored as the trimmed text rather than the parsed float, so "012" is
			// kept as "012".
			saveSampleRequest.setPrice(price);
			// The shares are stored as re-formatted integers, so an empty field is sent as "0" and
			// "07" as "7".
			saveSampleRequest.setMPCouponPer(mp+"");
			saveSampleRequest.setWCouponPer(w+"");
			saveSampleRequest.setRWCoupon(rw+"");
			LogUtils.i(saveSampleRequest.toString());
			((SampleActivity) activity).hideSoftInput();
			// Step seven receives the same objects this step was built with, including the updated
			// request.
			FragmentManagerUtils.add(activity, R.id.fl_content_main, new SamplePublish7(saveSampleRequest, gsalr,sppb,PicData,isEdit,Sample), true);
			break;
		}
	}
	/** The whole number in et; empty is 0, anything else unreadable is -1. */
	private int toInt(EditText et) {
		String s=et.getText().toString().trim();
		if (TextUtils.isEmpty(s)) {
			return 0;
		}
		try {
			// A leading sign is accepted, so "-5" returns -5 and is then refused by the caller's
			// negative checks; a value beyond int range reads as -1.
			return Integer.parseInt(s);
		} catch (Exception e) {
			return -1;
		}
	}
}
