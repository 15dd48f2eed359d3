/*
 * Shows a three-wheel province, city and district picker in an AlertDialog and keeps the chosen
 * names and ids for the caller. createCityDialog must run before showCityDialog, since only it
 * builds the dialog field; it loads province names through CityUtil, preselects the province for
 * HprovideId and chains the city and district wheels. Turning a wheel reaches onChanged, which
 * stores the new name, updates the summary text and refills the wheels below it. Pressing confirm
 * resolves ids from names, builds the PCD text and notifies the listener, after which the getters
 * return the chosen values.
 */
package cc.selderix.mopin.util;

import android.app.AlertDialog;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import cc.selderix.mopin.R;
import cc.selderix.mopin.edit.CityUtil;

import java.util.List;

import kankan.wheel.widget.OnWheelChangedListener;
import kankan.wheel.widget.WheelView;
import kankan.wheel.widget.adapters.ArrayWheelAdapter;

public class DialogLiveCity  implements OnWheelChangedListener {
	private FragmentActivity activity;
	WheelView mprovince;
	WheelView mCity,mDistrict;
	TextView checkinfo;
	Button mConfirm;
	private List<String> mCitisDatas;
	private List<String> mDistictDatas;
	private List<String> mProvinceDatas;
	private	String mCurrentProviceName;
	private		String mCurrentCityName;
	private		String mCurrentDistictName;
	private String HomeCurrentProviceName;
	private String HomeCurrentCityName;
	String HprovideId;
	String Ldistrictid;
	String LcityId;
	TextView checkHome;
	WheelView Homeprovince,HomeCity;
	Button homeConfirm;

	/**
	 * The ids are kept as given; only HprovideId is read while the dialog is built, to preselect
	 * the province, and all three are overwritten when confirm is pressed.
	 */
	public DialogLiveCity(FragmentActivity activity,String HprovideId,String Ldistrictid,String LcityId,
			OnCityCheckResultListener onCityCheckResultListener) {
		super();
		this.activity = activity;
		this.HprovideId = HprovideId;
		this.Ldistrictid = Ldistrictid;
		this.LcityId = LcityId;
		this.onCityCheckResultListener = onCityCheckResultListener;
	}



	public DialogLiveCity(FragmentActivity activity,
			OnCityCheckResultListener onCityCheckResultListener) {
		// Starts from id "1" for province, district and city.
		this(activity,"1","1","1",onCityCheckResultListener);
	}


	
	/**
	 * Empty until confirm is pressed; then holds the province and city prefix from creatResult
	 * followed by the district name.
	 */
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



	private String PCD = "";
	
	public String getHprovideId() {
		return HprovideId;
	}



	public String getLdistrictid() {
		return Ldistrictid;
	}



	public String getLcityId() {
		return LcityId;
	}

	private OnCityCheckResultListener onCityCheckResultListener;

    public AlertDialog dialog;
	
	/**
	 * Called after confirm has stored the new ids and PCD and before the dialog is dismissed, so
	 * the getters already return the new selection.
	 */
	public interface OnCityCheckResultListener{
		public void onCityChecked();
	}

	public void createCityDialog(){
	
		liveCityChecked();  //创建对话框
	}

	public void showCityDialog(){
		dialog.show();
	}

	private void liveCityChecked() {
		final AlertDialog.Builder builder = new AlertDialog.Builder(activity);
		View v = LayoutInflater.from(activity).inflate(R.layout.city_item_dailog_live,
				null);
		mprovince = (WheelView) v.findViewById(R.id.mProvide);
		mCity = (WheelView) v.findViewById(R.id.mCity);
		mDistrict = (WheelView) v.findViewById(R.id.mDistrict);
		checkinfo = (TextView) v.findViewById(R.id.checkedinfo);
		// 确定按钮
		mConfirm = (Button) v.findViewById(R.id.btn_Confirm);
		builder.setView(v);
		builder.setCancelable(true);
		
		initAddressData();
		mprovince.setViewAdapter(new ArrayWheelAdapter<String>(activity,
				mProvinceDatas));
		mCurrentProviceName = CityUtil.getProvideName(HprovideId);
		// indexOf gives -1 when the name for HprovideId is not in the loaded province list.
		int index = mProvinceDatas.indexOf(mCurrentProviceName);
		
		mprovince.setCurrentItem(index);

		mprovince.addChangingListener(this);
		mCity.addChangingListener(this);
		mDistrict.addChangingListener(this);

		mprovince.setVisibleItems(3);
		mCity.setVisibleItems(3);
		mDistrict.setVisibleItems(3);
        
		// Fills the city wheel for the preselected province; updateCities itself also fills the
		// districts for the first city.
		updateCities();
		updateDistrict();

		mConfirm.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
					HprovideId = CityUtil.getProvideId(mCurrentProviceName);
					LcityId = CityUtil.getCityId(mCurrentCityName);
					// mCurrentDistictName is set only when the district wheel itself turns, so
					// after a province or city change it may name a district of another city; it
					// is checked against the chosen city's districts and falls back to the first
					// one, or to empty when the city has none.
					List<String> allDistrictname = CityUtil.getAllDistrictname(LcityId);
					if(allDistrictname==null ||allDistrictname.size()==0){
						mCurrentDistictName = "";
					}else {
						if(!allDistrictname.contains(mCurrentDistictName)){
							mCurrentDistictName = allDistrictname.get(0);
						}
					}
					// An empty district gives an empty district id instead of a lookup.
					if(TextUtils.isEmpty(mCurrentDistictName)){
						Ldistrictid = "";
					}else{
						Ldistrictid = CityUtil.getDistrictid(mCurrentDistictName);
					}
					
					// With province "P", city "C" and district "D" this gives "P C D"; when
					// province and city names are equal, "P", "P" and "D" give "P D".
					PCD = creatResult(mCurrentProviceName, mCurrentCityName)+mCurrentDistictName;
						
					
					onCityCheckResultListener.onCityChecked();
					dialog.dismiss();
			}
		});
		dialog = builder.create();
		
	}

	private void initAddressData() {
		
		// Stores the opened database in the static CityUtil.db before any name lookup in this
		// class is made.
		CityUtil.db = CityUtil.openDatabase(activity);
		mProvinceDatas = CityUtil.getAllProvideName();
	}

	/**
	 * 根据当前的省，更新市WheelView的信息
	 */
	private void updateCities() {

		// Reads the province from the wheel position, then resets the city wheel to its first item
		// and refills the districts for that city.
		int pCurrent = mprovince.getCurrentItem();
		mCurrentProviceName = mProvinceDatas.get(pCurrent);
		String provideId = CityUtil.getProvideId(mCurrentProviceName);
		mCitisDatas = CityUtil.getAllCityName(provideId);
		mCity.setViewAdapter(new ArrayWheelAdapter<String>(activity,
				mCitisDatas));
		mCity.setCurrentItem(0);

		updateDistrict();
		
	}

	/**
	 * Mirrors updateCities for the home wheels and shares mCitisDatas with the live-city wheels.
	 */
	private void updateHomeCities() {

		int pCurrent = Homeprovince.getCurrentItem();
		HomeCurrentProviceName = mProvinceDatas.get(pCurrent);
		String provideId = CityUtil.getProvideId(HomeCurrentProviceName);
		mCitisDatas = CityUtil.getAllCityName(provideId);
		HomeCity.setViewAdapter(new ArrayWheelAdapter<String>(activity,
				mCitisDatas));
		int index = mCitisDatas.indexOf(CityUtil.getCityName(LcityId));
		mCity.setCurrentItem(index);
	}
	private void updateDistrict() {

		// Reads the city from the wheel position; when the city has no districts the adapter is
		// still set but the wheel position is left as it is.
		int pCurrent = mCity.getCurrentItem();
		mCurrentCityName = mCitisDatas.get(pCurrent);
		String cityId = CityUtil.getCityId(mCurrentCityName);
		mDistictDatas = CityUtil.getAllDistrictname(cityId);
		if(mDistictDatas == null || mDistictDatas.size() <= 0 ){
			mDistrict.setViewAdapter(new ArrayWheelAdapter<String>(activity,
					mDistictDatas));
		}else{
			mDistrict.setViewAdapter(new ArrayWheelAdapter<String>(activity,
					mDistictDatas));
			mDistrict.setCurrentItem(0);
		}
	}
	
	private String creatResult(String province,String city){
		// Equal names give one name and a space, so "P" and "P" give "P "; otherwise the current
		// province and city fields are joined, giving "P C ".
		return  TextUtils.equals(province, city)?province+" ":mCurrentProviceName+" "+mCurrentCityName+" ";
	}

	@Override
	public void onChanged(WheelView wheel, int oldValue, int newValue) {
		// Wheels are told apart by identity, and each branch indexes the list that currently backs
		// that wheel with newValue.
		if (wheel == mprovince) {
			mCurrentProviceName = mProvinceDatas.get(newValue);
			checkinfo.setText(mCurrentProviceName);
			updateCities();

		} else if (wheel == mCity) {
			mCurrentCityName = mCitisDatas.get(newValue);
			checkinfo.setText(mCurrentProviceName + " "
					+ mCurrentCityName);
			updateDistrict();

		} else if (wheel == mDistrict) {
			mCurrentDistictName = mDistictDatas.get(newValue);
			checkinfo.setText(mCurrentProviceName + " "
					+ mCurrentCityName+" "+mCurrentDistictName);
		}else if (wheel == Homeprovince) {
			HomeCurrentProviceName = mProvinceDatas.get(newValue);
			checkHome.setText(HomeCurrentProviceName);
			updateHomeCities();
		} else if (wheel == HomeCity) {
			HomeCurrentCityName = mCitisDatas.get(newValue);
			checkHome.setText(HomeCurrentProviceName + " "
					+ HomeCurrentCityName);
		}
	}

}
