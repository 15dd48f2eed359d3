/*
 * Builds a bottom-anchored, full-width dialog with three linked wheels for choosing province, city
 * and district from the CityUtil database, and reports the choice through a listener.
 * createCityDialog must run before showCityDialog, because it is what creates the dialog. Turning
 * the province wheel reloads the city list, which reloads the district list. Confirming maps the
 * chosen names back to ids, builds the PCD text and calls onCityChecked, after which the getters
 * return the result.
 */
package cc.selderix.mopin.util;

import android.app.AlertDialog;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import cc.selderix.mopin.R;
import cc.selderix.mopin.edit.CityUtil;

import java.util.List;

import kankan.wheel.widget.OnWheelChangedListener;
import kankan.wheel.widget.WheelView;
import kankan.wheel.widget.adapters.ArrayWheelAdapter;

public class DialogAddressCity implements OnWheelChangedListener {
	WheelView Homeprovince, HomeCity;
	TextView tv_quxiao, tv_confirm;
	WheelView mprovince, mCity, mDistrict;
	private List<String> mProvinceDatas;
	private List<String> mCitisDatas;
	private List<String> mDistictDatas;
	private String HomeCurrentProviceName;
	private String HomeCurrentCityName;
	/** 保存省市区信息. */
	private String PCD = "";

	private String mCurrentProviceName;
	private String mCurrentCityName;
	private String mCurrentDistictName;

	/**
	 * The ids passed to the constructor decide the initial province position and are replaced on
	 * confirm with the ids of the chosen names.
	 */
	String HprovideId;
	String Ldistrictid;
	String LcityId;

	public AlertDialog dialog;
	private FragmentActivity activity;
	private OnCityCheckResultListener onCityCheckResultListener;

	public String getPCD() {
		return PCD;
	}

	public String getmCurrentProviceName() {
		return mCurrentProviceName;
	}

	public String getmCurrentCityName() {
		return mCurrentCityName;
	}

	public String getmCurrentDistictName() {
		return mCurrentDistictName;
	}

	public String getHprovideId() {
		return HprovideId;
	}

	public String getLdistrictid() {
		return Ldistrictid;
	}

	public String getLcityId() {
		return LcityId;
	}

	/**
	 * Starts with every id set to "1".
	 */
	public DialogAddressCity(FragmentActivity activity, OnCityCheckResultListener onCityCheckResultListener) {
		this(activity, "1", "1", "1", onCityCheckResultListener);
	}

	public DialogAddressCity(FragmentActivity activity, String HprovideId,
			String Ldistrictid, String LcityId,
			OnCityCheckResultListener onCityCheckResultListener) {
		this.activity = activity;
		this.HprovideId = HprovideId;
		this.Ldistrictid = Ldistrictid;
		this.LcityId = LcityId;
		this.onCityCheckResultListener = onCityCheckResultListener;
	}

	/**
	 * 创建省市区选择对话框。
	 */
	public void createCityDialog() {
		liveCityChecked();
	}

	/**
	 * 显示弹框
	 */
	public void showCityDialog() {
		// dialog stays null until createCityDialog has run, so this must not be called first.
		dialog.show();
	}

	/**
	 * 构建省市区选择对话框。
	 */
	private void liveCityChecked() {
		final AlertDialog.Builder builder = new AlertDialog.Builder(activity);
		View cityView = LayoutInflater.from(activity).inflate(R.layout.city_item_dailog_address, null);

		mprovince = (WheelView) cityView.findViewById(R.id.mProvide);
		mCity = (WheelView) cityView.findViewById(R.id.mCity);
		mDistrict = (WheelView) cityView.findViewById(R.id.mDistrict);

		tv_quxiao = (TextView) cityView.findViewById(R.id.tv_quxiao);
		tv_confirm = (TextView) cityView.findViewById(R.id.tv_Confirm);
		builder.setView(cityView);
		builder.setCancelable(true);

		// The province list must be loaded before the adapter is built and before the initial
		// position is looked up.
		initAddressData();
		mprovince.setViewAdapter(new ArrayWheelAdapter<String>(activity, mProvinceDatas));
		mCurrentProviceName = CityUtil.getProvideName(HprovideId);
		// indexOf returns -1 when the name is not in the list, for example if it is one of the
		// four provinces removed in initAddressData.
		int index = mProvinceDatas.indexOf(mCurrentProviceName);
		mprovince.setCurrentItem(index);

		mprovince.addChangingListener(this);

		mCity.addChangingListener(this);

		mDistrict.addChangingListener(this);

		mprovince.setVisibleItems(3);
		mCity.setVisibleItems(3);
		mDistrict.setVisibleItems(3);
		// Fills the city and district wheels for the initial province, each reset to its first
		// entry.
		updateCities();
		updateDistrict();

		tv_confirm.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Converts the chosen names back to ids at confirm time, since the wheels only
				// track names.
				HprovideId = CityUtil.getProvideId(mCurrentProviceName);

				LcityId = CityUtil.getCityId(mCurrentCityName);

				List<String> allDistrictname = CityUtil.getAllDistrictname(LcityId);

				// mCurrentDistictName is set only when the district wheel is turned, so if the
				// user never moved it the name is null, is not in the list, and the first district
				// of the chosen city is used; with an empty list the name is kept as it is.
				if (allDistrictname.size() != 0) {
					if (!allDistrictname.contains(mCurrentDistictName)) {
						mCurrentDistictName = allDistrictname.get(0);
					}
				}

				Ldistrictid = CityUtil.getDistrictid(mCurrentDistictName);

				// For province "P", city "C" and district "D" this gives "P C D"; when the
				// province and city names are equal, for example both "X", it gives "X D".
				PCD = creatResult(mCurrentProviceName, mCurrentCityName) + mCurrentDistictName;
				// The listener runs after the ids and PCD are set, so it can read them through the
				// getters; cancelling never calls it.
				onCityCheckResultListener.onCityChecked();
				dialog.dismiss();
			}
		});
		tv_quxiao.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});

		// The window can only be adjusted after create, which is why gravity, animation and width
		// are set here rather than on the builder.
		dialog = builder.create();
		Window window = dialog.getWindow();
		window.setGravity(Gravity.BOTTOM);
		window.setWindowAnimations(R.style.dialog_city);
		WindowManager windowManager = dialog.getWindow().getWindowManager();
		Display display = windowManager.getDefaultDisplay();
		WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
		// Matching the display width together with bottom gravity makes the dialog a full-width
		// bottom sheet.
		lp.width = display.getWidth(); // 设置宽度
		dialog.getWindow().setAttributes(lp);
	}

	private void initAddressData() {
		// Assigns the opened database to the static CityUtil.db before the queries that follow.
		CityUtil.db = CityUtil.openDatabase(activity);
		mProvinceDatas = CityUtil.getAllProvideName();
		// remove(Object) drops the first matching name and does nothing if the name is absent, so
		// these four provinces never appear on the wheel.
		mProvinceDatas.remove("台湾省");
		mProvinceDatas.remove("澳门特别行政区");
		mProvinceDatas.remove("香港特别行政区");
		mProvinceDatas.remove("新疆维吾尔自治区");
	}

	/**
	 * 更新市列表 .
	 */
	private void updateCities() {
		// Takes the province from the wheel's position, reloads its cities, resets the city wheel
		// to the first entry, and then rebuilds the districts for that city.
		int pCurrent = mprovince.getCurrentItem();
		mCurrentProviceName = mProvinceDatas.get(pCurrent);
		String provideId = CityUtil.getProvideId(mCurrentProviceName);
		mCitisDatas = CityUtil.getAllCityName(provideId);
		mCity.setViewAdapter(new ArrayWheelAdapter<String>(activity, mCitisDatas));
		mCity.setCurrentItem(0);
		updateDistrict();
	}

	/**
	 * Fills HomeCity with the cities of the province selected on Homeprovince, storing the list in
	 * mCitisDatas.
	 */
	private void updateHomeCities() {
		int pCurrent = Homeprovince.getCurrentItem();
		HomeCurrentProviceName = mProvinceDatas.get(pCurrent);
		String provideId = CityUtil.getProvideId(HomeCurrentProviceName);
		mCitisDatas = CityUtil.getAllCityName(provideId);
		HomeCity.setViewAdapter(new ArrayWheelAdapter<String>(activity, mCitisDatas));
		int index = mCitisDatas.indexOf(CityUtil.getCityName(LcityId));
		mCity.setCurrentItem(index);
	}

	/**
	 * 更新县
	 */
	private void updateDistrict() {
		// Resets the district wheel to its first entry but leaves mCurrentDistictName unchanged;
		// the confirm handler checks that name against the chosen city's districts.
		int pCurrent = mCity.getCurrentItem();
		mCurrentCityName = mCitisDatas.get(pCurrent);
		String cityId = CityUtil.getCityId(mCurrentCityName);
		mDistictDatas = CityUtil.getAllDistrictname(cityId);
		mDistrict.setViewAdapter(new ArrayWheelAdapter<String>(activity, mDistictDatas));
		mDistrict.setCurrentItem(0);
	}

	/**
	 * 根据省与市生成结果
	 * 如 省与市一致那么返回"省 "，如果省与市不一致那么返回"省 市 "
	 * @param province 省
	 * @param city 市
	 */
	private String creatResult(String province, String city) {
		// TextUtils.equals compares the two names null-safely. Otherwise it joins the current
		// province and city fields, which at the only call site hold the same values as the
		// arguments.
		if (TextUtils.equals(province, city)) {
			return province + " ";
		}
		return mCurrentProviceName + " " + mCurrentCityName + " ";
	}

	@Override
	public void onChanged(WheelView wheel, int oldValue, int newValue) {
		// Wheels are matched by identity, so each change only cascades downward: province reloads
		// cities and districts, city reloads districts, district only records its name.
		if (wheel == mprovince) {
			mCurrentProviceName = mProvinceDatas.get(newValue);
			updateCities();
		} else if (wheel == mCity) {
			mCurrentCityName = mCitisDatas.get(newValue);
			updateDistrict();
		} else if (wheel == mDistrict) {
			mCurrentDistictName = mDistictDatas.get(newValue);
		} else if (wheel == Homeprovince) {
			HomeCurrentProviceName = mProvinceDatas.get(newValue);
			updateHomeCities();
		} else if (wheel == HomeCity) {
			HomeCurrentCityName = mCitisDatas.get(newValue);
		}
	}

	/**
	 * Called once per confirm, after the result fields are set.
	 */
	public interface OnCityCheckResultListener {
		public void onCityChecked();
	}
}
