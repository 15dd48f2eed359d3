/*
 * Collects a recipient name, phone, region and street address and sends them to the server as one
 * save request, either for a new address or for an existing one being edited. initView injects the
 * views and runs initData, which reads the "From" argument: "Edit" fills the form and the region
 * and address IDs from a serialized GetAddressListResponse, and any other value keeps the
 * defaults. Tapping the city label opens a region picker whose callback overwrites the three
 * region IDs and the label text. Tapping the save button checks the trimmed inputs, posts a
 * SaveAddressRequest with the current IDs, and on code 1000 pops this fragment or finishes the
 * activity.
 */
package cc.selderix.mopin.address;

import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import cc.selderix.mopin.R;
import cc.selderix.mopin.api.request.SaveAddressRequest;
import cc.selderix.mopin.api.response.GetAddressListResponse;
import cc.selderix.mopin.base.BaseApi;
import cc.selderix.mopin.base.BaseFragment;
import cc.selderix.mopin.base.BaseResponse;
import cc.selderix.mopin.edit.CityUtil;
import cc.selderix.mopin.usermanager.UserManager;
import cc.selderix.mopin.util.DialogAddressCity;
import cc.selderix.mopin.util.FragmentManagerUtils;
import cc.selderix.utils.sdk.ToastUtils;
import cc.selderix.utils.sdk.TypeFaceUtil;
import cc.selderix.utils.sdk.contentcheck.ParmsUtil;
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

public class AddAddressFragment extends BaseFragment {
    @ViewInject(R.id.ed_address_name)
    EditText ed_address_name;
    @ViewInject(R.id.ed_address_phone)
    EditText ed_address_phone;
    @ViewInject(R.id.tv_address_city)
    TextView tv_address_city;
    @ViewInject(R.id.ed_address_detail)
    EditText ed_address_detail;
    @ViewInject(R.id.bt_save_address)
    Button bt_save_address;

    private MessageDialog alertDialog;
    private DialogAddressCity dialogAddressCity;

    /**
     * Holds the label text returned by the region picker; it is only copied into tv_address_city.
     */
    private String PCD;
    /**
     * Region IDs start at "1" for a new address, are replaced from the edited record in initData,
     * and are overwritten by each picker selection; saveAddress sends whatever they hold at that
     * moment.
     */
    private String HprovideId = "1";
    private String LcityId = "1";
    private String Ldistrictid = "1";
    /**
     * Stays "0" when adding and takes the edited record's ID when editing; it goes into
     * SaveAddressRequest either way.
     */
    private String Addressid = "0";

    /**
     * Filled by checkParams from the trimmed inputs and read by saveAddress, so they are current
     * only right after a validation pass.
     */
    private String address_name;
    private String address_phone;
    private String address_city;
    private String address_detail;


    @Override
    public View initView(LayoutInflater inflater) {
        view = inflater.inflate(R.layout.add_address_fragment, null);
        ViewUtils.inject(this, view);
        initData();
        return view;
    }

    private void initData() {
        // Opened first because the edit branch below resolves region names through
        // CityUtil.getAddressDetail.
        CityUtil.openDatabase(activity);

        // getArguments() must return a bundle; both launches in AddressManagerFragment set one
        // with "From" as "Add" or "Edit".
        String from = getArguments().getString("From");
        if(TextUtils.equals("Edit", from)){
            initTitle("编辑地址", "确认");
            GetAddressListResponse obj =(GetAddressListResponse) getArguments().getSerializable(
                    "GetAddressListResponse");
            if (obj != null) {
                ed_address_name.setText(obj.getName());
                ed_address_phone.setText(obj.getMobile());
                ed_address_detail.setText(obj.getAddress());
                HprovideId = obj.getProvinceID();
                LcityId = obj.getCityID();
                Ldistrictid = obj.getDistrictID();
                // The label shows the names resolved from the three IDs and is turned black, as
                // the picker callback does.
                tv_address_city.setText(CityUtil.getAddressDetail(activity,
                        HprovideId, LcityId, Ldistrictid));
                Addressid = obj.getAddressid();
                tv_address_city.setTextColor(getResources().getColor(
                        R.color.black));
            }
        }else {
            initTitle("添加地址", "保存");
        }

    }

    private void initTitle(String title, String btn) {
        TitleUtil titleUtil = new TitleUtil(view);
        titleUtil.rl_container.setBackgroundColor(Color.WHITE);
        titleUtil.tv_title.setText(title);
        titleUtil.tv_title.setTextColor(Color.BLACK);
        titleUtil.iv_left.setVisibility(View.VISIBLE);
        titleUtil.iv_left.setImageResource(R.drawable.arrow_left_grey);
        titleUtil.iv_left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // When back reports false, the activity is finished instead.
                if (!FragmentManagerUtils.back(activity, R.id.fl_content_main)) {
                    activity.finish();
                }
            }
        });
        bt_save_address.setText(btn);
        TypeFaceUtil.setTypeFace(activity, "xiaobiaosongjt.ttf", titleUtil.tv_title);
    }

    @OnClick({R.id.tv_address_city,
    R.id.bt_save_address})
    public void onClick(View v){
        final int id = v.getId();
        switch (id){
            case R.id.tv_address_city:
                initDialogAddressCity();
                dialogAddressCity.showCityDialog();
                break;
            case R.id.bt_save_address:
                saveAddress();
                break;
        }
    }

    /**
     * Checks run in a fixed order and stop at the first failure, which shows its message and
     * returns false; an empty name with a bad phone reports only the name. The city check compares
     * the label to "选择城市", so it fails until the edit prefill or the picker has changed the label.
     */
    private boolean checkParams(){
        boolean result = false;
        address_name = ed_address_name.getText().toString().trim();
        address_phone = ed_address_phone.getText().toString().trim();
        address_city = tv_address_city.getText().toString().trim();
        address_detail = ed_address_detail.getText().toString().trim();

        if (TextUtils.isEmpty(address_name)) {
            showAlertDialog("请输入收货人姓名!");
        } else if (TextUtils.isEmpty(address_phone)) {
            showAlertDialog("请输入手机号!");
        }else if (!ParmsUtil.checkPhone_2(address_phone)) {
            showAlertDialog("手机号码格式不正确!");
        } else if (TextUtils.equals("选择城市", address_city)) {
            showAlertDialog("请选择地址!");
        } else if (TextUtils.isEmpty(address_detail)) {
            showAlertDialog("请输入详细地址!");
        }else {
            result = true;
        }

        return result;
    }

    /**
     * One dialog is created lazily and reused for every message; its OK button only dismisses it
     * and the cancel button is hidden. The message is set after show() on each call.
     */
    private void showAlertDialog(String message) {
        if (alertDialog == null) {
            alertDialog = new MessageDialog(activity);
            alertDialog.getOkButton().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    alertDialog.dismiss();
                }
            });
            alertDialog.setCancelButtonGone(true);
        }
        alertDialog.show();
        alertDialog.setMessage(message);

    }

    /**
     * The picker is built once, seeded with the region IDs current at the first tap, and later
     * taps only show it again. Its callback copies the chosen text and IDs back into this
     * fragment's fields.
     */
    private void initDialogAddressCity(){
        if (dialogAddressCity == null) {
            dialogAddressCity = new DialogAddressCity(activity, HprovideId,
                    LcityId, Ldistrictid, new DialogAddressCity.OnCityCheckResultListener() {
                @Override
                public void onCityChecked() {
                    PCD = dialogAddressCity.getPCD();
                    HprovideId = dialogAddressCity.getHprovideId();
                    LcityId = dialogAddressCity.getLcityId();
                    Ldistrictid = dialogAddressCity.getLdistrictid();
                    tv_address_city.setText(PCD);
                    tv_address_city.setTextColor(getResources().getColor(R.color.black));
                }
            });

            dialogAddressCity.createCityDialog();
        }
    }


    private void saveAddress() {
        // With no network only a toast is shown; nothing is validated or sent.
        if (!(NetWorkUtils.checkNetworkAvailable1(activity))) {
            ToastUtils.showShort(activity.getResources().getString(R.string.no_networks_found));
            return;
        } else {
            if(checkParams()){
                LoadingDailog.show(activity, "正在保存地址信息...");
                SaveAddressRequest request = new SaveAddressRequest(UserManager.getUserID(),Addressid,address_name,address_phone,
                        HprovideId,LcityId,Ldistrictid,address_detail);
                BaseApi.api(request, new RequestCallBack<String>() {
                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        LogUtils.i(responseInfo.result);
                        // The loading dialog is dismissed on every success path before the code is
                        // examined.
                        BaseResponse br = BaseResponse.getBaseResponse(responseInfo.result);
                        LoadingDailog.dismiss();

                        // A msgInt of "1" shows the server's msgData as a toast, apart from the
                        // code checks that follow.
                        if(TextUtils.equals(br.getMsgInt(),"1")){
                            ToastUtils.showShort(br.getMsgData());
                        }

                        // Code 1000 leaves the screen the same way the title's back arrow does;
                        // 2000 shows a data error toast; any other code keeps the form open with
                        // no further message.
                        if (br.getCode() == 1000) {
                            if (!FragmentManagerUtils.back(activity, R.id.fl_content_main)) {
                                activity.finish();
                            }

                        } else if (br.getCode() == 2000) {
                            LoadingDailog.dismiss();
                            ToastUtils.showLong("数据错误");
                        }
                    }

                    @Override
                    public void onFailure(HttpException e, String s) {
                        LoadingDailog.dismiss();
                        ToastUtils.showShort("请求失败");
                    }
                });
            }
        }
    }

}
