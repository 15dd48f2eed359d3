/*
 * Shows a bottom popup where the user picks a province and a city on two linked wheels and one of
 * five type tabs, then reports the choice through OnCityCheckResultListener. createCityDialog must
 * run before showCityDialog, because it inflates the layout and builds the PopupWindow that
 * showing and dismiss use. Province names come from CityUtil with an extra "全部" entry at the
 * front, and moving the province wheel reloads the city wheel through updateCities. On confirm,
 * the chosen names are turned back into IDs ("0" for "全部"), the combined text and a tab code are
 * stored in fields, and the listener is called so the caller can read them through the getters.
 */
package cc.selderix.mopin.util;

import android.graphics.drawable.BitmapDrawable;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.PopupWindow;
import android.widget.PopupWindow.OnDismissListener;
import android.widget.TextView;

import cc.selderix.mopin.R;
import cc.selderix.mopin.edit.CityUtil;
import cc.selderix.mopin.usermanager.UserManager;
import cc.selderix.utils.sdk.TypeFaceUtil;

import java.util.ArrayList;
import java.util.List;

import kankan.wheel.widget.OnWheelChangedListener;
import kankan.wheel.widget.WheelView;
import kankan.wheel.widget.adapters.ArrayWheelAdapter;

public class PopupWindowPenmanCity implements OnWheelChangedListener, OnClickListener {

    WheelView Homeprovince;
    WheelView HomeCity;
    TextView checkHome;
    Button homeConfirm;
    WheelView mprovince;
    WheelView mCity;
    PopupWindow pw;
    Button mConfirm;

    /**
     * 所有省
     */
    private List<String> mProvinceDatas;
    /**
     * 所有市
     */
    private List<String> mCitisDatas;

    /**
     * 当前省的名称
     */
    private String mCurrentProviceName = "全部";
    /**
     * 当前市的名称
     */
    private String mCurrentCityName = "全部";

    /**
     * Province and city IDs passed in by the caller, then overwritten on confirm; the confirm
     * handler writes "0" for them when "全部" is chosen.
     */
    String HprovideId;
    String LcityId;
    // 记录当前居住地选择的省份
    private String HomeCurrentProviceName;
    // 记录当前居住地选择的城市
    private String HomeCurrentCityName;

    // 记录当前选择的省市
    private String PCD = "";
    private OnCityCheckResultListener onCityCheckResultListener;
    private FragmentActivity activity;

    /**
     * Code of the selected type tab, "1" to "5"; it starts at "1", matching tv_da being selected
     * when the dialog is built.
     */
    private String selectPos = "1";

    public interface OnCityCheckResultListener {
        void onCityChecked();
    }

    private TextView tv_da;
    private TextView tv_ming;
    private TextView tv_shu;
    private TextView tv_sign;
    private TextView tv_public;
    
    /**
     * Opens the city database and starts with both IDs at "0"; the other constructor does not open
     * it here, but initAddressData opens it again when the dialog is created.
     */
    public PopupWindowPenmanCity(FragmentActivity activity, OnCityCheckResultListener onCityCheckResultListener) {
        CityUtil.openDatabase(activity);//数据库
        initParames(activity, "0", "0", onCityCheckResultListener);
    }


    public PopupWindowPenmanCity(FragmentActivity activity, String HprovideId, String LcityId,
                                OnCityCheckResultListener onCityCheckResultListener) {
        initParames(activity, HprovideId, LcityId, onCityCheckResultListener);
    }
    
    public void initParames(FragmentActivity activity, String HprovideId, String LcityId,
                     OnCityCheckResultListener onCityCheckResultListener) {
        this.activity = activity;
        this.HprovideId = HprovideId;
        this.LcityId = LcityId;
        this.onCityCheckResultListener = onCityCheckResultListener;
    }

    public String getPCD() {
        return PCD;
    }

    public String getSelectPos() {
        return selectPos;
    }

    public String getmCurrentProviceName() {
        return mCurrentProviceName;
    }

    public String getmCurrentCityName() {
        return mCurrentCityName;
    }

    public String getHprovideId() {
        return HprovideId;
    }

    public String getLcityId() {
        return LcityId;
    }

    /**
     * Each call inflates a fresh view and replaces pw, so it must come before showCityDialog and
     * dismiss have anything to act on.
     */
    public void createCityDialog() {
        liveCityChecked();
    }

    public void showCityDialog(View view) {
        pw.showAtLocation(view, Gravity.BOTTOM, 0, 0);
        pw.setFocusable(true);
    }

    /**
     * 选择常住城市
     */
    private void liveCityChecked() {

        View cityView = LayoutInflater.from(activity)
                .inflate(R.layout.homepage_dialog_penman, null);

        mprovince = (WheelView) cityView.findViewById(R.id.mProvide);
        mCity = (WheelView) cityView.findViewById(R.id.mCity);
        mConfirm = (Button) cityView.findViewById(R.id.btn_Confirm);
        Button tv_quxiao = (Button) cityView.findViewById(R.id.tv_quxiao);
        tv_da = (TextView) cityView.findViewById(R.id.tv_da);
        tv_ming = (TextView) cityView.findViewById(R.id.tv_ming);
        tv_shu = (TextView) cityView.findViewById(R.id.tv_shu);
        tv_sign = (TextView) cityView.findViewById(R.id.tv_sign);
        tv_public = (TextView) cityView.findViewById(R.id.tv_public);
        // TextUtils.equals gives false for a null state, so the tab is then hidden; INVISIBLE
        // keeps its space in the layout.
        if (TextUtils.equals(UserManager.getState(), "1")) {
            tv_public.setVisibility(View.VISIBLE);
        } else {
            tv_public.setVisibility(View.INVISIBLE);
        }
        TextView title = (TextView) cityView.findViewById(R.id.title);
        TextView address = (TextView) cityView.findViewById(R.id.address);
        TypeFaceUtil.setTypeFace(activity, "xiaobiaosongjt.ttf", title, address);


        // 点击事件
        tv_da.setOnClickListener(this);
        tv_ming.setOnClickListener(this);
        tv_shu.setOnClickListener(this);
        tv_sign.setOnClickListener(this);
        tv_public.setOnClickListener(this);

        tv_da.setSelected(true);

        // mProvinceDatas has to be filled here, before it is handed to the province adapter and
        // searched with indexOf.
        initAddressData();

        mprovince.setViewAdapter(new ArrayWheelAdapter<String>(activity, mProvinceDatas));
        // 设置默认显示省

        mCurrentProviceName = CityUtil.getProvideName(HprovideId);
        int index = mProvinceDatas.indexOf(mCurrentProviceName);
        mprovince.setCurrentItem(index);
        // 添加change事件
        mprovince.addChangingListener(this);
        // 添加change事件
        mCity.addChangingListener(this);
        mprovince.setVisibleItems(4);
        mCity.setVisibleItems(4);
        // The change listeners were attached after the province wheel was positioned, so that move
        // fired no event; this call fills the city wheel for the start province and resets the
        // city to its first entry.
        updateCities();

        mConfirm.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {

                // "全部" has no database row, so it maps to "0"; any other name is looked up to its
                // ID through CityUtil.
                if (mCurrentProviceName.equals("全部")) {
                    HprovideId = "0";
                } else {
                    HprovideId = CityUtil.getProvideId(mCurrentProviceName);
                }

                if (mCurrentCityName.equals("全部")) {
                    LcityId = "0";
                } else {
                    LcityId = CityUtil.getCityId(mCurrentCityName);
                }

                // Province and city joined by one space, for example "全部 全部" when nothing was
                // narrowed.
                PCD = mCurrentProviceName + " " + mCurrentCityName;
                // Tabs are checked in order da, ming, shu, sign; tv_public, or no tab selected at
                // all, gives "5".
                if (tv_da.isSelected()) {
                    selectPos = "1";
                } else if (tv_ming.isSelected()) {
                    selectPos = "2";
                } else if (tv_shu.isSelected()) {
                    selectPos = "3";
                } else if (tv_sign.isSelected()) {
                    selectPos = "4";
                } else {
                    selectPos = "5";
                }
                // Called without a null check, so both constructors need a non-null listener; the
                // caller reads the results through the getters before the popup closes.
                onCityCheckResultListener.onCityChecked();
                dismiss();
            }

        });
        tv_quxiao.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        // The last argument makes the popup focusable, so touches and the back key go to it while
        // it shows.
        pw = new PopupWindow(cityView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        // On older Android versions a PopupWindow needs a background drawable for outside touches
        // and the back key to close it.
        pw.setBackgroundDrawable(new BitmapDrawable());
        pw.setOutsideTouchable(true);
        pw.setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss() {
            }
        });
    }

    /**
     * Does nothing when the popup was never created or is already hidden.
     */
    public void dismiss() {
        if (pw != null && pw.isShowing()) {
            pw.dismiss();
        }
    }

    /**
     * 初始化省份数据
     */
    private void initAddressData() {
        CityUtil.db = CityUtil.openDatabase(activity);
        mProvinceDatas = CityUtil.getAllProvideName();
        // Puts "全部" at index 0, the position updateCities tests to skip the database lookup.
        mProvinceDatas.add(0, "全部");
        mProvinceDatas.remove("澳门特别行政区");
    }


    /**
     * 根据当前的省，更新市WheelView的信息
     */
    private void updateCities() {
        int pCurrent = mprovince.getCurrentItem();

        // Index 0 is the "全部" entry, so the city list becomes just ["全部"] with no query; any other
        // index loads that province's cities by its ID.
        if (pCurrent == 0) {
            mCurrentProviceName = mProvinceDatas.get(pCurrent);
            mCitisDatas = new ArrayList<>();
            mCitisDatas.add(0, "全部");
        } else {
            mCurrentProviceName = mProvinceDatas.get(pCurrent);
            String provideId = CityUtil.getProvideId(mCurrentProviceName);
            mCitisDatas = CityUtil.getAllCityName(provideId);
        }
        mCity.setViewAdapter(new ArrayWheelAdapter<String>(activity, mCitisDatas));

        // 设置默认显示市
        mCurrentCityName = mCitisDatas.get(0);
        // The city wheel always restarts at its first entry when the province changes, so
        // mCurrentCityName matches what the wheel shows.
        mCity.setCurrentItem(0);
    }


    /**
     * 根据当前居住地的省，更新市WheelView的信息
     */
    private void updateHomeCities() {
        // Replaces the shared mCitisDatas list, the same list the mCity branch of onChanged reads
        // from.
        int pCurrent = Homeprovince.getCurrentItem();
        HomeCurrentProviceName = mProvinceDatas.get(pCurrent);

        String provideId = CityUtil.getProvideId(HomeCurrentProviceName);
        mCitisDatas = CityUtil.getAllCityName(provideId);
        HomeCity.setViewAdapter(new ArrayWheelAdapter<String>(activity, mCitisDatas));

        // 设置默认显示市
        int index = mCitisDatas.indexOf(CityUtil.getCityName(LcityId));
        mCity.setCurrentItem(index);
    }


    @Override
    public void onChanged(WheelView wheel, int oldValue, int newValue) {
        // Wheels are told apart by reference, since this one listener is registered on each of
        // them.
        if (wheel == mprovince) {
            // updateCities reads the index from the wheel again and sets the same name, then
            // rebuilds the city list.
            mCurrentProviceName = mProvinceDatas.get(newValue);
            updateCities();
        } else if (wheel == mCity) {
            // newValue indexes the list that updateCities last loaded for the current province.
            mCurrentCityName = mCitisDatas.get(newValue);
        } else if (wheel == Homeprovince) {
            HomeCurrentProviceName = mProvinceDatas.get(newValue);
            checkHome.setText(HomeCurrentProviceName);
            updateHomeCities();
        } else if (wheel == HomeCity) {
            HomeCurrentCityName = mCitisDatas.get(newValue);
            checkHome.setText(HomeCurrentProviceName + " " + HomeCurrentCityName);
        }

    }

    @Override
    public void onClick(View v) {
        // The five type tabs share one handler; clicks from any other view are ignored.
        switch (v.getId()) {
            case R.id.tv_da:
                controlTypeSelected(v.getId());
                break;
            case R.id.tv_ming:
                controlTypeSelected(v.getId());
                break;
            case R.id.tv_shu:
                controlTypeSelected(v.getId());
                break;
            case R.id.tv_sign:
                controlTypeSelected(v.getId());
                break;
            case R.id.tv_public:
                controlTypeSelected(v.getId());
                break;
            default:
                break;
        }
    }

    private void controlTypeSelected(int resID) {
        // Selects only the tab whose ID matches and clears the rest, so the tabs act like a radio
        // group.
        tv_da.setSelected(resID == tv_da.getId());
        tv_ming.setSelected(resID == tv_ming.getId());
        tv_shu.setSelected(resID == tv_shu.getId());
        tv_sign.setSelected(resID == tv_sign.getId());
        tv_public.setSelected(resID == tv_public.getId());
    }
}
