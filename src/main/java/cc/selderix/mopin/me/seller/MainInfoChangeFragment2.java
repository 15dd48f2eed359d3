/*
 * Lets a seller change their personal introduction. The constructor value prefills one text field,
 * and the submit click trims and checks it before sending it, with the current user id, through
 * BaseApi. When the response code is 1000 it posts a MyEventBus event of type "MainInfo_2" whose
 * message is the trimmed introduction, then leaves the screen. The intro field is written by the
 * click and read later by the async callback, so the event carries exactly what was submitted.
 */
package cc.selderix.mopin.me.seller;

import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;

import cc.selderix.mopin.R;
import cc.selderix.mopin.api.request.MainSaveIntroRequest;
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

// 形象资料修改，简介
public class MainInfoChangeFragment2 extends BaseFragment {

    /**
     * Bound by ViewUtils.inject in initView; null before that runs.
     */
    @ViewInject(R.id.et_intro)
    EditText et_intro;

    /**
     * Starts empty so the no-argument constructor shows a blank field.
     */
    private String intro = "";

    public MainInfoChangeFragment2(String intro) {
        this.intro = intro;
    }

    public MainInfoChangeFragment2() {
    }

    @Override
    public View initView(LayoutInflater inflater) {
        // The inflated view must be stored before inject and TitleUtil, which both work on it.
        view = inflater.inflate(R.layout.seller_maininfo_2_fragment, null);
        ViewUtils.inject(this, view);

        initTitle();
        // Runs after injection because it writes into et_intro.
        initData();
        return view;
    }

    /**
     * The back arrow pops the top fragment of fl_content_main, or finishes the activity when there
     * was nothing to pop.
     */
    private void initTitle() {

        TitleUtil titleUtil = new TitleUtil(view);
        titleUtil.tv_title.setText("个人简介");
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

        et_intro.setText(intro);

    }

    // 提交按钮点击监听
    @OnClick(R.id.tv_enter)
    public void methodClick(View v) {
        // 获取输入的简介
        intro = et_intro.getText().toString().trim();
        // Checked after trimming, so an introduction of only spaces or newlines counts as empty
        // and is not sent.
        if (TextUtils.isEmpty(intro)) {
            ToastUtils.showShort("个人简介不能为空");

        } else {
            // Every outcome of MainSaveIntro closes this dialog: success, server error, transport
            // failure and no network.
            LoadingDailog.show(activity, "正在提交数据");

            MainSaveIntro();


        }
    }

    /**
     * The request is asynchronous; the outcome is handled only inside the callback.
     */
    private void MainSaveIntro() {

        if (NetWorkUtils.isConnectInternet(getActivity())) {

            MainSaveIntroRequest request = new MainSaveIntroRequest(
                    UserManager.getUserID(), intro);

            BaseApi.api(request, new RequestCallBack<String>() {

                @Override
                public void onSuccess(ResponseInfo<String> responseInfo) {
                    LogUtils.i(responseInfo.result);
                    BaseResponse response = BaseResponse
                            .getBaseResponse(responseInfo.result);
                    // 结束动画
                    LoadingDailog.dismiss();
                    // A msgInt of "1" shows the server's msgData whatever the code below turns out
                    // to be.
                    if (TextUtils.equals(response.getMsgInt(), "1")) {
                        // 输出错误信息
                        ToastUtils.showShort(response.getMsgData());
                    }
                    // 如果code为1000则请求成功
                    if (response.getCode() == 1000) {
                        MyEventBus meb = new MyEventBus();
                        meb.setType("MainInfo_2");
                        // The receiver gets the trimmed text that was sent, not the original
                        // constructor value.
                        meb.setmMsg(intro);
                        EventBus.getDefault().post(meb);
                        // 返回
                        FragmentManagerUtils.back(activity, R.id.fl_content_main);
                    } else if(response.getCode() == 2000){
                        LoadingDailog.dismiss();
                        // Only code 2000 gets this generic message; any other code leaves the
                        // screen open with no toast of its own.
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
            // Without a connection nothing is sent and the input stays in the field.
            LoadingDailog.dismiss();
            ToastUtils.showShort("网络未链接，请检查网络设置");
        }

    }

}
