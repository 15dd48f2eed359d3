/*
 * Shows a mounting-method screen with three tabs, each backed by its own child fragment. On
 * creation it copies the ArtID and ZhBStyle arguments into static fields, then opens the first
 * tab. Each tab switch hands all three child tags to FragmentManagerUtils.detachByTag, posts an
 * EventBus event carrying ArtID (tabs 1 and 2 only), attaches the chosen child and moves the
 * indicator. The child fragments read the static fields directly, so initUI must run before any
 * tab is opened.
 */
package cc.selderix.mopin.home;

import android.graphics.Color;
import android.support.v4.app.FragmentManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.RelativeLayout;

import cc.selderix.mopin.R;
import cc.selderix.mopin.base.BaseFragment;
import cc.selderix.mopin.util.FragmentManagerUtils;
import cc.selderix.mopin.util.MyEventBus;
import cc.selderix.utils.sdk.TypeFaceUtil;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.oruit.widget.title.TitleUtil;

import de.greenrobot.event.EventBus;

/**
 * Function:装裱
 */
public class OrderMountingFragment extends BaseFragment {
	@ViewInject(R.id.ordermounting_view1)
	View view1;
	@ViewInject(R.id.ordermounting_view2)
	View view2;
	@ViewInject(R.id.ordermounting_view3)
	View view3;

    @ViewInject(R.id.ordermounting_rl1)
    RelativeLayout rl1;
    @ViewInject(R.id.ordermounting_rl2)
    RelativeLayout rl2;
    @ViewInject(R.id.ordermounting_rl3)
    RelativeLayout rl3;
    /**
     * Static, so the values outlive this instance and are shared with the children;
     * OrderMountingFragment01 reads ArtID for its request and ZhBStyle to preselect a style.
     */
    public static String ArtID = null;
    public static String ZhBStyle = null;

	public OrderMountingFragment() {
	}

	@Override
	public View initView(LayoutInflater inflater) {
		view = inflater.inflate(R.layout.ordermounting, null);
		ViewUtils.inject(this, view);
		initTitle();
		initUI();
		// Runs after initUI so the first tab's event already carries the ArtID from the arguments.
		controlFragment(R.id.ordermounting_rl1);
		return view;
	}


	/**
	 * title控件的点击事件及显示状态
	 */
	private void initTitle() {
		TitleUtil titleUtil = new TitleUtil(view);
		titleUtil.tv_title.setText("装裱方式");
		titleUtil.tv_title.setTextColor(Color.BLACK);
		titleUtil.iv_left.setVisibility(View.VISIBLE);
		titleUtil.iv_left.setImageResource(R.drawable.arrow_left_grey);
		titleUtil.iv_left.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// When back reports nothing to return to, the whole activity is closed instead.
				if (!FragmentManagerUtils.back(activity, R.id.fl_content_main)) {
					activity.finish();
				}
			}
		});
		TypeFaceUtil.setTypeFace(activity, "xiaobiaosongjt.ttf", titleUtil.tv_title);
	}

	/**
	 * 初始化UI
	 */
	private void initUI() {
		// Requires non-null arguments; a missing or empty value is stored as "" rather than null.
		if(!TextUtils.isEmpty(getArguments().getString("ArtID"))){
			ArtID=getArguments().getString("ArtID");
		}else{
			ArtID="";
		}
		if(!TextUtils.isEmpty(getArguments().getString("ZhBStyle"))){
			ZhBStyle=getArguments().getString("ZhBStyle");
		}else{
			ZhBStyle="";
		}
	}

	@OnClick({R.id.ordermounting_rl1,R.id.ordermounting_rl2,R.id.ordermounting_rl3})
	public void methodClick(View v) {
		switch (v.getId()) {
			case R.id.ordermounting_rl1:
				controlFragment(R.id.ordermounting_rl1);
				break;
			case R.id.ordermounting_rl2:
				controlFragment(R.id.ordermounting_rl2);
				break;
			case R.id.ordermounting_rl3:
				controlFragment(R.id.ordermounting_rl3);
				break;

			default:
				break;
		}
	}

	
	private void controlFragment(int id){
		  FragmentManager fm = getChildFragmentManager();
		  // Detaching every child first means only the tab chosen below is left showing.
		  FragmentManagerUtils.detachByTag(fm, OrderMountingFragment01.class.getName(),OrderMountingFragment02.class.getName(),OrderMountingFragment03.class.getName());
		  switch (id) {
		  		case R.id.ordermounting_rl1:
		  			// The event is posted before the child is attached; the third tab posts
		  			// nothing.
		  			EventBus.getDefault().post(new MyEventBus("OrderMountingFragment01",ArtID));
		  			FragmentManagerUtils.addOrAttach(activity, fm, OrderMountingFragment01.class.getName(), R.id.fl_content_main);
		  			SellectColor(R.id.ordermounting_rl1);
		  			break;
		  		case R.id.ordermounting_rl2:
		  			EventBus.getDefault().post(new MyEventBus("OrderMountingFragment02",ArtID));
		  			FragmentManagerUtils.addOrAttach(activity, fm, OrderMountingFragment02.class.getName(), R.id.fl_content_main);
		  			SellectColor(R.id.ordermounting_rl2);
		  			break;
		  		case R.id.ordermounting_rl3:
		  			FragmentManagerUtils.addOrAttach(activity, fm, OrderMountingFragment03.class.getName(), R.id.fl_content_main);
		  			SellectColor(R.id.ordermounting_rl3);
		  			break;

		  	    default:
		  	            break;
		  }
	}
	
	/**
	 * Exactly one indicator is shown, the one matching id; any other id hides all three.
	 */
	private void SellectColor(int id){
		view1.setVisibility(R.id.ordermounting_rl1==id?View.VISIBLE:View.GONE);
		view2.setVisibility(R.id.ordermounting_rl2==id?View.VISIBLE:View.GONE);
		view3.setVisibility(R.id.ordermounting_rl3==id?View.VISIBLE:View.GONE);
	}
}
