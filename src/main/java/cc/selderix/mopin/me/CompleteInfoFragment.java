/*
 * Collects the details for a penman application: real name, pen name, email, and a native place
 * picked as province, city and district on three linked wheels in a dialog. On creation it reads
 * the stored user and shows their saved address. Tapping the place row builds the dialog.
 * Scrolling cascades province to city to district through onChanged, updateCities and
 * updateDistrict, which share the current-name fields and list fields. Confirming turns the chosen
 * names into the id fields. The verify button validates the inputs and adds a
 * VerifyIdentityFragment carrying an ApplyPenmanRequest built from those ids.
 */
package cc.selderix.mopin.me;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import cc.selderix.mopin.R;
import cc.selderix.mopin.api.request.ApplyPenmanRequest;
import cc.selderix.mopin.base.BaseFragment;
import cc.selderix.mopin.edit.CityUtil;
import cc.selderix.mopin.usermanager.UserInfo;
import cc.selderix.mopin.usermanager.UserManager;
import cc.selderix.mopin.util.FragmentManagerUtils;
import cc.selderix.utils.sdk.ToastUtils;
import cc.selderix.utils.sdk.TypeFaceUtil;
import cc.selderix.utils.sdk.contentcheck.ParmsUtil;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.oruit.widget.title.TitleUtil;

import java.util.List;

import kankan.wheel.widget.OnWheelChangedListener;
import kankan.wheel.widget.WheelView;
import kankan.wheel.widget.adapters.ArrayWheelAdapter;

/**
 * 基本信息的整合
 *
 */
public class CompleteInfoFragment extends BaseFragment implements
        OnWheelChangedListener {
    @ViewInject(R.id.real_name)
    EditText real_name;
    @ViewInject(R.id.pen_name)
    EditText pen_name;
    @ViewInject(R.id.rl_jiguan)
    LinearLayout rl_jiguan;
    @ViewInject(R.id.tv_jiguan)
    TextView tv_jiguan;
    @ViewInject(R.id.et_email)
    EditText tv_email;
    @ViewInject(R.id.verify_identity)
    Button verify_identity;
    /**
     * These ids start as "1", so the non-empty id check in methodClick passes even when the place
     * dialog was never confirmed, and the request then carries "1" for each of them.
     */
    String HprovideId = "1";
    String Ldistrictid = "1";
    String LcityId = "1";

    // 省，直辖市
    private String mCurrentProviceName;
    // 地区
    private String mCurrentCityName;
    private String mCurrentDistictName;

    // 常住地
    private String HomeCurrentProviceName;
    private String HomeCurrentCityName;

    /**
     * Holds the city names behind whichever city wheel was filled last; onChanged and
     * updateDistrict index into it by wheel position, so it must always be replaced together with
     * that wheel's adapter.
     */
    private List<String> mCitisDatas;

    WheelView mprovince;
    WheelView mCity;
    WheelView mDistrict;
    WheelView Homeprovince;
    WheelView HomeCity;
    // 弹出的view中的控件
    private List<String> mProvinceDatas; // 所有省
    private List<String> mDistictDatas;
    TextView checkHome;
    TextView checkinfo;
    Button homeConfirm;
    Button mConfirm; // 确定
    private AlertDialog dialog;
    private UserInfo user;

    @Override
    public View initView(LayoutInflater inflater) {
        // Injection has to follow inflation because it binds the annotated fields and click
        // handler from this view, and initTitle needs verify_identity already bound.
        view = inflater.inflate(R.layout.complete_apply_serller_info_fragment,
                null);
        ViewUtils.inject(this, view);
        initTitle();
        initData();
        return view;
    }

    private void initData() {
        user = UserManager.getUserInfo(activity);

        // Only a user with a stored province id gets an address text, built by CityUtil from the
        // province, city and district ids; otherwise the row keeps its layout text.
        if (!TextUtils.isEmpty(user.getProvinceID())) {
            String address = CityUtil.getAddressDetail(activity,
                    user.getProvinceID(), user.getCityID(),
                    user.getDistrictID());
            tv_jiguan.setText(address);
        }

    }

    private void initTitle() {
        TitleUtil titleUtil = new TitleUtil(view);
        titleUtil.tv_title.setText("完善个人信息");
        titleUtil.tv_title.setTextColor(Color.BLACK);
        titleUtil.iv_left.setVisibility(View.VISIBLE);
        titleUtil.iv_left.setImageResource(R.drawable.arrow_left_grey);
        titleUtil.iv_left.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // When FragmentManagerUtils.back returns false, the host activity is closed
                // instead.
                if (!FragmentManagerUtils.back(activity, R.id.fl_content_main)) {
                    activity.finish();
                }
            }

        });
        TypeFaceUtil.setTypeFace(activity, "xiaobiaosongjt.ttf", titleUtil.tv_title, verify_identity);
    }

    @OnClick({R.id.rl_jiguan, R.id.verify_identity})
    public void methodClick(View v) {
        switch (v.getId()) {
            case R.id.rl_jiguan:
                liveCityChecked();
                break;
            default:
                break;
            case R.id.verify_identity:
                String rn = real_name.getText().toString().trim();
                String pn = pen_name.getText().toString().trim();
                String email = tv_email.getText().toString().trim();
                // All three texts are trimmed first, so input made only of spaces counts as empty
                // and shows the completion toast.
                if (!TextUtils.isEmpty(rn)
                        && !TextUtils.isEmpty(pn)
                        && !TextUtils.isEmpty(email)) {
                    if (!TextUtils.isEmpty(HprovideId) && !TextUtils.isEmpty(Ldistrictid) && !TextUtils.isEmpty(LcityId)) {
                        // The email format is checked only after every field is non-empty, and a
                        // bad address stops the flow before any request is built.
                        if (!ParmsUtil.emailFormat(email)) {
                            ToastUtils.showShort("请输入正确的邮箱地址!");
                            return;
                        }
                        // The request is not sent here; it is passed to VerifyIdentityFragment,
                        // with empty strings filling the positional arguments between the district
                        // id and the email.
                        ApplyPenmanRequest request = new ApplyPenmanRequest(
                                UserManager.getUserID(), rn, pn,
                                HprovideId, LcityId, Ldistrictid, "", "",
                                "", "",
                                "", email);

                        FragmentManagerUtils.add(activity, R.id.fl_content_main,
                                new VerifyIdentityFragment(request), true);
                        hideSoftInput();
                    } else {
                        ToastUtils.showShort("请个人籍贯信息!");
                        return;
                    }
                } else {
                    ToastUtils.showShort("请个人完善信息!");
                    return;
                }
                break;
        }
    }

    /**
     * 家乡
     *
     */
    public void liveCityChecked() {
        // Each call inflates a new view and reassigns the wheel, label and button fields, so
        // onChanged compares against the wheels of the latest dialog.
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);

        View mView = LayoutInflater.from(activity).inflate(
                R.layout.city_item_dailog_live, null);
        mprovince = (WheelView) mView.findViewById(R.id.mProvide);
        mCity = (WheelView) mView.findViewById(R.id.mCity);
        mDistrict = (WheelView) mView.findViewById(R.id.mDistrict);
        checkinfo = (TextView) mView.findViewById(R.id.checkedinfo);
        mConfirm = (Button) mView.findViewById(R.id.btn_Confirm);
        builder.setView(mView);
        builder.setCancelable(true);

        // Must run before the province adapter is set, since it fills mProvinceDatas.
        initAddressData();

        mprovince.setViewAdapter(new ArrayWheelAdapter<String>(activity,
                mProvinceDatas));
        mprovince.addChangingListener(this);
        mCity.addChangingListener(this);
        mDistrict.addChangingListener(this);
        // 设置可见条目数量
        mprovince.setVisibleItems(3);
        mCity.setVisibleItems(3);
        mDistrict.setVisibleItems(3);
        // Sets mCurrentProviceName and mCurrentCityName for the wheels' starting positions, so
        // confirming without scrolling still has names; mCurrentDistictName is not set by either
        // call.
        updateCities();
        updateDistrict();
        mConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Names are mapped back to ids by CityUtil lookups, because wheel positions refer
                // to the filtered name lists, not to ids.
                HprovideId = CityUtil.getProvideId(mCurrentProviceName);
                LcityId = CityUtil.getCityId(mCurrentCityName);

                List<String> temp = CityUtil.getAllDistrictname(LcityId);
                // If the city has districts and the current district name is not among them, the
                // first district is used. That covers a null name when the district wheel never
                // moved, and a name left from an earlier city. A city with no districts keeps the
                // name as it is.
                if (temp.size() != 0 && !temp.contains(mCurrentDistictName)) {
                    mCurrentDistictName = temp.get(0);
                }
                Ldistrictid = CityUtil.getDistrictid(mCurrentDistictName);

                // Example: province "A", city "A", district "D" gives "A D"; province "A", city
                // "B", district "D" gives "A B D".
                String info = creatResult(mCurrentProviceName, mCurrentCityName)
                        + mCurrentDistictName;
                tv_jiguan.setText(info);

                dialog.dismiss();
            }
        });

        dialog = builder.create();
        dialog.show();// 显示对话框

    }

    private String creatResult(String provinceresult, String cityresult) {
        // The else branch reads the fields rather than the parameters; the only caller passes
        // those same fields, so the result is identical.
        return TextUtils.equals(provinceresult, cityresult) ? provinceresult + " " : mCurrentProviceName + " " + mCurrentCityName + " ";
    }

    /**
     * 初始化地址数据
     */
    private void initAddressData() {
        // The database handle is stored in CityUtil's static field before any of the name queries
        // below use it.
        CityUtil.db = CityUtil.openDatabase(activity);
        mProvinceDatas = CityUtil.getAllProvideName();
        // The list is filtered by name, so province wheel positions index this shortened list, and
        // later lookups go through names.
        mProvinceDatas.remove("台湾省");
        mProvinceDatas.remove("澳门特别行政区");
        mProvinceDatas.remove("香港特别行政区");
        mProvinceDatas.remove("新疆维吾尔自治区");

    }

    /**
     * 根据当前的省，更新市WheelView的信息
     */
    private void updateCities() {
        int pCurrent = mprovince.getCurrentItem();
        mCurrentProviceName = mProvinceDatas.get(pCurrent);
        String id = CityUtil.getProvideId(mCurrentProviceName);
        mCitisDatas = CityUtil.getAllCityName(id);

        mCity.setViewAdapter(new ArrayWheelAdapter<String>(activity,
                mCitisDatas));
        // A province change always resets the city wheel to its first entry before the districts
        // are refilled.
        mCity.setCurrentItem(0);
        updateDistrict();
    }

    /**
     * 根据当前的省，更新市WheelView的信息
     */
    private void updateHomeCities() {
        int pCurrent = Homeprovince.getCurrentItem();
        HomeCurrentProviceName = mProvinceDatas.get(pCurrent);
        String id = CityUtil.getProvideId(HomeCurrentProviceName);
        mCitisDatas = CityUtil.getAllCityName(id);

        HomeCity.setViewAdapter(new ArrayWheelAdapter<String>(activity,
                mCitisDatas));
        // A stored district id, when present, is parsed as an int and used as this wheel's
        // position.
        if (!TextUtils.isEmpty(user.getDistrictID())) {
            int districtid = Integer.parseInt(user.getDistrictID());
            HomeCity.setCurrentItem(districtid);
        }
    }

    /**
     * 根据当前的城市,更新地区WheelView的信息
     */
    private void updateDistrict() {
        int pCurrent = mCity.getCurrentItem();
        // The city name comes from the wheel position indexed into mCitisDatas, so that list and
        // the city adapter must match.
        mCurrentCityName = mCitisDatas.get(pCurrent);

        String cityid = CityUtil.getCityId(mCurrentCityName);
        mDistictDatas = CityUtil.getAllDistrictname(cityid);
        mDistrict.setViewAdapter(new ArrayWheelAdapter<String>(activity,
                mDistictDatas));
        // The wheel goes back to the first district, but mCurrentDistictName stays unchanged; the
        // confirm handler corrects it later.
        mDistrict.setCurrentItem(0);

    }

    @Override
    public void onChanged(WheelView wheel, int oldValue, int newValue) {

        // Wheels are told apart by reference. A province change cascades into the cities and then
        // the districts, while checkinfo shows the path chosen so far, for example "P C D" once
        // the district wheel moves.
        if (wheel == mprovince) {
            mCurrentProviceName = mProvinceDatas.get(newValue);
            checkinfo.setText(mCurrentProviceName);
            updateCities();
        } else if (wheel == mCity) {
            mCurrentCityName = mCitisDatas.get(newValue);
            checkinfo.setText(mCurrentProviceName + " " + mCurrentCityName);
            updateDistrict();
        } else if (wheel == mDistrict) {
            mCurrentDistictName = mDistictDatas.get(newValue);
            checkinfo.setText(mCurrentProviceName + " " + mCurrentCityName
                    + " " + mCurrentDistictName);
        } else if (wheel == Homeprovince) {
            HomeCurrentProviceName = mProvinceDatas.get(newValue);
            checkHome.setText(HomeCurrentProviceName);
            updateHomeCities();
        } else if (wheel == HomeCity) {
            HomeCurrentCityName = mCitisDatas.get(newValue);
            checkHome.setText(HomeCurrentProviceName + " "
                    + HomeCurrentCityName);
        }
    }

    /**
     * Asks whether to give up editing: "continue" only closes this prompt, and "give up" finishes
     * the activity. The prompt is stored in the same dialog field as the place picker.
     */
    protected void alertDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setMessage("是否放弃对资料的编辑");
        builder.setPositiveButton("继续编辑", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {

                dialog.dismiss();
            }
        });
        builder.setNegativeButton("放弃", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                activity.finish();

            }
        });
        dialog = builder.show();

    }

}
