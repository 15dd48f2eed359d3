/*
 * Shows the seller's coupon menu with three rows, each opening a different coupon screen. A click
 * picks the class name of the matching fragment and starts ConponChangeActivity with that name in
 * the FragmentName extra. The title bar gets a white background, black text and a custom font.
 */
package cc.selderix.mopin.coupon.seller;

import android.content.Intent;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import cc.selderix.mopin.R;
import cc.selderix.mopin.base.BaseFragment;
import cc.selderix.utils.sdk.TypeFaceUtil;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.oruit.widget.title.TitleUtil;

/**
 * 卖家发券
 * Description:卖家的发券主页面
 */
public class SellerCouponFragment extends BaseFragment {

    /**
     * 指定券
     */
    @ViewInject(R.id.rl_coupon_zhiDing)
    RelativeLayout rl_coupon_zhiDing;

    /**
     * 广场券
     */
    @ViewInject(R.id.rl_coupon_square)
    RelativeLayout rl_coupon_square;

    /**
     * 常规券
     */
    @ViewInject(R.id.rl_coupon_changGui)
    RelativeLayout rl_coupon_changGui;

    @Override
    public View initView(LayoutInflater inflater) {
        view = inflater.inflate(R.layout.coupon_seller_manager_fragment, null);
        // Injection binds the three rows so the OnClick handler below receives their clicks.
        ViewUtils.inject(this, view);
        initTitle();
        return view;
    }

    /**
     * 初始化头部标题内容
     */
    private void initTitle() {
        TitleUtil titleUtil = new TitleUtil(view);
        titleUtil.rl_container.setBackgroundColor(Color.WHITE);
        titleUtil.tv_title.setText("发券");
        titleUtil.tv_title.setTextColor(Color.BLACK);
        TypeFaceUtil.setTypeFace(activity,
                "xiaobiaosongjt.ttf",
                titleUtil.tv_title);
    }

    @OnClick({R.id.rl_coupon_zhiDing,
            R.id.rl_coupon_square,
            R.id.rl_coupon_changGui})
    public void methodClick(View view) {
        Intent intent;
        // Stays empty if a click reaches the default branch, and the empty name is still sent.
        String fragmentName = "";
        switch (view.getId()) {
            case R.id.rl_coupon_zhiDing:
                //指定券
                fragmentName = ConponAppointFragment1.class.getName();
                break;
            case R.id.rl_coupon_square:
                //广场券
                fragmentName = CouponSquareFragment.class.getName();
                break;
            case R.id.rl_coupon_changGui:
                //常规券
                fragmentName = ConponNormalChangeFragment.class.getName();
                break;
            default:

                break;
        }
        // The activity is started for every click, and the extra key FragmentName must match the
        // key the activity reads.
        intent = ConponChangeActivity.getIntent(activity);
        intent.putExtra("FragmentName", fragmentName);
        startActivity(intent);
    }
}
