/*
 * Lets the user choose 墨品券 and 书家券 to apply. It reads balances and earlier choices from its
 * arguments, shows them, and hosts one of two child lists (UseSJFragment or UseMPFragment),
 * switched by two tabs. The child lists post MyEventBus events with the chosen ids and amount,
 * which onEventMainThread stores and adds into the summary row. The apply button posts the
 * combined choice as a "UseInkFundFragment" event and leaves the screen. The statics MPid, SJid,
 * MPmoney and SJmoney are shared state: UseMPFragment reads MPid and MPmoney when it builds its
 * view, so they must be set before a child list is shown.
 */
package cc.selderix.mopin.home;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cc.selderix.mopin.R;
import cc.selderix.mopin.api.response.UseInkFundResponse;
import cc.selderix.mopin.base.BaseFragment;
import cc.selderix.mopin.util.FragmentManagerUtils;
import cc.selderix.mopin.util.MyEventBus;
import cc.selderix.utils.sdk.TypeFaceUtil;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.oruit.widget.title.TitleUtil;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/***
 *  选择用墨基金
 *
 */
public class UseInkFundFragment extends BaseFragment {
	@ViewInject(R.id.useinkfund_shujia_rl)
	RelativeLayout shujia_rl;//书家劵
	@ViewInject(R.id.useinkfund_mopin_rl)
	RelativeLayout mopin_rl;//墨品券
	
	@ViewInject(R.id.useinkfund_mopinjuan)
	TextView mopinjuan;
	
	@ViewInject(R.id.useinkfund_shujia_view)
	View shujia_view;//书家的线
	@ViewInject(R.id.useinkfund_mopin_view)
	View mopin_view;//墨品的线
	
	@ViewInject(R.id.useinkfund_use_bt)
	Button use_bt;//应用
	
	@ViewInject(R.id.useinkfund_shujia_money)
	TextView shujia_money;//选择书家劵的钱
	@ViewInject(R.id.useinkfund_mopin_money)
	TextView mopin_money;//选择墨品券的钱
	@ViewInject(R.id.useinkfund_all_money)
	TextView all_money;//一共的钱
	
	@ViewInject(R.id.useinkfund_money_showll)
	LinearLayout money_showll;//选择的钱显示
	/**
	 * Read from the "Price" argument, and "0" when that key is absent.
	 */
	private String Price = null;
	/**
	 * Both balances appear only in the mopinjuan line, as "0" when the argument is missing or
	 * empty.
	 */
	private String MPCouponAmount = null;//可用墨品劵
	private String SJCouponAmount = null;//可用书家券
	/**
	 * These must be whole-number strings, because every total below goes through Integer.parseInt.
	 * A value such as "10.50" would throw. Static, like MPid and SJid below, so that the lists can
	 * read the earlier total when they are created.
	 */
	static String MPmoney = "0";//选择的墨品券
	static String SJmoney = "0";//选择的书家券
	/**
	 * Holds either the last map received from a child list or the map built for the apply post.
	 */
	Map<String, String> map = null;
	/**
	 * Comma-joined ids of the chosen 墨品券, or "" when none; UseMPFragment splits it to mark earlier
	 * choices.
	 */
	public static String MPid = null;
	public static String SJid = null;		
	private int MP = 0;//墨品券
	private int SJ = 0;//书家券
	
	
	
	@Override
	public View initView(LayoutInflater inflater) {
		view = inflater.inflate(R.layout.useinkfund, null);
		ViewUtils.inject(this, view);
		// initReceiveData writes to injected views, so it must follow inject, and it sets the
		// shared statics before controlFragment creates the first child list.
		initReceiveData();
		initEventBus();
		initTitle();
		// Opens on the 书家券 tab; controlFragment also draws that tab's underline.
		controlFragment(R.id.useinkfund_shujia_rl);
		return view;
	}
	// 接收事件
	private void initEventBus() {
		// 初始化注册消息总线
		EventBus.getDefault().register(this);
	}
	// 销毁事件
		@Override
		public void onDestroy() {
			// Pairs with the register in initView, so the bus stops delivering events to this
			// fragment once it is destroyed.
			EventBus.getDefault().unregister(this);
			super.onDestroy();
		}
	//当UseMPFragment或UseSJFragment界面中选择改变时用该方法来传输数据
	public void onEventMainThread(MyEventBus event) {
		// EventBus calls this on the main thread for every posted MyEventBus because of its name,
		// so views can be touched directly; events of other types, this fragment's own apply post
		// among them, skip both branches but still refresh the summary below.
		if(TextUtils.equals("UseMPFragment", event.getType())){
			if(!(event.getMap()==null)){
				// A missing or empty "mpid" becomes "", which the check below reads as no 墨品券
				// chosen.
				map = event.getMap();
				if (!TextUtils.isEmpty(map.get("mpid"))) {
					MPid = map.get("mpid");
				}else{
					MPid ="";
				}
				//选择的墨品券的金额，以便计算共抵
				MPmoney = map.get("MPmoney");
			}
			
		}
		if(TextUtils.equals("UseSJFragment", event.getType())){
			if(!(event.getMap()==null)){
				map = event.getMap();
				if (!TextUtils.isEmpty(map.get("sjid"))) {
					SJid = map.get("sjid");
				}else{
					SJid ="";
				}
				//选择的书家券的金额，以便计算共抵
				SJmoney = map.get("SJmoney");
			}
			
		}
		
		//当2个id都为空的时候就不显示这个逻辑啦
		if(TextUtils.isEmpty(MPid)&&TextUtils.isEmpty(SJid)){
			// Hiding the row leaves the last amounts in MPmoney and SJmoney.
			money_showll.setVisibility(View.GONE);
		}else{
			money_showll.setVisibility(View.VISIBLE);
			mopin_money.setText("已选墨品劵 : ¥"+MPmoney);
			shujia_money.setText("已选书家劵 : ¥"+SJmoney);
			// Empty amounts count as 0: MPmoney "30" and SJmoney "" give 30, shown as "30.00".
			int temp = (TextUtils.isEmpty(MPmoney) ? 0 : Integer.parseInt(MPmoney))
					+ (TextUtils.isEmpty(SJmoney) ? 0 : Integer.parseInt(SJmoney));
			all_money.setText(temp+".00");
		}
	}
	//接收数据
	private void initReceiveData() {
		// The reads below call getArguments() directly, so this fragment expects to be created
		// with arguments.
		Bundle bundle = getArguments();
		if(bundle!=null){
			 Price = bundle.getString("Price", "0");
		}
		//可用的墨品券余额
		if(!TextUtils.isEmpty(getArguments().getString("MPCouponAmount"))){
			MPCouponAmount = getArguments().getString("MPCouponAmount");
		}else{
			MPCouponAmount = "0";
		}
		//可用的书家劵余额
		if(!TextUtils.isEmpty(getArguments().getString("SJCouponAmount"))){
			SJCouponAmount = getArguments().getString("SJCouponAmount");
		}else{
			SJCouponAmount = "0";
		}
		//已选书家劵
		if(!TextUtils.isEmpty(getArguments().getString("SJCouponUsed"))){
			// The ids chosen on an earlier visit seed SJid and MPid, so the summary and
			// UseMPFragment start from them.
			SJid = getArguments().getString("SJCouponUsed");
		}else{
			SJid = "";
		}
		//已选的墨品券
		if(!TextUtils.isEmpty(getArguments().getString("MPCouponUsed"))){
			MPid = getArguments().getString("MPCouponUsed");
		}else{
			MPid ="";
		}
		//已选券的金额
		if(!TextUtils.isEmpty(getArguments().getString("MPprice"))){
			// Missing prices become "", which the sums count as 0.
			MPmoney = getArguments().getString("MPprice");
		}else{
			MPmoney ="";
		}
		if(!TextUtils.isEmpty(getArguments().getString("SJprice"))){
			SJmoney = getArguments().getString("SJprice");
		}else{
			SJmoney ="";
		}
		//用来显示选中的金额
		if(!TextUtils.isEmpty(SJid)||!TextUtils.isEmpty(MPid)){
			// When only one kind has an id, the other line shows ¥0 even if its price argument is
			// set; the total below still adds both prices, e.g. MPprice "20" and SJprice "5" with
			// only MPid set show ¥20, ¥0 and "25.00".
			money_showll.setVisibility(View.VISIBLE);
			if(TextUtils.isEmpty(SJid)){
				mopin_money.setText("已选墨品劵 : ¥"+MPmoney);
				shujia_money.setText("已选书家劵 : ¥0");
			}else if(TextUtils.isEmpty(MPid)){
				shujia_money.setText("已选书家劵 : ¥"+SJmoney);
				mopin_money.setText("已选墨品劵 : ¥0");
			}else{
				mopin_money.setText("已选墨品劵 : ¥"+MPmoney);
				shujia_money.setText("已选书家劵 : ¥"+SJmoney);
			}
			
			int temp = (TextUtils.isEmpty(MPmoney) ? 0 : Integer.parseInt(MPmoney))
					+ (TextUtils.isEmpty(SJmoney) ? 0 : Integer.parseInt(SJmoney));
			all_money.setText(temp+".00");
		}
		// Shows both balances as read, e.g. "可用墨品劵¥50,可使用书家劵¥0".
		mopinjuan.setText("可用墨品劵¥"+MPCouponAmount+",可使用书家劵¥"+SJCouponAmount);
	}
	@SuppressWarnings("deprecation")
	private void initTitle() {
		TitleUtil tu = new TitleUtil(view);
		tu.rl_container.setBackgroundResource(R.color.white);
		tu.tv_title.setText("动用墨基金");
		tu.tv_title.setTextColor(Color.BLACK);
		tu.iv_left.setVisibility(View.VISIBLE);
		tu.iv_left.setImageResource(R.drawable.arrow_left_grey);
		tu.iv_left.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// If back returns false, the arrow closes the whole activity.
				if (!FragmentManagerUtils
						.back(activity, R.id.fl_content_main)) {
					activity.finish();
				}
			}
		});
		// 设置字体
		TypeFaceUtil
				.setTypeFace(activity, "xiaobiaosongjt.ttf", tu.tv_title, use_bt);
	}
	/**
	 * ViewUtils.inject binds these three view ids to this method, so clicks are handled only after
	 * the inject call in initView.
	 */
	@OnClick({R.id.useinkfund_shujia_rl,R.id.useinkfund_mopin_rl,R.id.useinkfund_use_bt})
	public void onClick(View v){
		switch (v.getId()) {
		//书家
		case R.id.useinkfund_shujia_rl:
			controlFragment(R.id.useinkfund_shujia_rl);
			SellectColor(R.id.useinkfund_shujia_rl);
			break;
		//墨品
		case R.id.useinkfund_mopin_rl:
			controlFragment(R.id.useinkfund_mopin_rl);
			SellectColor(R.id.useinkfund_mopin_rl);
			break;
		//应用
		case R.id.useinkfund_use_bt:
			// A fresh map, so the post does not reuse the map held from child events; its keys
			// "MPid" and "SJid" differ in case from the "mpid" and "sjid" the child lists send,
			// and ids may be "" when nothing is chosen.
			map = new HashMap<String, String>();
			map.put("MPid",MPid);
			map.put("SJid", SJid);
			map.put("SJmoney", SJmoney);
			map.put("MPmoney", MPmoney);
			EventBus.getDefault().post(
					new MyEventBus("UseInkFundFragment", map));
			if(!FragmentManagerUtils.back(activity, R.id.fl_content_main)){
				activity.finish();
			}
			break;

		default:
			break;
		}
	}
	
	//显示选中项下方的线
		
		private void SellectColor(int id) {
			// Only the tab whose id matches gets a visible underline; an id matching neither hides
			// both.
			shujia_view.setVisibility((R.id.useinkfund_shujia_rl==id)?View.VISIBLE:View.GONE);
			mopin_view.setVisibility((R.id.useinkfund_mopin_rl==id)?View.VISIBLE:View.GONE);
			
		}
		private void controlFragment(int id) {
			FragmentManager fm = getChildFragmentManager();
			// Both child class names are passed as tags to detachByTag before the chosen one goes
			// to addOrAttach; an id matching neither tab makes only the first call.
			FragmentManagerUtils.detachByTag(fm,
					UseSJFragment.class.getName(), UseMPFragment.class.getName());
			switch (id) {
				//书家
				case R.id.useinkfund_shujia_rl:
					FragmentManagerUtils.addOrAttach(activity, fm,
							UseSJFragment.class.getName(), R.id.fl_content_main);
					SellectColor(R.id.useinkfund_shujia_rl);
					break;
				//墨品
				case R.id.useinkfund_mopin_rl:
					FragmentManagerUtils.addOrAttach(activity, fm,
							UseMPFragment.class.getName(), R.id.fl_content_main);
					SellectColor(R.id.useinkfund_mopin_rl);
					break;

				default:
					break;
			}

		}
	
	/**
	 * For a tap in UseMPFragment or UseSJFragment: adds to ids each id still chosen (chosen) that
	 * no loaded row holds, a coupon chosen earlier on a page not loaded yet, and returns their part
	 * of the earlier total (earlierMoney, for the ids in earlier), which is what the loaded rows
	 * among the earlier ids don't make up. Only whole units count, as in the lists' own sums.
	 */
	static int keepUnloaded(List<UseInkFundResponse> rows, String[] earlier, int earlierMoney,
			List<String> chosen, List<String> ids) {
		// rest starts at the earlier total and loses the whole-unit amount of each loaded row
		// among the earlier ids: earlier "a,b,c" worth 60 with row a (20.00) loaded leaves 40.
		int rest = earlierMoney;
		List<String> loaded = new ArrayList<String>();
		for (UseInkFundResponse row : rows) {
			loaded.add(row.getCouponID());
			if (earlier != null && Arrays.asList(earlier).contains(row.getCouponID())
					&& !TextUtils.isEmpty(row.Amount)) {
				rest = rest - Integer.parseInt(row.Amount.split("[.]")[0]);
			}
		}
		int money = 0;
		for (String id : chosen) {
			if (!loaded.contains(id)) {
				ids.add(id);
				// The remainder is counted once as a lump, however many chosen ids are unloaded: b
				// and c both missing from rows still return 40, and every chosen id being loaded
				// returns 0.
				money = rest;
			}
		}
		return money;
	}
	
	

}
