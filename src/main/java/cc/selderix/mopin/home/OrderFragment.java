/*
 * Collects the choices for a custom order of an artwork and forwards them, together with the
 * artwork details, to a confirmation screen. initView inflates the layout, reads the details from
 * the fragment arguments, sets up the title bar and registers on the default EventBus. onDestroy
 * removes that registration. Three rows open child fragments for content, inscription and
 * mounting, passing in the current selection. The selections come back as MyEventBus messages that
 * onEventMainThread stores in fields and shows in text1, text2 and text3. The order button checks
 * login, content and mounting type, then copies every field into the arguments of
 * ConfirmOrderFragment.
 */
package cc.selderix.mopin.home;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cc.selderix.mopin.R;
import cc.selderix.mopin.base.BaseFragment;
import cc.selderix.mopin.usermanager.UserManager;
import cc.selderix.mopin.util.FragmentManagerUtils;
import cc.selderix.mopin.util.MyEventBus;
import cc.selderix.utils.sdk.ToastUtils;
import cc.selderix.utils.sdk.TypeFaceUtil;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.oruit.widget.title.TitleUtil;

import de.greenrobot.event.EventBus;

import java.util.HashMap;
import java.util.Map;

public class OrderFragment extends BaseFragment {

	@ViewInject(R.id.orderfragment_rl1)
	RelativeLayout rl1;
	@ViewInject(R.id.orderfragment_rl2)
	RelativeLayout rl2;
	@ViewInject(R.id.orderfragment_rl3)
	RelativeLayout rl3;
	@ViewInject(R.id.orderfragment_bt)
	Button startorder;

	@ViewInject(R.id.orderfragment_text1)
	TextView text1;
	@ViewInject(R.id.orderfragment_text2)
	TextView text2;
	@ViewInject(R.id.orderfragment_text3)
	TextView text3;

	/**
	 * Selection state filled in by onEventMainThread. Content and ZhBType must be non-empty before
	 * the order button proceeds. znContent, tkContent and ZhBStyle are passed back to the child
	 * screens when their rows are opened again.
	 */
	private String Content = null;
	private String TiKuanContent = null;
	private String ZhBType = null;
	private String ZhBStyle = null;
	private String ZhBStyleName = null;
	private String ZhBPrice = null;
	private String ZhBSize = null;
	private String znContent = null;
	private String tkContent = null;
	private String WNMax = null;
	private String WNMix = null;

	/**
	 * 接收
	 */
	private String PMID = null;
	/**
	 * Copied from the fragment arguments by initReceiveData. A missing or empty argument leaves
	 * PMID, ArtName and ISInscribe null and turns Price into "0". Every other field from ArtID
	 * through Place, apart from ID1 and ID2, becomes an empty string.
	 */
	private String ArtName = null;
	private String ArtID;
	private String Price;
	private String WordType;
	private String ShowType;
	private String Size;
	private String Material;
	private String CreateCycle;
	private String Picture;
	private String MPCouponRatio;
	private String SJCouponRatio;
	private String MPCouponAmount;
	private String SJCouponAmount;
	private String Place; // 所在地
	/**
	 * Set from the recommendation messages in onEventMainThread rather than from the arguments;
	 * ID1 is handed back to OrderRecommendFragment when the content row is opened.
	 */
	private String ID1;
	private String ID2;
	private String ISInscribe;

	@Override
	public View initView(LayoutInflater inflater) {
		// Injection must run before initReceiveData and initTitle, because both write to injected
		// views (text2 and startorder).
		view = inflater.inflate(R.layout.orderfragment, null);
		ViewUtils.inject(this, view);
		initReceiveData();
		initTitle();
		initEventBus();
		return view;
	}

	/**
	 * 初始化EventBus
	 */
	private void initEventBus() {
		//注册EventBus
		EventBus.getDefault().register(this);
	}
	@Override
	public void onDestroy() {
		//销毁EventBus
		EventBus.getDefault().unregister(this);
		// Unregistering here stops the default EventBus from delivering further messages to this
		// fragment after it is destroyed.
		super.onDestroy();
	}

	/**
	 * 注册事件方法
	 */
	public void onEventMainThread(MyEventBus msg) {
		// Each message type is matched against a fixed name and any other type is ignored. For map
		// messages a null map leaves all fields unchanged, and a key whose value is empty does not
		// overwrite what is stored.
		if (TextUtils.equals(msg.getType(), "OrderRecommendFragment01")) {
			Map<String, String> map = new HashMap<String, String>();
			if (msg.getMap() != null) {
				map = msg.getMap();
				if (!TextUtils.isEmpty(map.get("RCContent"))) {
					Content = map.get("RCContent");
					text1.setText(Content);
				}
				if (!TextUtils.isEmpty(map.get("ID"))) {
					ID1 = map.get("ID");
				}
			}
		} else if (TextUtils.equals(msg.getType(), "OrderRecommendFragment02")) {
			Map<String, String> map = new HashMap<String, String>();
			if (msg.getMap() != null) {
				map = msg.getMap();
				if (!TextUtils.isEmpty(map.get("Name"))) {
					Content = map.get("Name");
					text1.setText(Content);
				}
				if (!TextUtils.isEmpty(map.get("ID"))) {
					ID2 = map.get("ID2");
				}
			}
		} else if (TextUtils.equals(msg.getType(), "OrderRecommendFragment03")) {
			if (!TextUtils.isEmpty(msg.getmMsg())) {
				Content = msg.getmMsg();
				// Only this free-text message sets znContent, so the content screen gets back
				// typed text but not a recommended item's name.
				znContent = msg.getmMsg();
				text1.setText(Content);
			}
		} else if (TextUtils.equals(msg.getType(), "OrderInscriptionFragment")) {
			// An empty message means no inscription. text2 shows "无", and TiKuanContent and
			// tkContent are cleared.
			if (!TextUtils.isEmpty(msg.getmMsg())) {
				TiKuanContent = msg.getmMsg();
				tkContent = msg.getmMsg();
				text2.setText(TiKuanContent);
			} else {
				TiKuanContent = null;
				tkContent = null;
				text2.setText("无");
			}
		} else if (TextUtils.equals(msg.getType(),"OrderMountingFragment01")) {
			Map<String, String> map = new HashMap<String, String>();
			if (msg.getMap() != null) {
				map = msg.getMap();
				// The label depends on ZhBType: only type "1" shows the frame label with the style
				// name, so ZhBType "1" with ZhBStyleName "A" gives "框裱(A)". Any other type clears
				// text3.
				if (!TextUtils.isEmpty(map.get("ZhBType"))) {
					ZhBType = map.get("ZhBType");
					ZhBStyleName = map.get("ZhBStyleName");
					if (TextUtils.equals("1", ZhBType)) {
						text3.setText("框裱(" + ZhBStyleName + ")");
					}else{
						text3.setText("");
					}
				}
				if (!TextUtils.isEmpty(map.get("ZhBPrice"))) {
					ZhBPrice = map.get("ZhBPrice");
				}
				if (!TextUtils.isEmpty(map.get("ZhBStyle"))) {
					ZhBStyle = map.get("ZhBStyle");
				}
			}
		} else if (TextUtils.equals(msg.getType(),"OrderMountingFragment02")) {
			Map<String, String> map = new HashMap<String, String>();
			if (msg.getMap() != null) {
				map = msg.getMap();
				if (!TextUtils.isEmpty(map.get("ZhBType"))) {
					ZhBType = map.get("ZhBType");
					ZhBStyleName = map.get("ZhBStyleName");
					if (TextUtils.equals("2", ZhBType)) {
						text3.setText("轴裱(" + ZhBStyleName + ")");
					}else{
						text3.setText("");
					}
				}
				if (!TextUtils.isEmpty(map.get("ZhBPrice"))) {
					ZhBPrice = map.get("ZhBPrice");
				}
				if (!TextUtils.isEmpty(map.get("ZhBStyle"))) {
					ZhBStyle = map.get("ZhBStyle");
				}
			}
		} else if (TextUtils.equals(msg.getType(),"OrderMountingFragment03")) {
			if (!TextUtils.isEmpty(msg.getmMsg())) {
				// Only the exact text "不装裱" selects type "3", with an empty style and price
				// "0.00". Other non-empty text is ignored. An empty message only resets text3 to
				// "无" and leaves ZhBType, ZhBStyle and ZhBPrice as they were.
				if (TextUtils.equals("不装裱", msg.getmMsg())) {
					ZhBType = "3";
					text3.setText(msg.getmMsg());
					ZhBStyle = "";
					ZhBPrice = "0.00";
				}
			} else {
				text3.setText("无");
			}
		}

	}

	// 接收传值
	private void initReceiveData() {
		
		// getArguments() is used directly, so arguments must be set before initView runs.
		// IsPublicGoodSample stays null when missing and is forwarded as is to
		// ConfirmOrderFragment.
		if (!TextUtils.isEmpty(getArguments().getString("IsPublicGoodSample"))) {
			IsPublicGoodSample  =  getArguments().getString("IsPublicGoodSample");
		} 
		if (!TextUtils.isEmpty(getArguments().getString("ArtID"))) {
			ArtID = getArguments().getString("ArtID");
		} else {
			ArtID = "";
		}
		if (!TextUtils.isEmpty(getArguments().getString("PMID"))) {
			PMID = getArguments().getString("PMID");
		}
		if (!TextUtils.isEmpty(getArguments().getString("ArtName"))) {
			ArtName = getArguments().getString("ArtName");
		}
		if (!TextUtils.isEmpty(getArguments().getString("Price"))) {
			Price = getArguments().getString("Price");
		} else {
			Price = "0";
		}
		if (!TextUtils.isEmpty(getArguments().getString("WordType"))) {
			WordType = getArguments().getString("WordType");
		} else {
			WordType = "";
		}
		if (!TextUtils.isEmpty(getArguments().getString("ShowType"))) {
			ShowType = getArguments().getString("ShowType");
		} else {
			ShowType = "";
		}
		if (!TextUtils.isEmpty(getArguments().getString("Size"))) {
			Size = getArguments().getString("Size");
		} else {
			Size = "";
		}
		if (!TextUtils.isEmpty(getArguments().getString("Material"))) {
			Material = getArguments().getString("Material");
		} else {
			Material = "";
		}
		if (!TextUtils.isEmpty(getArguments().getString("CreateCycle"))) {
			CreateCycle = getArguments().getString("CreateCycle");
		} else {
			CreateCycle = "";
		}
		if (!TextUtils.isEmpty(getArguments().getString("Picture"))) {
			Picture = getArguments().getString("Picture");
		} else {
			Picture = "";
		}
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
		
		if (!TextUtils.isEmpty(getArguments().getString("WNMax"))) {
			WNMax = getArguments().getString("WNMax");
		} else {
			WNMax = "";
		}
		if (!TextUtils.isEmpty(getArguments().getString("WNMix"))) {
			WNMix = getArguments().getString("WNMix");
		} else {
			WNMix = "";
		}
		if (!TextUtils.isEmpty(getArguments().getString("Place"))) {
			Place = getArguments().getString("Place");
		} else {
			Place = "";
		}
		// "0" marks the artwork as not accepting an inscription, and methodClick then blocks the
		// inscription row with a toast. When the argument is missing, text2 is left as the layout
		// defines it.
		if (!TextUtils.isEmpty(getArguments().getString("ISInscribe"))) {
			ISInscribe = getArguments().getString("ISInscribe");
			if (TextUtils.equals("0", ISInscribe)) {
				text2.setText("不可题款");
			}else{
				text2.setText("无");
			}
		}

	}

	private void initTitle() {
		TitleUtil titleUtil = new TitleUtil(view);
		titleUtil.tv_title.setText("订单页");
		titleUtil.tv_title.setTextColor(Color.BLACK);
		titleUtil.iv_left.setVisibility(View.VISIBLE);
		titleUtil.iv_left.setImageResource(R.drawable.arrow_left_grey);
		titleUtil.iv_left.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Pops the top fragment from fl_content_main; when FragmentManagerUtils.back
				// returns false, the hosting activity is finished instead.
				if (!FragmentManagerUtils.back(activity, R.id.fl_content_main))
					activity.finish();
			}
		});
		// The same font file is applied to the title and to the order button.
		TypeFaceUtil.setTypeFace(activity, "xiaobiaosongjt.ttf",
				titleUtil.tv_title, startorder);
	}

	@OnClick({ R.id.orderfragment_rl1, R.id.orderfragment_rl2,
			R.id.orderfragment_rl3, R.id.orderfragment_bt })
	public void methodClick(View v) {

		switch (v.getId()) {
		case R.id.orderfragment_rl1:
			OrderRecommendFragment orf = new OrderRecommendFragment();
			Bundle orfArgs = new Bundle();
			orfArgs.putString("ArtID", ArtID);
			orfArgs.putString("ID1", ID1);
			orfArgs.putString("znContent", znContent);
			orfArgs.putString("WNMax", WNMax);
			orfArgs.putString("WNMix", WNMix);
			orf.setArguments(orfArgs);
			// The child's choice arrives later through onEventMainThread, not as a return value
			// from this call.
			FragmentManagerUtils.add(activity, R.id.fl_content_main, orf, true);
			break;
		case R.id.orderfragment_rl2:
			// TextUtils.equals treats a null ISInscribe as unequal to "0", so a missing argument
			// still opens the inscription screen.
			if (TextUtils.equals("0", ISInscribe)) {
				ToastUtils.showShort("该作品不可题款");
				return;
			}
			OrderInscriptionFragment oif = new OrderInscriptionFragment();
			Bundle oifArgs = new Bundle();
			oifArgs.putString("ArtID", ArtID);
			oifArgs.putString("tkContent", tkContent);
			oif.setArguments(oifArgs);
			FragmentManagerUtils.add(activity, R.id.fl_content_main, oif, true);
			break;
		case R.id.orderfragment_rl3:
			OrderMountingFragment omf = new OrderMountingFragment();
			Bundle omfArgs = new Bundle();
			omfArgs.putString("ArtID", ArtID);
			omfArgs.putString("ZhBStyle", ZhBStyle);
			omf.setArguments(omfArgs);
			FragmentManagerUtils.add(activity, R.id.fl_content_main, omf, true);
			break;
		case R.id.orderfragment_bt:

			// Login is checked first. A logged-in user then needs a content choice and a mounting
			// type. The inscription is optional, so TiKuanContent may be forwarded as null.
			String userid = UserManager.getUserID();
			if (TextUtils.isEmpty(userid)) {
				UserManager.showUnLoginDialog(activity, true);
			} else {
				if (TextUtils.isEmpty(Content)) {
					ToastUtils.showShort("请选择定制内容");
					return;
				}
				if (TextUtils.isEmpty(ZhBType)){
					ToastUtils.showShort("请选择装裱类型");
					return;
				}
				ConfirmOrderFragment cof = new ConfirmOrderFragment();
				Bundle cofArgs = new Bundle();

				cofArgs.putString("ArtID", ArtID);
				cofArgs.putString("PMID", PMID);
				cofArgs.putString("Price", Price);
				cofArgs.putString("WordType", WordType);
				cofArgs.putString("ShowType", ShowType);
				cofArgs.putString("Size", Size);
				cofArgs.putString("Material", Material);
				cofArgs.putString("CreateCycle", CreateCycle);
				cofArgs.putString("Picture", Picture);
				cofArgs.putString("MPCouponRatio", MPCouponRatio);
				cofArgs.putString("SJCouponRatio", SJCouponRatio);
				cofArgs.putString("MPCouponAmount", MPCouponAmount);
				cofArgs.putString("SJCouponAmount", SJCouponAmount);
				cofArgs.putString("Content", Content);
				cofArgs.putString("TiKuanContent", TiKuanContent);
				cofArgs.putString("ZhBType", ZhBType);
				cofArgs.putString("ZhBStyle", ZhBStyle);
				cofArgs.putString("ZhBPrice", ZhBPrice);
				cofArgs.putString("Place", Place);
				cofArgs.putString("ArtName", ArtName);
				cofArgs.putString("IsPublicGoodSample", IsPublicGoodSample);
				cof.setArguments(cofArgs);
				FragmentManagerUtils.add(activity, R.id.fl_content_main, cof,
						true);

			}

			break;
		}
	}
	//是否是公共好样本
	private String IsPublicGoodSample;
	
}
