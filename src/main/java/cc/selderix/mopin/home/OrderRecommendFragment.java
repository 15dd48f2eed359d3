/*
 * Hosts three recommendation tabs under a title bar. initUI copies the fragment arguments into
 * public static fields, so other classes can read them without a reference to this fragment.
 * controlFragment switches tabs: it detaches all three child fragments by class-name tag, passes
 * the chosen class to addOrAttach with container fl_content_main, and shows only that tab's
 * indicator view. The first tab is selected each time the view is created.
 */
package cc.selderix.mopin.home;

import android.graphics.Color;
import android.support.v4.app.FragmentManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import cc.selderix.mopin.R;
import cc.selderix.mopin.base.BaseFragment;
import cc.selderix.mopin.util.FragmentManagerUtils;
import cc.selderix.utils.sdk.TypeFaceUtil;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.oruit.widget.title.TitleUtil;

public class OrderRecommendFragment extends BaseFragment{
	@ViewInject(R.id.orderrecommend_rl1)
	RelativeLayout rl1;
	@ViewInject(R.id.orderrecommend_rl2)
	RelativeLayout rl2;
	@ViewInject(R.id.orderrecommend_rl3)
	RelativeLayout rl3;
	@ViewInject(R.id.orderrecommend_view1)
	View view1;
	@ViewInject(R.id.orderrecommend_view2)
	View view2;
	@ViewInject(R.id.orderrecommend_view3)
	View view3;
	
	/**
	 * These static fields outlive the instance, and every initUI call overwrites them. A missing
	 * or empty argument is stored as "". Recommend02ID is never assigned in this class.
	 */
	public static String ArtID=null;
	public static String Recommend01ID=null;
	public static String Recommend02ID=null;
	public static String Recommend03ID=null;
	public static String WNMax = null;
	public static String WNMix = null;
	@Override
	public View initView(LayoutInflater inflater) {
		view=inflater.inflate(R.layout.orderrecommend, null);
		ViewUtils.inject(this,view);
		initTitle();
		initUI();
		// Every new view starts on the first tab.
		controlFragment(R.id.orderrecommend_rl1);
		return view;
	}

	private void initUI() {
		
		// getArguments() must not be null here. The key "ID1" fills Recommend01ID, and "znContent"
		// fills Recommend03ID.
		if(!TextUtils.isEmpty(getArguments().getString("ArtID"))){
		ArtID = getArguments().getString("ArtID");
		}else{
			ArtID="";
		}
		
		if(!TextUtils.isEmpty(getArguments().getString("ID1"))){
		Recommend01ID = getArguments().getString("ID1");
		}else{
			Recommend01ID="";
		}
		if(!TextUtils.isEmpty(getArguments().getString("znContent"))){
		Recommend03ID = getArguments().getString("znContent");
		}else{
			Recommend03ID="";
		}
		
		if(!TextUtils.isEmpty(getArguments().getString("WNMax"))){
		WNMax = getArguments().getString("WNMax");
		}else{
			WNMax="";
		}
		if(!TextUtils.isEmpty(getArguments().getString("WNMix"))){
		WNMix = getArguments().getString("WNMix");
		}else{
			WNMix="";
		}
	}

	private void initTitle() {
		TitleUtil tu = new TitleUtil(view);
		tu.tv_title.setText("墨品定制");
		tu.tv_title.setTextColor(Color.BLACK);
		tu.iv_left.setVisibility(View.VISIBLE);
		tu.iv_left.setImageResource(R.drawable.arrow_left_grey);
		tu.iv_left.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Same back behaviour as the order fragments: pop back when possible, otherwise
				// finish the activity.
				if (FragmentManagerUtils.back(activity, R.id.fl_content_main)) {
					return;
				} else {
					activity.finish();
				}
			}
		});
		TypeFaceUtil.setTypeFace(activity, "xiaobiaosongjt.ttf", tu.tv_title);
	}

	@OnClick({ R.id.orderrecommend_rl1,R.id.orderrecommend_rl2,R.id.orderrecommend_rl3 })
	public void methodClick(View v) {
		switch (v.getId()) {
		case R.id.orderrecommend_rl1:
			controlFragment(R.id.orderrecommend_rl1);
			
			break;
		case R.id.orderrecommend_rl2:
			controlFragment(R.id.orderrecommend_rl2);
			
			break;
		case R.id.orderrecommend_rl3:
			controlFragment(R.id.orderrecommend_rl3);
			break;
			
		default:
			break;
		}
	}
	/**
	 * All three are detached first, so after the switch only the chosen child remains attached,
	 * whichever tab was showing before.
	 */
	private void controlFragment(int r_id) {
		FragmentManager fm = getChildFragmentManager();
		FragmentManagerUtils.detachByTag(fm, OrderRecommendFragment01.class.getName(),
				OrderRecommendFragment02.class.getName(),OrderRecommendFragment03.class.getName());
		switch (r_id) {
		case R.id.orderrecommend_rl1:
			FragmentManagerUtils.addOrAttach(activity, fm,
					OrderRecommendFragment01.class.getName(),
					R.id.fl_content_main);
			SellectColor(R.id.orderrecommend_rl1);
		
			break;
		case R.id.orderrecommend_rl2:
			FragmentManagerUtils.addOrAttach(activity, fm,
					OrderRecommendFragment02.class.getName(),
					R.id.fl_content_main);
			SellectColor(R.id.orderrecommend_rl2);
			break;
		case R.id.orderrecommend_rl3:
			FragmentManagerUtils.addOrAttach(activity, fm, 
					OrderRecommendFragment03.class.getName(),
					R.id.fl_content_main);
			SellectColor(R.id.orderrecommend_rl3);
			break;
		}
	}
	/**
	 * Shows only the indicator under the chosen tab. An id that matches no tab hides all three.
	 */
	private void SellectColor(int type){
		view1.setVisibility(R.id.orderrecommend_rl1 == type ? View.VISIBLE
				: View.GONE);
		view2.setVisibility(R.id.orderrecommend_rl2 == type ? View.VISIBLE
				: View.GONE);
		view3.setVisibility(R.id.orderrecommend_rl3 == type ? View.VISIBLE
				: View.GONE);
	}
}
