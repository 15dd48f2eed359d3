/*
 * Shows a seller's three regular coupon settings, loaded once from the server when the view is
 * built. initView inflates the layout, injects the annotated views, sets the title and starts the
 * load. getNormalCoupon sends the request for the current user; on a 1000 code it stores the
 * parsed list in normalCoupon and calls showData to fill the three rows. The fragment registers
 * with EventBus when its view is made and unregisters in onDestroy.
 */
package cc.selderix.mopin.coupon.seller;

import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cc.selderix.mopin.R;
import cc.selderix.mopin.api.request.GetNormalCouponRequest;
import cc.selderix.mopin.api.response.GetNormalCouponResponse;
import cc.selderix.mopin.base.BaseApi;
import cc.selderix.mopin.base.BaseFragment;
import cc.selderix.mopin.base.BaseResponse;
import cc.selderix.mopin.usermanager.UserManager;
import cc.selderix.mopin.util.MyEventBus;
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

import de.greenrobot.event.EventBus;

import java.util.ArrayList;

/**
 * 卖家发常规券
 * Description:记录常规券的设置
 */
public class CouponNormalFragment extends BaseFragment {
    @ViewInject(R.id.rl_cg_attention)
    RelativeLayout rl_cg_attention;

    @ViewInject(R.id.rl_cg_share)
    RelativeLayout rl_cg_share;

    @ViewInject(R.id.rl_cg_first)
    RelativeLayout rl_cg_first;

    @ViewInject(R.id.tv_cg_attention_data)
    TextView tv_cg_attention_data;

    @ViewInject(R.id.tv_cg_share_data)
    TextView tv_cg_share_data;

    @ViewInject(R.id.tv_cg_first_data)
    TextView tv_cg_first_data;

    /**
     * Filled only by a successful response. showData reads it by position: index 0 feeds the
     * attention row, 1 the share row and 2 the first-order row.
     */
    private ArrayList<GetNormalCouponResponse> normalCoupon;
    @Override
    public View initView(LayoutInflater inflater) {
        view = inflater.inflate(R.layout.coupon_normal_manager_fragment, null);
        // Injection must run before initTitle and before any response arrives, since showData
        // writes to the injected TextViews.
        ViewUtils.inject(this, view);
        initTitle();
        initData();
        // Registering here pairs with the unregister in onDestroy; onEventMainThread below gives
        // EventBus a subscriber method to find on this class.
        EventBus.getDefault().register(this);
        return view;
    }

    /**
     * 初始化头部标题内容
     */
    private void initTitle() {
        TitleUtil titleUtil = new TitleUtil(view);
        titleUtil.tv_title.setText("常规发券");
        titleUtil.tv_title.setTextColor(Color.BLACK);
    }


    /**
     * 初始化数据
     */
    private void initData() {
        // This dialog is dismissed by getNormalCoupon on every outcome: offline, success or HTTP
        // failure.
        LoadingDailog.show(activity,"正在加载常规券设置");
        getNormalCoupon();
    }


    @OnClick({R.id.rl_cg_attention,
            R.id.rl_cg_share,
            R.id.rl_cg_first})
    public void methodClick(View view) {
        switch (view.getId()) {
            case R.id.rl_cg_attention://关注券

                break;
            case R.id.rl_cg_share://分享券

                break;
            case R.id.rl_cg_first://首单券

                break;
            default:

                break;
        }
    }
    /**
     * Receives MyEventBus posts on the main thread; the body is empty, so a post changes nothing
     * on this screen.
     */
    public void onEventMainThread(MyEventBus event) {
    }

    @Override
    public void onDestroy() {
        // Unregistering before super stops the bus from delivering events to a destroyed fragment.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * Each row follows the same rule: an isOpen of "0" shows 已关闭 in grey, and any other value,
     * null included, shows the amount in red, so an amount of 10 gives 赠送10元. A list with fewer
     * than three entries makes get throw IndexOutOfBoundsException.
     */
    private void showData() {
        if (TextUtils.equals(normalCoupon.get(0).getIsOpen(),"0")) {
            tv_cg_attention_data.setText("已关闭");
            tv_cg_attention_data.setTextColor(getResources().getColor(R.color.MP_ccc));
        } else{
            tv_cg_attention_data.setText("赠送"+normalCoupon.get(0).getAmount()+"元");
            tv_cg_attention_data.setTextColor(getResources().getColor(R.color.mp_text_red));
        }
        if (TextUtils.equals(normalCoupon.get(1).getIsOpen(),"0")) {
            tv_cg_share_data.setText("已关闭");
            tv_cg_share_data.setTextColor(getResources().getColor(R.color.MP_ccc));
        } else{
            tv_cg_share_data.setText("赠送"+normalCoupon.get(1).getAmount()+"元");
            tv_cg_share_data.setTextColor(getResources().getColor(R.color.mp_text_red));
        }
        if (TextUtils.equals(normalCoupon.get(2).getIsOpen(),"0")) {
            tv_cg_first_data.setText("已关闭");
            tv_cg_first_data.setTextColor(getResources().getColor(R.color.MP_ccc));
        } else{
            tv_cg_first_data.setText("赠送"+normalCoupon.get(2).getAmount()+"元");
            tv_cg_first_data.setTextColor(getResources().getColor(R.color.mp_text_red));
        }
    }
    /**
     * 获取卖家的常规券的使用情况
     */
    private void getNormalCoupon() {
        // With no connection the request is skipped, and only the loading dialog opened in
        // initData is closed.
        if (NetWorkUtils.isConnectInternet(getActivity())) {
            LoadingDailog.show(activity,"正在提交数据...");
            GetNormalCouponRequest request = new GetNormalCouponRequest(UserManager.getUserID());
            BaseApi.api(request, new RequestCallBack<String>() {
                @Override
                public void onSuccess(ResponseInfo<String> responseInfo) {
                    LogUtils.i(responseInfo.result);
                    BaseResponse response = BaseResponse.getBaseResponse(responseInfo.result);
                    // Dismissed before any code check, so the dialog closes whatever the server
                    // answers.
                    LoadingDailog.dismiss();
                    // A msg of "1" toasts the server text in msgData, independent of the code
                    // checks below.
                    if (TextUtils.equals(response.getMsg(), "1")) {
                        ToastUtils.showShort(response.getMsgData());
                    }
                    // Only code 1000 updates the screen; 2000 shows a fixed error toast, and any
                    // other code leaves the rows as they are.
                    if (response.getCode() == 1000) {
                        String data = response.getData();
                        // The cast requires getclazz2 to return an ArrayList, otherwise a
                        // ClassCastException is thrown here.
                        normalCoupon = (ArrayList<GetNormalCouponResponse>) GetNormalCouponResponse.getclazz2(data);
                        showData();
                    }else if (response.getCode() == 2000){
                        ToastUtils.showLong("逻辑错误或参数错误");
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

}
