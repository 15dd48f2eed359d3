/*
 * Shows a coupon landing screen of up to three tiles and fills each shown tile with a coupon
 * amount from the server. When the view is built, initData reads the stored user, shows a loading
 * dialog and requests the coupon data with the user ID, or "0" when nobody is signed in. For a
 * signed-in user it hides the first tile, and it also hides the third tile when the user's isBuy
 * is "1". The request callback stores the parsed list in getCouponMain and calls showData, which
 * hands amounts to the tiles that are still visible. Clicks open login, post an event on the
 * default EventBus, or start BuyerCouponActivity with the class name of the fragment it should
 * show.
 */
package cc.selderix.mopin.coupon;

import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cc.selderix.mopin.R;
import cc.selderix.mopin.api.request.GetCouponMainRequest;
import cc.selderix.mopin.api.response.GetCouponMainResponse;
import cc.selderix.mopin.base.BaseApi;
import cc.selderix.mopin.base.BaseFragment;
import cc.selderix.mopin.base.BaseResponse;
import cc.selderix.mopin.login.LoginActivity;
import cc.selderix.mopin.me.help.InviteFriendsFragment;
import cc.selderix.mopin.usermanager.UserInfo;
import cc.selderix.mopin.usermanager.UserManager;
import cc.selderix.mopin.util.DataFormatSwitchUtil;
import cc.selderix.mopin.util.MyEventBus;
import cc.selderix.utils.sdk.ToastUtils;
import cc.selderix.utils.sdk.http.NetWorkUtils;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.oruit.widget.loadingdialog.LoadingDailog;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;

public class GetCouponFragment extends BaseFragment {

    @ViewInject(R.id.rl_second)
    RelativeLayout rl_second;

    @ViewInject(R.id.layout)
    LinearLayout layout;

    @ViewInject(R.id.rl_third)
    RelativeLayout rl_third;

    @ViewInject(R.id.rl_first)
    RelativeLayout rl_first;

    /**
     * Filled by the GetCouponMain callback; showData reads it by position, one entry for each
     * shown tile, in tile order.
     */
    private ArrayList<GetCouponMainResponse> getCouponMain;
    private boolean load = false;
    private boolean dingZhi = false;//是否是定制
    private UserInfo user;

    @ViewInject(R.id.tv_amount1)
    TextView tv_amount1;

    @ViewInject(R.id.tv_amount2)
    TextView tv_amount2;

    @ViewInject(R.id.tv_amount3)
    TextView tv_amount3;

    /**
     * Injection must come before initData, because initData hides tiles and showData later decides
     * what to fill from those tiles' visibility.
     */
    @Override
    public View initView(LayoutInflater inflater) {
        view = inflater.inflate(R.layout.getcoupon_fragment_item, null);
        ViewUtils.inject(this, view);
        initUI();
        initData();
        initView();
        return view;
    }

    private void initUI() {

    }

    private void initData() {
        user= UserManager.getUserInfo(activity);
        // The dialog is closed from the request callbacks, or at once when there is no network.
        LoadingDailog.show(activity, "正在请求数据");
         // A signed-in user never sees the first tile, which is the one that opens login.
         if (!TextUtils.isEmpty(UserManager.getUserID())) {
             GetCouponMain(UserManager.getUserID());
             load=true;
             rl_first.setVisibility(View.GONE);
             // When isBuy is "1", the third tile is hidden, so showData fills only the second
             // tile.
             if(TextUtils.equals("1",user.getIsBuy())){
                 dingZhi=true;
                 rl_third.setVisibility(View.GONE);
             }
         }else{
             GetCouponMain("0");
         }
    }

    private void initView() {


    }

    /**
     * Cases that open a screen only set FragmentName, and the shared block after the switch starts
     * BuyerCouponActivity with it. An empty name starts nothing: login, the posted event and the
     * not-signed-in dialog end there.
     */
    @OnClick({R.id.rl_first, R.id.rl_second, R.id.get_mopin, R.id.get_shujia, R.id.rl_third})
    public void methodClick(View v) {
        String FragmentName = "";
        switch (v.getId()) {
            case R.id.rl_first:
                Intent intent = LoginActivity.getIntent(activity);
                intent.putExtra("LoginType", LoginActivity.LoginType.login);
                startActivity(intent);
                break;
            case R.id.rl_second:
                FragmentName = InviteFriendsFragment.class.getName();
                break;
            case R.id.rl_third:
                EventBus.getDefault().post(new MyEventBus("MopinCoupon"));
                break;
            case R.id.get_mopin:
                // Both coupon lists need a signed-in user; otherwise the not-signed-in dialog
                // appears and FragmentName stays empty.
                if(TextUtils.isEmpty(UserManager.getUserID())){
                    UserManager.showUnLoginDialog(activity, true);
                }else{
                    FragmentName = GetMPCouponListFragment.class.getName();
                }
                break;
            case R.id.get_shujia:
                if(TextUtils.isEmpty(UserManager.getUserID())){
                    UserManager.showUnLoginDialog(activity, true);
                }else{
                    FragmentName = GetPenmanCouponListFragment.class.getName();
                }
                break;
            default:
                break;
        }
        if (!TextUtils.isEmpty(FragmentName)) {
            Intent intent = BuyerCouponActivity.getIntent(activity);
            intent.putExtra("FragmentName", FragmentName);
            // Only the invite screen gets the extra "From" = "Coupon".
            if (TextUtils.equals(FragmentName, InviteFriendsFragment.class.getName()))
                intent.putExtra("From", "Coupon");
            startActivity(intent);
        }
    }

    /**
     * Whenever the reply's msgInt is "1", the server message is shown as a toast, whatever the
     * code. Code 1000 parses the list and shows it, and code 2000 shows a parameter error. With no
     * network, the dialog opened in initData is closed at once.
     */
    private void GetCouponMain(String userID) {
        if (NetWorkUtils.isConnectInternet(getActivity())) {
            GetCouponMainRequest request = new GetCouponMainRequest(userID);
            BaseApi.api(request, new RequestCallBack<String>() {
                @Override
                public void onSuccess(ResponseInfo<String> responseInfo) {
                    LoadingDailog.dismiss();
                    BaseResponse response = BaseResponse
                            .getBaseResponse(responseInfo.result);
                    if (response != null) {
                        if (TextUtils.equals(response.getMsgInt(), "1")) {
                            ToastUtils.showShort(response.getMsgData());
                        }
                        if (response.getCode() == 1000) {// 获取数据正常
                            String data = response.getData();
                            getCouponMain = (ArrayList<GetCouponMainResponse>) GetCouponMainResponse.getclazz2(data);
                            if (getCouponMain != null && getCouponMain.size() > 0) {
                                showData();
                            } else {
                                LoadingDailog.dismiss();
                            }

                        } else if (response.getCode() == 2000) {
                            LoadingDailog.dismiss();
                            ToastUtils.showLong("逻辑错误或参数错误");

                        }
                    }
                }

                @Override
                public void onFailure(HttpException error, String msg) {
                    ToastUtils.showShort("请求失败");
                    LoadingDailog.dismiss();
                }
            });
        } else {
            LoadingDailog.dismiss();
            ToastUtils.showShort("网络未链接，请检查网络设置");
        }
    }

    /**
     * pos moves on only past tiles that are filled. Signed out: the first tile is visible and gets
     * item 0, and tiles two and three are skipped because there is no user ID. Signed in with
     * isBuy not "1": item 0 goes to tile two and item 1 to tile three. Signed in with isBuy "1":
     * item 0 goes to tile two only.
     */
    protected void showData() {
        int amount;
        int pos = 0;
        if (rl_first.getVisibility() == View.VISIBLE) {
            // The amount string is turned into an int, so the tile shows a whole number.
            amount = DataFormatSwitchUtil.string2int(getCouponMain.get(pos).getAmount());
            tv_amount1.setText(amount + "");
            pos++;
        }
        if (!TextUtils.isEmpty(UserManager.getUserID())) {
            if (getCouponMain != null || getCouponMain.size() > 0) {
                amount = DataFormatSwitchUtil.string2int(getCouponMain.get(pos).getAmount());
                tv_amount2.setText(amount + "");
                pos++;
            }
            if (rl_third.getVisibility() == View.VISIBLE) {
                amount = DataFormatSwitchUtil.string2int(getCouponMain.get(pos).getAmount());
                tv_amount3.setText(amount + "");
            }
        }
    }
}
