/*
 * Lets a seller change their average price. The stored price string is parsed as a number and
 * shown as a whole number, and the submit click normalizes the input through Integer.parseInt
 * before sending it, with the current user id, through BaseApi. On a response code of 1000 it
 * posts a MyEventBus event of type "MainInfo_3" with the normalized price and leaves the screen.
 * runGe is shared state: the constructor sets it, the click rewrites it, and the callback reads it
 * again.
 */
package cc.selderix.mopin.me.seller;

import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;

import cc.selderix.mopin.R;
import cc.selderix.mopin.api.request.MainSaveNPriceRequest;
import cc.selderix.mopin.base.BaseApi;
import cc.selderix.mopin.base.BaseFragment;
import cc.selderix.mopin.base.BaseResponse;
import cc.selderix.mopin.usermanager.UserManager;
import cc.selderix.mopin.util.FragmentManagerUtils;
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

// 形象资料修改，润格
public class MainInfoChangeFragment3 extends BaseFragment {

    /**
     * Bound by ViewUtils.inject; initData depends on it being set.
     */
    @ViewInject(R.id.et_runge)
    private EditText et_runge;
    // 润格
    private String runGe = "";

    /**
     * runGe must be a string Float.parseFloat accepts, because initData parses it without a check.
     */
    public MainInfoChangeFragment3(String runGe) {
        this.runGe = runGe;
    }

    public MainInfoChangeFragment3() {
        // Delegates with "0" so the field shows "0" when no price is supplied, and initData still
        // has a number to parse.
        this("0");
    }

    @Override
    public View initView(LayoutInflater inflater) {
        // The view field must hold the inflated layout before injection and TitleUtil use it.
        view = inflater.inflate(R.layout.seller_maininfo_4_fragment, null);
        ViewUtils.inject(this, view);

        initTitle();
        // Called after inject, since it writes into et_runge.
        initData();
        return view;
    }



    /**
     * The back arrow pops one fragment from fl_content_main, or finishes the activity when none
     * was popped.
     */
    private void initTitle() {

        TitleUtil titleUtil = new TitleUtil(view);
        titleUtil.tv_title.setText("平均润格");
        titleUtil.tv_title.setTextColor(Color.BLACK);
        titleUtil.iv_left.setVisibility(View.VISIBLE);
        titleUtil.iv_left.setImageResource(R.drawable.arrow_left_grey);
        titleUtil.iv_left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 如果没有fragment则结束activity
                if (!FragmentManagerUtils.back(activity, R.id.fl_content_main)) {
                    activity.finish();
                }
            }
        });
    }

    // 设置默认数据
    private void initData() {

        // The cast drops the fraction, so a stored "150.8" is shown as "150" and "0" is shown as
        // "0".
        int price = (int) Float.parseFloat(runGe);
        et_runge.setText(price + "");
    }

    // 提交按钮点击监听
    @OnClick(R.id.tv_enter)
    public void methodClick(View v) {
        // 获取输入的润格
        runGe = et_runge.getText().toString().trim();
        // An empty check after trimming stops spaces-only input before it reaches parseInt.
        if (TextUtils.isEmpty(runGe)) {
            ToastUtils.showShort("润格不能为空");

        } else {
            // 转为整数形式提交
            runGe = Integer.parseInt(runGe)+"";

            // By this point runGe has passed through Integer.parseInt, so "0150" is sent as "150";
            // the input must be a plain integer string for that parse to succeed.
            LoadingDailog.show(activity, "正在提交数据");
            MainSaveNPrice();
        }
    }

    private void MainSaveNPrice() {

        if (NetWorkUtils.isConnectInternet(getActivity())) {

            MainSaveNPriceRequest request = new MainSaveNPriceRequest(
                    UserManager.getUserID(), runGe);
            BaseApi.api(request, new RequestCallBack<String>() {

                @Override
                public void onSuccess(ResponseInfo<String> responseInfo) {
                    LogUtils.i(responseInfo.result);
                    BaseResponse response = BaseResponse
                            .getBaseResponse(responseInfo.result);
                    // 结束动画
                    LoadingDailog.dismiss();
                    // The msgData toast depends only on msgInt and can appear next to either
                    // branch of the code check.
                    if (TextUtils.equals(response.getMsgInt(), "1")) {
                        // 输出错误信息
                        ToastUtils.showShort(response.getMsgData());
                    }
                    // 如果code为1000则请求成功
                    if (response.getCode() == 1000) {
                        MyEventBus meb = new MyEventBus();
                        meb.setType("MainInfo_3");
                        // The event carries the normalized integer string, which matches what the
                        // server received.
                        meb.setmMsg(runGe);
                        EventBus.getDefault().post(meb);
                        // 返回
                        FragmentManagerUtils.back(activity, R.id.fl_content_main);
                    } else if(response.getCode() == 2000){
                        LoadingDailog.dismiss();
                        // Codes other than 1000 and 2000 produce no toast of their own, and the
                        // screen stays open.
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
            // Offline, no request is built and the dialog closes at once.
            LoadingDailog.dismiss();
            ToastUtils.showShort("网络未链接，请检查网络设置");
        }
    }

}
