/*
 * Lets a seller change their real name and pen name. The constructor's values prefill two text
 * fields, and the submit click trims and checks both before sending them, with the current user
 * id, through BaseApi. On a response code of 1000 it posts a MyEventBus event of type "MainInfo_1"
 * carrying both names, then pops this screen off fl_content_main so a subscriber can refresh its
 * display. trueName and penName are shared state: initData reads them once, the click overwrites
 * them with the trimmed input, and the async callback reads them again to build the event.
 */
package cc.selderix.mopin.me.seller;

import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;

import cc.selderix.mopin.R;
import cc.selderix.mopin.api.request.MainSaveNameRequest;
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

// 形象资料修改，姓名和笔名修改
public class MainInfoChangeFragment1 extends BaseFragment {

    /**
     * Prefill values for the two fields; the no-argument constructor leaves both as empty strings,
     * so the fields start blank.
     */
    public MainInfoChangeFragment1(String trueName, String penName) {
        this.trueName = trueName;
        this.penName = penName;
    }

    public MainInfoChangeFragment1() {
    }

    /**
     * Bound by ViewUtils.inject in initView and null until that call runs.
     */
    @ViewInject(R.id.et_truename)
    EditText et_truename;
    @ViewInject(R.id.et_penname)
    EditText et_penname;
    // 真实姓名
    private String trueName = "";
    // 笔名
    private String penName = "";

    @Override
    public View initView(LayoutInflater inflater) {
        // The inflated layout goes into the inherited view field, which ViewUtils.inject and
        // TitleUtil both read, so it must be assigned first.
        view = inflater.inflate(R.layout.seller_maininfo_1_fragment, null);
        ViewUtils.inject(this, view);

        // initData must come after inject, since it writes into the injected EditTexts.
        initTitle();
        initData();
        return view;
    }



    /**
     * The back arrow pops one fragment from fl_content_main, or finishes the host activity when
     * FragmentManagerUtils.back reports there was nothing to pop.
     */
    private void initTitle() {

        TitleUtil titleUtil = new TitleUtil(view);
        titleUtil.tv_title.setText("姓名/笔名");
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

        et_truename.setText(trueName);
        et_penname.setText(penName);

    }

    // 提交按钮点击监听
    @OnClick(R.id.tv_enter)
    public void methodClick(View v) {
        // 获取输入的姓名和笔名
        trueName = et_truename.getText().toString().trim();
        // Input is trimmed before the empty check, so whitespace-only input such as "  " becomes
        // "" and is rejected.
        penName = et_penname.getText().toString().trim();
        if (TextUtils.isEmpty(trueName) || TextUtils.isEmpty(penName)) {
            ToastUtils.showShort("姓名或笔名不能为空");

        } else {
            // The dialog shown here is dismissed on every path through MainSaveName, including the
            // offline branch where no request is made.
            LoadingDailog.show(activity, "正在提交数据");
            MainSaveName();

        }
    }

    private void MainSaveName() {

        if (NetWorkUtils.isConnectInternet(getActivity())) {

            MainSaveNameRequest request = new MainSaveNameRequest(
                    UserManager.getUserID(), trueName, penName);
            BaseApi.api(request, new RequestCallBack<String>() {

                @Override
                public void onSuccess(ResponseInfo<String> responseInfo) {
                    LogUtils.i(responseInfo.result);
                    BaseResponse response = BaseResponse
                            .getBaseResponse(responseInfo.result);
                    // 结束动画
                    LoadingDailog.dismiss();
                    // This msgInt check is separate from the code check below, so the server's
                    // msgData text can appear together with either outcome.
                    if (TextUtils.equals(response.getMsgInt(), "1")) {
                        // 输出错误信息
                        ToastUtils.showShort(response.getMsgData());
                    }
                    // 如果code为1000则请求成功
                    if (response.getCode() == 1000) {
                        MyEventBus meb = new MyEventBus();
                        meb.setType("MainInfo_1");
                        // Example: the names "Li" and "Mo" give the message "Li|Mo", and a
                        // receiver splits on "|" to get them back, which holds only while neither
                        // name contains "|".
                        meb.setmMsg(trueName+"|"+penName);
                        EventBus.getDefault().post(meb);
                        // 返回
                        FragmentManagerUtils.back(activity, R.id.fl_content_main);
                    } else if(response.getCode() == 2000){
                        LoadingDailog.dismiss();
                        // Codes other than 1000 and 2000 get no toast here, only the optional
                        // msgData toast above, and the screen stays open.
                        ToastUtils.showLong("逻辑错误或参数错误");
                    }

                }

                @Override
                public void onFailure(HttpException error, String msg) {
                    // On a transport failure the screen stays open with the input intact, so the
                    // user can submit again.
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
