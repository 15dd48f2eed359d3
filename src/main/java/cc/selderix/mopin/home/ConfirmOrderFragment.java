/*
 * Shows an order-confirmation screen for one artwork and submits the order. Details come in
 * through fragment arguments, and a default shipping address is fetched from the server. Child
 * fragments add a remark, invoice details and a coupon choice, and each reports back through an
 * EventBus event that updates the shared fields and the payable total. The submit button validates
 * those fields, sends a ConfirmOrderRequest and, when the server returns code 1000, opens
 * PayActivity and finishes the host activity.
 */
package cc.selderix.mopin.home;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cc.selderix.mopin.R;
import cc.selderix.mopin.address.AddressManagerFragment;
import cc.selderix.mopin.api.request.ConfirmOrderRequest;
import cc.selderix.mopin.api.request.GetAddressListRequest;
import cc.selderix.mopin.api.response.ConfirmOrderResponse;
import cc.selderix.mopin.api.response.GetAddressListResponse;
import cc.selderix.mopin.api.response.GetConfigValueResponse;
import cc.selderix.mopin.base.BaseApi;
import cc.selderix.mopin.base.BaseFragment;
import cc.selderix.mopin.base.BaseResponse;
import cc.selderix.mopin.db.DbUtil;
import cc.selderix.mopin.edit.CityUtil;
import cc.selderix.mopin.me.buyer.BuyerMeActivity;
import cc.selderix.mopin.pay.PayActivity;
import cc.selderix.mopin.usermanager.UserInfo;
import cc.selderix.mopin.usermanager.UserManager;
import cc.selderix.mopin.util.FragmentManagerUtils;
import cc.selderix.mopin.util.ImageLoaderUtils;
import cc.selderix.mopin.util.MyEventBus;
import cc.selderix.utils.sdk.SPUtils;
import cc.selderix.utils.sdk.ToastUtils;
import cc.selderix.utils.sdk.TypeFaceUtil;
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

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class ConfirmOrderFragment extends BaseFragment {
	@ViewInject(R.id.confirmorder_address_ll)
	LinearLayout layout;
	@ViewInject(R.id.confirmorder_address_showlayout)
	LinearLayout showlayout;
	@ViewInject(R.id.confirmorder_address_alllayout)
	LinearLayout alllayout;
	@ViewInject(R.id.confirmorder_address_name)
	TextView name;
	@ViewInject(R.id.confirmorder_address_phone)
	TextView phone;
	@ViewInject(R.id.confirmorder_address_content)
	TextView addresscontent;
	@ViewInject(R.id.confirmorder_sample_img)
	ImageView sample_img;
	@ViewInject(R.id.confirmorder_sample_text)
	TextView sample_text;
	@ViewInject(R.id.confirmorder_sample_fushi)
	TextView sample_fushi;
	@ViewInject(R.id.confirmorder_sample_chicun)
	TextView sample_chicun;
	@ViewInject(R.id.confirmorder_sample_zizhang)
	TextView sample_zizhang;
	@ViewInject(R.id.confirmorder_sample_zhuuqi)
	TextView sample_zhuuqi;
	@ViewInject(R.id.confirmorder_zhifu_money)
	TextView zhifu_money;
	@ViewInject(R.id.confirmorder_zhifu_rl)
	LinearLayout zhifu_rl;
	@ViewInject(R.id.confirmorder_zhifu_keyongjuan)
	TextView zhifu_keyongjuan;
	@ViewInject(R.id.confirmorder_zhifu_mopinjuan)
	TextView mopinjuan;
	@ViewInject(R.id.confirmorder_zhifu_juan_img)
	ImageView juan_img;
	@ViewInject(R.id.confirmorder_zhifu_alljuan_ll)
	LinearLayout alljuan_ll;
	@ViewInject(R.id.confirmorder_zhifu_mopinjuan_rl)
	RelativeLayout mopinjuan_rl;
	@ViewInject(R.id.confirmorder_zhifu_shujiajuan)
	TextView shujiajuan;
	@ViewInject(R.id.confirmorder_zhifu_dikou_money)
	TextView dikou_money;
	@ViewInject(R.id.confirmorder_fabiao_rl)
	LinearLayout fabiao_rl;
	@ViewInject(R.id.confirmorder_fabiao_content)
	TextView fabiao_content;
	@ViewInject(R.id.confirmorder_fabiao_right_img)
	ImageView right_img;
	@ViewInject(R.id.confirmorder_fabiao_img)
	ImageView fabiao_img;
	@ViewInject(R.id.confirmorder_shifu_money)
	TextView shifu_money;
	@ViewInject(R.id.confirmorder_dinggou_liuyang)
	LinearLayout dinggou_liuyang;
	@ViewInject(R.id.confirmorder_dinggou_text)
	TextView dinggou_text;
	@ViewInject(R.id.confirmorder_dinggou_shuliang)
	TextView dinggou_shuliang;
	@ViewInject(R.id.confirmorder_dinggou_img)
	ImageView dinggou_img;
	@ViewInject(R.id.confirmorder_comfire_bt)
	Button comfire_bt;

	@ViewInject(R.id.confirmorder_wuliu_money)
	TextView wuliu_money;

	@ViewInject(R.id.confirmorder_zhuangbiao_money)
	TextView zhuangbiao_money;
	@ViewInject(R.id.confirmorder_sample_zhuangbiao)
	TextView sample_zhuangbiao;
	@ViewInject(R.id.confirmorder_sample_neirong)
	TextView sample_neirong;
	@ViewInject(R.id.confirmorder_sample_tikuang)
	TextView sample_tikuang;

	/**
	 * Set to "1" when a "TiKuanContent" argument is present and "0" otherwise, then sent with the
	 * order together with TiKuanContent.
	 */
	private String IsTiKuan;
	private String TiKuanContent;

	/**
	 * Holds the last map received from an event. The BillDetailsFragment and UseInkFundFragment
	 * branches both overwrite it, so it is read only inside the branch that set it.
	 */
	private Map<String, String> map = null;

	/**
	 * IDs of the coupons chosen in UseInkFundFragment. They are sent with the order and passed
	 * back into that fragment when it is reopened; an empty string means none was chosen.
	 */
	private String SJCouponUsed = "";
	private String MPCouponUsed = "";

	private String MPprice = "0";// 所对应的最多抵扣金额
	/**
	 * Book coupon deduction as reported by UseInkFundFragment, before it is capped at
	 * SJCouponAmount.
	 */
	private String SJprice = "0";

	private String ArtID = null;
	private String PMID = null;
	private String ArtName = null;
	private String Price = null;
	private String WordType = null;
	private String ShowType = null;
	private String Size = null;
	private String Material = null;
	private String CreateCycle = null;

	private String Picture = null;
	private String MPCouponRatio = null;
	private String SJCouponRatio = null;
	private String MPCouponAmount = null;
	private String SJCouponAmount = null;

	private String Content = null;
	private String ZhBType = null;
	private String ZhBStyleID = null;
	private String ZhBPrice = null;

	/**
	 * Fixed at "1" and never reassigned here, so the quantity check in ConfirmDatas always passes.
	 */
	private String OrderNum = "1";
	private String DeliveryMoney = null;
	private String Flag = null;
	private String ReceiptContent = null;
	private String Remark = null;
	private String Name = null;
	/**
	 * Stays empty until a default address loads or the address picker returns one; ConfirmDatas
	 * refuses to submit while it is empty.
	 */
	private String AddressID = "";
	private String Address = "";
	private String Province = "";
	private String City = "";
	private String District = "";
	private String Mobile = null;
	private String IsDefault = null;

	private String MPjuan = null;
	private String SJjuan = null;

	private String Place = null;

	/**
	 * Payable total in whole yuan, recomputed whenever coupons change and sent as the order amount
	 * string.
	 */
	private int Money;

	/**
	 * Collects parsed submit responses; only the first element is read.
	 */
	List<ConfirmOrderResponse> list = new ArrayList<ConfirmOrderResponse>();
	private String OrderCode = null;
	private String SJCoupon;
	private String InviteFriend;
	private String IFReturn;
	private String OrderShare;
	private String IsPublicGoodSample = null;

	/**
	 * getAddress starts an asynchronous request before the arguments are read, so its callback may
	 * later overwrite the address fields at any point after this returns. The EventBus
	 * registration made here is undone in onDestroy.
	 */
	public View initView(LayoutInflater inflater) {
		view = inflater.inflate(R.layout.confirmorder, null);
		ViewUtils.inject(this, view);
		getAddress(UserManager.getUserID());
		initReceiveData();
		initTitle();
		initEventBus();
		return view;
	}

	private void initEventBus() {
		EventBus.getDefault().register(this);
	}

	public void onDestroy() {
		EventBus.getDefault().unregister(this);
		super.onDestroy();
	}

	/**
	 * greenrobot EventBus calls methods with this name on the main thread, which lets each branch
	 * touch views directly. Events are told apart by the type string that the sending fragment
	 * sets.
	 */
	public void onEventMainThread(MyEventBus event) {
		if (TextUtils.equals("LeaveMessageFragment", event.getType())) {
			// An empty message leaves the previous remark and the placeholder icon unchanged.
			if (!TextUtils.isEmpty(event.getmMsg())) {
				dinggou_img.setVisibility(View.GONE);
				Remark = event.getmMsg();
				dinggou_text.setText(Remark);
			}
		}
		if (TextUtils.equals("BillDetailsFragment", event.getType())) {
			if (event.getMap() != null) {
				right_img.setVisibility(View.GONE);
				fabiao_img.setVisibility(View.VISIBLE);
				map = event.getMap();
				// Each key is copied only when non-empty, so a reply without "flag" keeps the flag
				// from an earlier reply.
				if (!TextUtils.isEmpty(map.get("flag"))) {
					Flag = map.get("flag");
				}
				if (!TextUtils.isEmpty(map.get("ReceiptContent"))) {
					ReceiptContent = map.get("ReceiptContent");
					fabiao_content.setText(ReceiptContent);
				}
			}
		}
		if (TextUtils.equals("UseInkFundFragment", event.getType())) {
			// The selection is cleared before the map is read, so values from an earlier choice
			// never survive a new reply.
			SJCouponUsed = "";
			MPCouponUsed = "";
			SJprice = "0";
			MPprice = "0";
			if (event.getMap() != null) {
				map = event.getMap();
				SJCouponUsed = map.get("SJid");
				MPCouponUsed = map.get("MPid");
				MPprice = map.get("MPmoney");
				SJprice = map.get("SJmoney");
				// Neither coupon was chosen. The red ratio hint comes back and the total is
				// recomputed without any deduction.
				if (TextUtils.isEmpty(SJCouponUsed)
						&& TextUtils.isEmpty(MPCouponUsed)) {
					alljuan_ll.setVisibility(View.GONE);
					mopinjuan_rl.setVisibility(View.GONE);
					juan_img.setVisibility(View.VISIBLE);
					zhifu_keyongjuan.setText("可用墨品劵" + MPCouponRatio
							+ "%可用书家劵" + SJCouponRatio + "%");
					zhifu_keyongjuan.setTextColor(getResources().getColor(
							R.color.mp_text_red));
					// The float sum is truncated by the int cast: Price 199, ZhBPrice 80.5 and
					// delivery 0 give 279.5, shown as "279.00元".
					Money = (int) (Float.valueOf(Price)
							+ Float.valueOf(ZhBPrice) + Float
								.valueOf(DeliveryMoney));
					shifu_money.setText(Money + ".00元");
				} else {
					zhifu_keyongjuan.setText("可用劵");
					zhifu_keyongjuan.setTextColor(getResources().getColor(
							R.color.MP_text_888));
					mopinjuan_rl.setVisibility(View.VISIBLE);
					// The deduction is capped at the coupon balance from the arguments. MPmoney
					// "50" with MPCouponAmount "30" gives MPjuan "30", while MPmoney "20" gives
					// "20". Both strings must parse as integers.
					if (Integer.parseInt(MPprice) > Integer
							.parseInt(MPCouponAmount)) {
						MPjuan = MPCouponAmount;
						mopinjuan.setText("墨品劵   " + MPCouponAmount + ".00元");
					} else {
						MPjuan = MPprice;
						mopinjuan.setText("墨品劵   " + MPprice + ".00元");
					}
					juan_img.setVisibility(View.GONE);
					// Uses the same cap for the book coupon, comparing against SJCouponAmount.
					if (Integer.parseInt(SJprice) > Integer
							.parseInt(SJCouponAmount)) {
						SJjuan = SJCouponAmount;
						shujiajuan.setText("书家劵   " + SJCouponAmount + ".00元");
					} else {
						SJjuan = SJprice;
						shujiajuan.setText("书家劵   " + SJprice + ".00元");
					}
					alljuan_ll.setVisibility(View.VISIBLE);

					// Sum of the two capped deductions. For example, 30 + 20 shows "50.00元".
					int totalJuan = Integer.parseInt(MPjuan)
							+ Integer.parseInt(SJjuan);
					dikou_money.setText(totalJuan + ".00元");

					// Continuing the example: 199 + 80 - 50 + 0 = 229, so "229.00元" is shown and
					// 229 is what gets submitted.
					Money = (int) (Float.valueOf(Price)
							+ Float.valueOf(ZhBPrice) - Float.valueOf(totalJuan
							+ "") + Float.valueOf(DeliveryMoney));
					shifu_money.setText(Money + ".00元");
				}
			}
		}
	}

	// Key: GetConfigValue Value:[{"ConfigValue": "fee","Value1": "25"},{"ConfigValue": "address","Value1": "北京xxxx"}]
	private void initReceiveData() {
		// Passed to SPUtils.getString as the default JSON list of config entries, read with the
		// same shape that GetConfigValueResponse.getclazz2 parses.
		String sp = "[{\"ConfigValue\": \"fee\",\"Value1\": \"25\"},{\"ConfigValue\": \"address\",\"Value1\": \"北京xxxx\"}]";
		List<GetConfigValueResponse> list = GetConfigValueResponse
				.getclazz2(SPUtils.getString("GetConfigValue", sp));
		// Only the entry whose ConfigValue is "fee" is used; any other entry is ignored.
		for (int i = 0; i < list.size(); i++) {
			if (TextUtils.equals("fee", list.get(i).ConfigValue)) {
				DeliveryMoney = list.get(i).Value1;
				// Whatever Value1 held, the delivery fee kept and displayed here is "0".
				DeliveryMoney = "0";
				wuliu_money.setText(DeliveryMoney + ".00元");
			}
		}

		// The public-sample flag from the arguments is honoured only when UserManager.getState()
		// is "1"; otherwise "0" is used. This value gates the coupon and invoice rows in
		// methodClick and is sent with the order.
		if (TextUtils.equals("1", UserManager.getState()) && !TextUtils.isEmpty(getArguments().getString("IsPublicGoodSample"))) {
			IsPublicGoodSample = getArguments().getString("IsPublicGoodSample");
		} else {
			IsPublicGoodSample = "0";
		}
		
		if (!TextUtils.isEmpty(getArguments().getString("PMID"))) {
			PMID = getArguments().getString("PMID");
		}
		if (!TextUtils.isEmpty(getArguments().getString("ArtID"))) {
			ArtID = getArguments().getString("ArtID");
		} else {
			ArtID = "";
		}
		if (!TextUtils.isEmpty(getArguments().getString("ArtName"))) {
			ArtName = getArguments().getString("ArtName");
		}
		if (!TextUtils.isEmpty(getArguments().getString("Price"))) {
			Price = getArguments().getString("Price");
			// The regex "[.]" matches a literal dot, so "199.50" becomes "199" and a value without
			// a dot stays whole.
			Price = Price.split("[.]")[0];
		} else {
			Price = "0";
		}
		zhifu_money.setText(Price + "元");
		if (!TextUtils.isEmpty(getArguments().getString("WordType"))) {
			WordType = getArguments().getString("WordType");
		} else {
			WordType = "";
		}
		sample_text.setText(WordType);
		if (!TextUtils.isEmpty(getArguments().getString("ShowType"))) {
			ShowType = getArguments().getString("ShowType");
		} else {
			ShowType = "";
		}
		sample_fushi.setText(ShowType);
		if (!TextUtils.isEmpty(getArguments().getString("Size"))) {
			Size = getArguments().getString("Size");
		} else {
			Size = "";
		}
		sample_chicun.setText(Size);
		if (!TextUtils.isEmpty(getArguments().getString("Material"))) {
			Material = getArguments().getString("Material");
		} else {
			Material = "";
		}
		sample_zizhang.setText(Material);
		if (!TextUtils.isEmpty(getArguments().getString("CreateCycle"))) {
			CreateCycle = getArguments().getString("CreateCycle");
		} else {
			CreateCycle = "";
		}
		sample_zhuuqi.setText(CreateCycle);

		if (!TextUtils.isEmpty(getArguments().getString("Place"))) {
			Place = getArguments().getString("Place");
		} else {
			Place = "";
		}
		
		if (!TextUtils.isEmpty(getArguments().getString("Picture"))) {
			Picture = getArguments().getString("Picture");
		} else {
			Picture = "";
		}
		// Placeholder drawables are configured before loadImage, so an empty Picture still shows
		// empty_img.
		ImageLoaderUtils.setErrImage(R.drawable.empty_img,
				R.drawable.empty_img, R.drawable.empty_img);
		ImageLoaderUtils.getInstance(activity).loadImage(Picture, sample_img);
		if (!TextUtils.isEmpty(getArguments().getString("MPCouponRatio"))) {
			MPCouponRatio = getArguments().getString("MPCouponRatio");
		} else {
			MPCouponRatio = "";
		}
		if (!TextUtils.isEmpty(getArguments().getString("SJCouponRatio"))) {
			SJCouponRatio = getArguments().getString("SJCouponRatio");
		} else {
			SJCouponRatio = "";
		}
		// The ratios are shown as percentages. When an argument is missing, the empty default
		// leaves only the "%" sign.
		zhifu_keyongjuan.setText("可用墨品劵" + MPCouponRatio + "%可用书家劵"
				+ SJCouponRatio + "%");
		zhifu_keyongjuan.setTextColor(getResources().getColor(
				R.color.mp_text_red));
		// These balances are the caps applied in the UseInkFundFragment event branch and are also
		// passed to that fragment.
		if (!TextUtils.isEmpty(getArguments().getString("MPCouponAmount"))) {
			MPCouponAmount = getArguments().getString("MPCouponAmount");
		} else {
			MPCouponAmount = "";
		}
		if (!TextUtils.isEmpty(getArguments().getString("SJCouponAmount"))) {
			SJCouponAmount = getArguments().getString("SJCouponAmount");
		} else {
			SJCouponAmount = "";
		}
		if (!TextUtils.isEmpty(getArguments().getString("TiKuanContent"))) {
			TiKuanContent = getArguments().getString("TiKuanContent");
			IsTiKuan = "1";
			sample_tikuang.setText(TiKuanContent);
		} else {
			IsTiKuan = "0";
			TiKuanContent = "";
			sample_tikuang.setText("无");
		}
		if (!TextUtils.isEmpty(getArguments().getString("Content"))) {
			Content = getArguments().getString("Content");
			sample_neirong.setText(Content);
		} else {
			Content = "";
			sample_neirong.setText("无");
		}

		// The argument key is "ZhBStyle", but the value is stored as the style ID sent in the
		// request.
		if (!TextUtils.isEmpty(getArguments().getString("ZhBStyle"))) {
			ZhBStyleID = getArguments().getString("ZhBStyle");
		} else {
			ZhBStyleID = "";
		}

		// The framing price view is updated only when a price arrives; otherwise the price
		// defaults to "0" for the arithmetic.
		if (!TextUtils.isEmpty(getArguments().getString("ZhBPrice"))) {
			ZhBPrice = getArguments().getString("ZhBPrice");
			zhuangbiao_money.setText(ZhBPrice + "元");
		} else {
			ZhBPrice = "0";
		}
		// Codes 3, 2 and 1 map to no framing, scroll framing and frame framing. Any other
		// non-empty code leaves the label unchanged but still passes the framing check in
		// ConfirmDatas.
		if (!TextUtils.isEmpty(getArguments().getString("ZhBType"))) {
			ZhBType = getArguments().getString("ZhBType");
			if (TextUtils.equals("3", ZhBType)) {
				sample_zhuangbiao.setText("不装裱");
			} else if (TextUtils.equals("2", ZhBType)) {
				sample_zhuangbiao.setText("轴裱");
			} else if (TextUtils.equals("1", ZhBType)) {
				sample_zhuangbiao.setText("框裱");
			}
		} else {
			ZhBType = "";
			sample_zhuangbiao.setText("无");
		}
		// Initial total before any coupon: price plus framing plus delivery, truncated to an int.
		Money = (int) (Float.valueOf(Price) + Float.valueOf(ZhBPrice) + Float
				.valueOf(DeliveryMoney));
		shifu_money.setText(Money + ".00元");
	}

	private void initTitle() {
		TitleUtil titleUtil = new TitleUtil(view);
		titleUtil.tv_title.setText("确认订单");
		titleUtil.tv_title.setTextColor(Color.BLACK);
		titleUtil.iv_left.setVisibility(View.VISIBLE);
		titleUtil.iv_left.setImageResource(R.drawable.arrow_left_grey);
		titleUtil.iv_left.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Pops the fragment back stack of fl_content_main when possible; otherwise the
				// host activity is finished.
				if (!FragmentManagerUtils.back(activity,
						R.id.fl_content_main)) {
					activity.finish();
				}
			}
		});
		// Applies the same bundled font to the title and the confirm button.
		TypeFaceUtil.setTypeFace(activity, "xiaobiaosongjt.ttf",
				titleUtil.tv_title, comfire_bt);
	}

	/**
	 * xUtils binds these five views to this handler through the injection done in initView.
	 */
	@OnClick({ R.id.confirmorder_address_alllayout,
			R.id.confirmorder_dinggou_liuyang, R.id.confirmorder_zhifu_rl,
			R.id.confirmorder_fabiao_rl, R.id.confirmorder_comfire_bt })
	public void methodClick(View view) {
		// The user record is loaded from the local database on every click, although only the
		// coupon and invoice branches use it.
		UserInfo userInfo = (UserInfo) DbUtil.findById(activity,
				UserInfo.class, UserManager.getUserID());
		switch (view.getId()) {

		case R.id.confirmorder_address_alllayout:
			Intent intent = BuyerMeActivity.getIntent(activity,
					AddressManagerFragment.class.getName());
			intent.putExtra("From", "Order");
			// Request code 1. onActivityResult reacts only to result code 1 and does not check the
			// request code.
			startActivityForResult(intent, 1);
			break;
		case R.id.confirmorder_dinggou_liuyang:
			Fragment fragment2 = new LeaveMessageFragment();
			Bundle bundle2 = new Bundle();
			// Passes the current remark, which may be null. The edited text comes back as a
			// "LeaveMessageFragment" event.
			bundle2.putString("Remark", Remark);
			fragment2.setArguments(bundle2);
			FragmentManagerUtils.add(activity, R.id.fl_content_main, fragment2,
					true);
			break;
		case R.id.confirmorder_zhifu_rl:
			// A free-qualified user ordering a public sample cannot pick coupons, so only a toast
			// is shown.
			if (TextUtils.equals("1", userInfo.getIsFreeQualify()) && TextUtils.equals("1", IsPublicGoodSample)) {
				ToastUtils.showShort("不用使用墨品券");
			} else {
				// Gives the picker the price, both balances and the current selection. Its answer
				// arrives as a "UseInkFundFragment" event.
				Fragment fragment = new UseInkFundFragment();
				Bundle bundle = new Bundle();
				bundle.putString("Price", Price);
				bundle.putString("MPCouponAmount", MPCouponAmount);
				bundle.putString("SJCouponAmount", SJCouponAmount);
				bundle.putString("SJCouponUsed", SJCouponUsed);
				bundle.putString("MPCouponUsed", MPCouponUsed);
				bundle.putString("SJprice", SJprice);
				bundle.putString("MPprice", MPprice);
				fragment.setArguments(bundle);
				FragmentManagerUtils
						.add(activity, R.id.fl_content_main, fragment, true);
			}
			break;
		case R.id.confirmorder_fabiao_rl:
			// Invoices are blocked by the same free-qualify and public-sample condition that
			// blocks coupons.
			if (TextUtils.equals("1", userInfo.getIsFreeQualify()) && TextUtils.equals("1", IsPublicGoodSample)) {
				ToastUtils.showShort("不能开相关发票");
			} else {
				// The chosen "flag" and "ReceiptContent" come back through a "BillDetailsFragment"
				// event.
				Fragment fragment1 = new BillDetailsFragment();
				Bundle bundle1 = new Bundle();
				bundle1.putString("ZhBPrice", ZhBPrice);
				bundle1.putString("DeliveryMoney", DeliveryMoney);
				bundle1.putString("ReceiptContent", ReceiptContent);
				bundle1.putString("flag", Flag);
				fragment1.setArguments(bundle1);
				FragmentManagerUtils.add(activity, R.id.fl_content_main,
						fragment1, true);
			}
			break;
		case R.id.confirmorder_comfire_bt:
			ConfirmDatas();
			break;

		default:
			break;
		}
	}

	/**
	 * Checks run in order and only the first failure is reported: login, address, artwork ID,
	 * writing content, framing type, then quantity. A null remark is turned into "" before the
	 * request is built.
	 */
	private void ConfirmDatas() {
		String UserID = UserManager.getUserID();
		if (TextUtils.isEmpty(UserID)) {
			UserManager.showUnLoginDialog(activity, true);
		} else if (TextUtils.isEmpty(AddressID)) {
			ToastUtils.showShort("请填写收货地址");
		} else if (TextUtils.isEmpty(ArtID)) {
			ToastUtils.showShort("没有ArtID");
		} else if (TextUtils.isEmpty(Content)) {
			ToastUtils.showShort("请填写书写内容");
		} else if (TextUtils.isEmpty(ZhBType)) {
			ToastUtils.showShort("请选择装裱类型");
		} else if (TextUtils.isEmpty(OrderNum)) {
			ToastUtils.showShort("请选择订购数量");
		} else {
			if (TextUtils.isEmpty(Remark)) {
				Remark = "";
			}
			if (TextUtils.isEmpty(Price)) {
				ToastUtils.showShort("支付金额不能为空");
			} else {
				// The loading dialog shown here is dismissed inside ConfirmData, on the no-network
				// path, on HTTP failure and at the end of success handling.
				LoadingDailog.show(activity, "提交数据中...");
				ConfirmData();
			}
		}
	}

	private void ConfirmData() {
		// Leaves before building the request, so no network call is attempted while offline.
		if (!NetWorkUtils.isConnectInternet(getActivity())) {
			ToastUtils.showShort("网络未链接，请检查网络设置");
			LoadingDailog.dismiss();
			return;
		}
		final String UserID = UserManager.getUserID();
		// Money, the coupon-adjusted total, is what the server receives as the amount.
		ConfirmOrderRequest request = new ConfirmOrderRequest(UserID,
				AddressID, ArtID, Content, IsTiKuan, TiKuanContent, ZhBType,
				ZhBStyleID, OrderNum, Remark, SJCouponUsed, MPCouponUsed,
				ReceiptContent, Money + "", Place, WordType, ShowType, Size,
				Name, Mobile, Address,IsPublicGoodSample);
		BaseApi.api(request, new RequestCallBack<String>() {

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				LogUtils.i(responseInfo.result);
				BaseResponse response = BaseResponse.getBaseResponse(responseInfo.result);
				if (null == response) {
					return;
				}
				// MsgInt "1" means the server message should be shown, whatever the result code.
				if (TextUtils.equals(response.getMsgInt(), "1")) {
					ToastUtils.showShort(response.getMsgData());
				}
				// Code 1000 is the only case that moves on to payment; any other code just closes
				// the dialog.
				if (response.getCode() == 1000) {
					ToastUtils.showShort(response.getMsgData());
					String data = response.getData();
					List<ConfirmOrderResponse> list = ConfirmOrderResponse.getclazz2(data);
					if (list != null && list.size() > 0) {
						ConfirmOrderFragment.this.list.addAll(list);
						// Each response field is copied only when non-empty, so a missing field
						// keeps its earlier value, which may be null.
						if (!TextUtils.isEmpty(ConfirmOrderFragment.this.list.get(0).OrderCode)) {
							OrderCode = ConfirmOrderFragment.this.list.get(0).OrderCode;
						}
						if (!TextUtils.isEmpty(ConfirmOrderFragment.this.list.get(0).SJCoupon)) {
							SJCoupon = ConfirmOrderFragment.this.list.get(0).SJCoupon;
						}
						if (!TextUtils.isEmpty(ConfirmOrderFragment.this.list.get(0).InviteFriend)) {
							InviteFriend = ConfirmOrderFragment.this.list.get(0).InviteFriend;
						}
						if (!TextUtils.isEmpty(ConfirmOrderFragment.this.list.get(0).IFReturn)) {
							IFReturn = ConfirmOrderFragment.this.list.get(0).IFReturn;
						}
						if (!TextUtils.isEmpty(ConfirmOrderFragment.this.list.get(0).OrderShare)) {
							OrderShare = ConfirmOrderFragment.this.list.get(0).OrderShare;
						}
					}
					// PayActivity receives Price as "amount", not the discounted Money, along with
					// the order code and the server flags. Finishing the host activity removes the
					// confirm screen from the back stack.
					Intent intent=PayActivity.getIntent(activity);
					intent.putExtra("amount", Price);
					intent.putExtra("SJCoupon", SJCoupon);
					intent.putExtra("InviteFriend", InviteFriend);
					intent.putExtra("IFReturn", IFReturn);
					intent.putExtra("OrderShare", OrderShare);			
					intent.putExtra("orderId", OrderCode);
					intent.putExtra("ArtName", ArtName);
					intent.putExtra("IsPublicGoodSample", IsPublicGoodSample);
					intent.putExtra("PMID", PMID);
					startActivity(intent);
					activity.finish();
				}
				LoadingDailog.dismiss();
			}

			@Override
			public void onFailure(HttpException error, String msg) {
				LoadingDailog.dismiss();
				ToastUtils.showShort("请求失败");// 请求失败
			}
		});
	}

	public void onActivityResult(int requestCode, int resuleCode, Intent data) {
		// The address manager signals a chosen address with result code 1. That swaps the
		// empty-address prompt for the detail panel.
		if (resuleCode == 1) {
			layout.setVisibility(View.GONE);
			showlayout.setVisibility(View.VISIBLE);

			if (!TextUtils.isEmpty(data.getStringExtra("address"))) {
				Address = data.getStringExtra("address");
				addresscontent.setText(Address);
			} else {
				addresscontent.setText("");
			}
			// A missing ID keeps the previous AddressID. Empty name or phone extras clear the
			// views but leave the stored Name and Mobile unchanged.
			if (!TextUtils.isEmpty(data.getStringExtra("addressId"))) {
				AddressID = data.getStringExtra("addressId");
			}
			if (!TextUtils.isEmpty(data.getStringExtra("name"))) {
				Name = data.getStringExtra("name");
				name.setText(Name);
			} else {
				name.setText("");
			}
			if (!TextUtils.isEmpty(data.getStringExtra("phone"))) {
				Mobile = data.getStringExtra("phone");
				phone.setText(Mobile);
			} else {
				phone.setText("");
			}

		}

		super.onActivityResult(requestCode, resuleCode, data);
	}

	/**
	 * Fetches the user's addresses and fills the panel from entries flagged IsDefault "1". If
	 * several are flagged, the last one wins. Request failures are silently ignored, leaving the
	 * prompt layout visible.
	 */
	private void getAddress(final String userID) {
		if (!NetWorkUtils.checkNetworkAvailable1(activity)) {
			ToastUtils.showShort(activity.getResources().getString(
					R.string.no_networks_found));
		} else {
			GetAddressListRequest request = new GetAddressListRequest(
					userID);
			BaseApi.api(request, new RequestCallBack<String>() {

				@Override
				public void onSuccess(ResponseInfo<String> responseInfo) {
					LogUtils.i(responseInfo.result);
					BaseResponse response = BaseResponse.getBaseResponse(responseInfo.result);
					if (null == response) {
						return;
					}
					if (response.getCode() == 1000) {
						String data = response.getData();
						List<GetAddressListResponse> list = GetAddressListResponse
								.getclazz2(data);
						if (list != null && list.size() > 0) {
							for (int i = 0; i < list.size(); i++) {
								if (TextUtils.equals("1", list.get(i)
										.getIsDefault())) {
									layout.setVisibility(View.GONE);
									showlayout.setVisibility(View.VISIBLE);
									if (!TextUtils.isEmpty(list.get(i)
											.getName())) {
										Name = list.get(i).getName();
										name.setText(Name);
									} else {
										name.setText("");
									}
									if (!TextUtils.isEmpty(list.get(i)
											.getAddressid())) {
										AddressID = list.get(i).getAddressid();
									}
									if (!TextUtils.isEmpty(list.get(i)
											.getMobile())) {
										Mobile = list.get(i).getMobile();
										phone.setText(Mobile);
									} else {
										phone.setText("");
									}

									if (!TextUtils.isEmpty(list.get(i)
											.getProvinceID())) {
										// CityUtil.db is reopened before each lookup that turns a
										// region ID into its name.
										CityUtil.db = CityUtil
												.openDatabase(activity);
										Province = CityUtil.getProvideName(list
												.get(i).getProvinceID()
												.toString());
									}
									if (!TextUtils.isEmpty(list.get(i)
											.getCityID())) {
										CityUtil.db = CityUtil
												.openDatabase(activity);
										City = CityUtil.getCityName(list.get(i)
												.getCityID().toString());
									}
									if (!TextUtils.isEmpty(list.get(i)
											.getDistrictID())) {
										CityUtil.db = CityUtil
												.openDatabase(activity);
										District = CityUtil.getDistrictName(list
												.get(i).getDistrictID()
												.toString());
									}
									// The full address is province + city + district + street.
									// With "P", "C", "D" and "12 Road" it becomes "PCD12 Road". A
									// part whose ID was empty keeps its earlier value, initially
									// "".
									if (!TextUtils.isEmpty(list.get(i)
											.getAddress())) {
										String add = list.get(i).getAddress();
										Address = Province + City + District
												+ add;
										addresscontent.setText(Address);
									} else {
										addresscontent.setText("");
									}
								}
							}
						}
					}
				}

				@Override
				public void onFailure(HttpException error, String msg) {
				}
			});
		}
	}

}
