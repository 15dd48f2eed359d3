/*
 * Lets a seller publish square coupons: the amount is stepped in units of 50 with two buttons, the
 * count is typed, the validity date comes from a date picker and a checkbox sets whether the
 * coupon is public. On submit the values are read from the views and the price field, then checked
 * in order (network, date, amount, count) and sent as one request for the current user. A 1000
 * response closes the hosting activity. Validation problems appear in a single reused message
 * dialog.
 */
package cc.selderix.mopin.coupon.seller;

import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import cc.selderix.mopin.R;
import cc.selderix.mopin.api.request.SendPublicCouponRequest;
import cc.selderix.mopin.base.BaseApi;
import cc.selderix.mopin.base.BaseFragment;
import cc.selderix.mopin.base.BaseResponse;
import cc.selderix.mopin.usermanager.UserManager;
import cc.selderix.mopin.util.DataFormatSwitchUtil;
import cc.selderix.mopin.util.DatePickerDialog;
import cc.selderix.mopin.util.FragmentManagerUtils;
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
import com.oruit.widget.messagedialog.MessageDialog;
import com.oruit.widget.title.TitleUtil;

/**
 * 卖家发广场券
 * Description:记录广场券的发布
 */
public class CouponSquareFragment extends BaseFragment {
    /**
     * 数量
     */
    @ViewInject(R.id.et_zhang)
    private EditText et_zhang;

    /**
     * Used here only to receive the custom typeface in initTitle, as is tv2.
     */
    @ViewInject(R.id.tv)
    private TextView tv;

    @ViewInject(R.id.tv2)
    private TextView tv2;

    /**
     * 使用日期
     */
    @ViewInject(R.id.tv_date)
    private TextView tv_date;

    /**
     * 金额
     */
    private int price = 0;
    /**
     * 金额显示
     */
    @ViewInject(R.id.tv_price)
    private TextView tv_price;

    /**
     * 发布按钮
     */
    @ViewInject(R.id.bt_submit)
    private Button bt_submit;

    /**
     * 是否公开
     */
    @ViewInject(R.id.cb_isSquare)
    private CheckBox cb_isSquare;

    private String amount = "0";//金额

    private String validTime = "";//有效期

    /**
     * Kept as the string "1" or "0" by the checkbox click and passed unchanged into the request.
     */
    private String isSquare = "0";//是否公开

    /**
     * 提示框
     */
    private MessageDialog alertDialog;

    @Override
    public View initView(LayoutInflater inflater) {
        view = inflater.inflate(R.layout.coupon_square_change_fragment, null);
        // Injection must come before initTitle and initData, which use tv, tv2, bt_submit and
        // tv_price.
        ViewUtils.inject(this, view);
        initTitle();
        initData();
        return view;
    }

    /**
     * 初始化头部标题内容
     */
    private void initTitle() {
        TitleUtil titleUtil = new TitleUtil(view);
        titleUtil.tv_title.setText("广场发券");
        titleUtil.tv_title.setTextColor(Color.BLACK);
        titleUtil.iv_left.setVisibility(View.VISIBLE);
        titleUtil.iv_left.setVisibility(View.VISIBLE);
        titleUtil.iv_left.setImageResource(R.drawable.arrow_left_grey);
        titleUtil.iv_left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Asks FragmentManagerUtils to go back within the fl_content_main container; when
                // that returns false the whole activity is finished instead.
                if (!FragmentManagerUtils.back(activity,
                        R.id.fl_content_main))
                    activity.finish();
            }
        });
        // Applies one typeface to the title, both labels and the submit button.
        TypeFaceUtil.setTypeFace(activity,
                "xiaobiaosongjt.ttf", titleUtil.tv_title, tv , tv2 ,bt_submit);

    }


    /**
     * 初始化数据
     */
    private void initData() {
        // Matches what setTextColor(0) would give: grey for a zero amount.
        tv_price.setText("¥0");//默认金额为0元
        tv_price.setTextColor(getResources().getColor(R.color.MP_cut_ccc));
    }


    @OnClick({R.id.iv_jian,
            R.id.iv_jia,
            R.id.bt_submit,//发布按钮
            R.id.rl_square_timelimit,//选择有效期
            R.id.cb_isSquare})//是否公开
    public void methodClick(View view) {
        switch (view.getId()) {
            case R.id.iv_jian://金额减少
                // Since price starts at 0 and only moves in steps of 50, this guard keeps it at or
                // above 0: at 50 a click gives 0, and at 0 clicks do nothing.
                if (price > 0) {//不允许小于0
                    price -= 50;
                    tv_price.setText("¥" + price);
                    setTextColor(price);
                }
                break;
            case R.id.iv_jia://金额增加

                // No upper limit is applied; three clicks from 0 show ¥150 in red.
                price += 50;
                tv_price.setText("¥" + price);
                setTextColor(price);
                break;
            case R.id.bt_submit://发布按钮

                // Values are read from the views at click time, so the date is whatever tv_date
                // currently shows and the amount is price as text, e.g. 150 becomes "150".
                String sendNum = et_zhang.getText().toString().trim();//发放数量
                String validTime = tv_date.getText().toString().trim();//有效期
                SendPublicCoupon(sendNum, validTime, price + "", isSquare);
                break;
            case R.id.rl_square_timelimit:
                /**
                 * 选择有效期
                 */
                showDateDialog();
                break;
            case R.id.cb_isSquare:
                /**
                 * 是否公开
                 */
                if (cb_isSquare.isChecked()) {
                    isSquare = "1";
                } else {
                    isSquare = "0";
                }
                break;
            default:

                break;
        }
    }

    /**
     * 发放广场券
     *
     * @param sendNum
     * @param validTime
     * @param amount
     */
    private void SendPublicCoupon(String sendNum, String validTime, String amount, String isSquare) {
        // The network check comes first, so an offline submit shows a toast and neither validates
        // nor opens a dialog.
        if (!NetWorkUtils.isConnectInternet(activity)) {
            ToastUtils.showLong("网络连接异常！");//网络未连接
            return;
        }
        // An empty date is reported before amount and count are checked, so only one problem is
        // shown per click.
        if (TextUtils.isEmpty(validTime)) {
            showAlertDialog("请选择有效期!");
        } else {
            if (checkParams(sendNum, amount)) {
                LoadingDailog.show(activity, "正在提交数据...");
                SendPublicCouponRequest request = new SendPublicCouponRequest(UserManager.getUserID(), sendNum, validTime, amount, isSquare);
                BaseApi.api(request, new RequestCallBack<String>() {
                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        LogUtils.i(responseInfo.result);
                        BaseResponse response = BaseResponse.getBaseResponse(responseInfo.result);
                        LoadingDailog.dismiss();
                        // A message flag of "1" toasts the server's msgData whatever the code.
                        if (TextUtils.equals(response.getMsgInt(), "1")) {
                            ToastUtils.showShort(response.getMsgData());
                        }
                        // Only code 1000 finishes the activity; any other code leaves the form
                        // filled so the seller can change it and submit again.
                        if (response.getCode() == 1000) {
                            activity.finish();
                        }
                    }

                    @Override
                    public void onFailure(HttpException error, String msg) {
                        LoadingDailog.dismiss();
                        ToastUtils.showShort("请求失败!");
                    }
                });
            }
        }
    }


    /**
     * 当金额大于0,则文字为红色
     *
     * @param price
     */
    private void setTextColor(int price) {
        // Zero or less is grey and positive is red, e.g. ¥0 grey and ¥50 red.
        if (price <= 0) {
            tv_price.setTextColor(getResources().getColor(R.color.MP_cut_ccc));
        } else {
            tv_price.setTextColor(getResources().getColor(R.color.mp_text_red));
        }
    }

    /**
     * 校验输入
     *
     * @param sendNum
     * @param amount
     * @return
     */
    private boolean checkParams(String sendNum, String amount) {
        // Checks stop at the first failure, so an amount of "0" is reported even when the count is
        // also bad. With the count converted by DataFormatSwitchUtil.string2int, a count of "3"
        // with amount "100" passes, while a count of "0" fails.
        boolean valid = false;

        if (TextUtils.equals("0", amount)) {
            showAlertDialog("金额不能为零!");
        }  else if (DataFormatSwitchUtil.string2int(sendNum) <= 0) {
            showAlertDialog("发放数量需大于零!");
        } else {
            valid = true;
        }
        return valid;
    }

    /**
     * 提示框
     *
     * @param message 提示内容
     */
    private void showAlertDialog(String message) {
        // The dialog is built once and reused; later calls only change its message and show it
        // again.
        if (alertDialog == null) {//初始化
            alertDialog = new MessageDialog(activity);
            alertDialog.getOkButton().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    alertDialog.dismiss();
                }
            });
            // Only the OK button stays, and it just closes the dialog.
            alertDialog.setCancelButtonGone(true);
        }
        alertDialog.setMessage(message);
        alertDialog.show();
    }

    /**
     * 选择有效期
     */
    public void showDateDialog() {
        // A new picker is built on each call. The chosen string goes into tv_date, the only place
        // the date is kept until submit reads it.
        DatePickerDialog dialog = new DatePickerDialog(activity);
        dialog.setOnDataChangedListener(new DatePickerDialog.OnDataChangedListener() {
            @Override
            public void onDataChanged(String data) {
                tv_date.setText(data);
            }
        });
        dialog.show();
    }

}
