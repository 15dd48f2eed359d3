/*
 * Shows and edits the signed-in buyer's profile: avatar, nickname, sex, birthday, phone and home
 * area. initView inflates the layout, injects the annotated views and fills birthday, sex, avatar
 * and area from the UserInfo that UserManager returns. onResume reads that UserInfo again to
 * refresh phone, avatar and nickname once this screen is visible again. Sex, birthday and area are
 * edited in dialogs that send a request through BaseApi; the avatar goes through
 * CutPicDialogUtils, which needs onActivityResult forwarded to it, and then PhotoUploadApi. In
 * each case only a response code of 1000 updates the label, the shared user object and
 * UserManager's stored copy.
 */
package cc.selderix.mopin.me.buyer;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cc.selderix.mopin.R;
import cc.selderix.mopin.api.request.ChangeAreaRequest;
import cc.selderix.mopin.api.request.PhotoUploadApi;
import cc.selderix.mopin.api.request.SaveUserBirthdayRequest;
import cc.selderix.mopin.api.request.SaveUserPhotoRequest;
import cc.selderix.mopin.api.request.SaveUserSexRequest;
import cc.selderix.mopin.api.response.UploadImageResponce;
import cc.selderix.mopin.base.BaseApi;
import cc.selderix.mopin.base.BaseFragment;
import cc.selderix.mopin.base.BaseResponse;
import cc.selderix.mopin.edit.CityUtil;
import cc.selderix.mopin.login.LoginActivity;
import cc.selderix.mopin.me.NickNameFragement;
import cc.selderix.mopin.me.PhoneChangeFragement;
import cc.selderix.mopin.usermanager.UserInfo;
import cc.selderix.mopin.usermanager.UserManager;
import cc.selderix.mopin.util.DialogLiveCity;
import cc.selderix.mopin.util.DialogPic;
import cc.selderix.mopin.util.FragmentManagerUtils;
import cc.selderix.mopin.util.MyEventBus;
import cc.selderix.mopin.util.RoundImageLoaderUtil;
import cc.selderix.utils.sdk.ToastUtils;
import cc.selderix.utils.sdk.TypeFaceUtil;
import cc.selderix.utils.sdk.http.NetWorkUtils;
import cc.selderix.utils.ui.CutPicDialogUtils;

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

public class MeInfoBuyerFragment extends BaseFragment {

	@ViewInject(R.id.rl_me_exit)
	RelativeLayout rl_me_exit;

	@ViewInject(R.id.rl_me_birth)
	RelativeLayout rl_me_birth;

	@ViewInject(R.id.rl_me_phone)
	RelativeLayout rl_me_phone;

	@ViewInject(R.id.rl_me_sex)
	RelativeLayout rl_me_sex;

	@ViewInject(R.id.rl_me_city)
	RelativeLayout rl_me_city;

	@ViewInject(R.id.rl_me_avatar)
	RelativeLayout rl_me_avatar;

	@ViewInject(R.id.rl_me_nickname)
	RelativeLayout rl_me_nickname;

	@ViewInject(R.id.tv_me_birth)
	TextView tv_me_birth;

	@ViewInject(R.id.tv_me_sex)
	TextView tv_me_sex;

	@ViewInject(R.id.tv_me_city)
	TextView tv_me_city;

	@ViewInject(R.id.tv_me_nickname)
	TextView tv_me_nickname;

	@ViewInject(R.id.tv_me_phone)
	TextView tv_me_phone;

	@ViewInject(R.id.me_avatar)
	ImageView me_avatar;

	private String sex = "男";

	private DialogLiveCity dialogLiveCity;

	private DialogPic dialogPic;

	/**
	 * Area text shown in tv_me_city; set from CityUtil in initData and from the city dialog in
	 * onCityChecked, and written to the label only after the area request succeeds.
	 */
	private String PCD;

	/**
	 * yyyy-MM-dd string built by the date picker listener; it stays null until the user moves the
	 * picker, and as a field it keeps its value across later openings of the dialog.
	 */
	private String check_birthday;

	/**
	 * Shared by the birthday and sex dialogs; the sex dialog's own buttons dismiss through this
	 * field, so it must hold the dialog shown last.
	 */
	AlertDialog dialog;

	String bitthdayTime;

	/**
	 * Created anew on each avatar tap; onActivityResult forwards to whichever instance the last
	 * tap created.
	 */
	CutPicDialogUtils cutPic;

	/**
	 * Profile object read and changed by every callback; replaced by an empty UserInfo when
	 * UserManager has none stored.
	 */
	private UserInfo user;

	/**
	 * Photo path handed back by the picture chooser and passed to the upload.
	 */
	String imgUrl;

	@Override
	public View initView(LayoutInflater inflater) {
		view = inflater.inflate(R.layout.info_buyer_me_fragment, null);
		ViewUtils.inject(this, view);
		initTitle();
		initData();
		return view;
	}

	private void initData() {
		user = UserManager.getUserInfo(activity);
		// With no stored user the labels keep their layout defaults.
		if (user == null) {
			user = new UserInfo();
		} else {
			tv_me_birth.setText(user.getBirthday());
			// Sex is stored as "1" for 男 and "2" for 女; any other non-empty value shows 未选择, and
			// an empty one leaves the label as it is.
			if (!TextUtils.isEmpty(user.getSex())) {
				if (TextUtils.equals(user.getSex(), "1")) {
					tv_me_sex.setText("男");
				} else if (user.getSex().equals("2")) {
					tv_me_sex.setText("女");
				} else {
					tv_me_sex.setText("未选择");
				}

			}
			RoundImageLoaderUtil.getInstance(activity, 360).loadImage(
					user.getPhoto(), me_avatar);
			// Builds the area text from the three stored IDs.
			PCD = CityUtil.getAddressDetail(activity, user.getProvinceID(),
					user.getCityID(), user.getDistrictID());
			tv_me_city.setText(PCD);
		}

	}

	@Override
	public void onResume() {
		super.onResume();
		// Read again on each resume so changes saved through UserManager while another fragment
		// was on top show up here.
		user = UserManager.getUserInfo(activity);
		if (user == null) {
			user = new UserInfo();
		} else {
			LogUtils.i(user.toString());
			tv_me_phone.setText(user.getPhone());
			RoundImageLoaderUtil RoundImage = RoundImageLoaderUtil
					.getInstance(activity, 360);
			RoundImage.loadImage(user.getPhoto(), me_avatar);
			tv_me_nickname.setText(user.getNickName());
		}
	}

	private void initTitle() {
		TitleUtil titleUtil = new TitleUtil(view);
		titleUtil.tv_title.setText("个人信息");
		titleUtil.tv_title.setTextColor(Color.BLACK);
		titleUtil.iv_left.setVisibility(View.VISIBLE);
		titleUtil.iv_left.setImageResource(R.drawable.arrow_left_grey);
		titleUtil.iv_left.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// When back returns false the host activity is closed instead.
				if (!FragmentManagerUtils.back(activity,R.id.fl_content_main)) {
					activity.finish();
				}
			}
		});
		TypeFaceUtil.setTypeFace(activity, "xiaobiaosongjt.ttf",
				titleUtil.tv_title);
	}

	@OnClick({ R.id.rl_me_avatar, R.id.rl_me_nickname, R.id.rl_me_sex,
			R.id.rl_me_birth, R.id.rl_me_phone, R.id.rl_me_city, R.id.rl_me_exit })
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.rl_me_avatar:// 头像
			showDialog_tupian();
			break;
		case R.id.rl_me_nickname:// 昵称
			// The editor starts from the current label text, trimmed.
			FragmentManagerUtils
					.add(activity, R.id.fl_content_main,
							new NickNameFragement(tv_me_nickname.getText()
									.toString().trim()), false);
			break;
		case R.id.rl_me_sex:// 性别
			// The label text picks the preselected button: 女 selects the second, anything else the
			// first.
			optionSexDialog(tv_me_sex.getText().toString());
			break;
		case R.id.rl_me_birth:// 生日
			datePickerDialog();
			break;
		case R.id.rl_me_phone:// 手机
			FragmentManagerUtils.add(activity, R.id.fl_content_main,
					new PhoneChangeFragement(), false);
			break;
		case R.id.rl_me_city:
			// The dialog is built only once; later taps reuse it and its listener.
			initDialogLiveCity();
			dialogLiveCity.showCityDialog();
			break;
		case R.id.rl_me_exit:
			// Clears the session, opens the login screen in login mode and closes this activity.
			UserManager.logout(activity);
			Intent bye = LoginActivity.getIntent(activity);
			bye.putExtra("LoginType", LoginActivity.LoginType.login);
			startActivity(bye);
			activity.finish();
			break;
		default:
			break;
		}
	}

	private void showDialog_tupian() {
		cutPic = new CutPicDialogUtils(activity, this);
		cutPic.shwoChooseDialog();
		cutPic.setOnChoosPicResultListener(new CutPicDialogUtils.OnChoosPicResultListener() {
			@Override
			public void onChoosPicResult(int result, String photo) {
				// -1 matches Activity.RESULT_OK; only then is the avatar hidden and the upload
				// started, and it becomes visible again only when a 1000 response carries a parsed
				// image.
				if (result == -1) {
					imgUrl = photo;
					me_avatar.setVisibility(View.INVISIBLE);
					UpLoadPhoto();
				}
			}
		});
	}

	// 上传头像
	private void UpLoadPhoto() {
		// The request carries the user ID turned into a string by concatenation.
		if (NetWorkUtils.isConnectInternet(getActivity())) {
			LoadingDailog.show(activity, "正在上传图片", false);
			SaveUserPhotoRequest sr = new SaveUserPhotoRequest(""
					+ UserManager.getUserID());
			new PhotoUploadApi().upload(imgUrl, sr.toJsonString(sr),
					new RequestCallBack<String>() {

						@Override
						public void onSuccess(
								ResponseInfo<String> responseInfo) {
							BaseResponse result = BaseResponse
									.getBaseResponse(responseInfo.result);
							// The message is "flag|text": for "1|ok" the split gives ["1","ok"]
							// and "ok" is toasted; any other flag shows nothing.
							String[] split = result.getMsg().split("\\|");
							if ("1".equals(split[0])) {
								ToastUtils.showShort("" + split[1]);
							}
							// On 1000 the returned image URL is loaded into the avatar, saved on
							// the user, persisted, and posted on the default EventBus under
							// "userphoto".
							if (result.getCode() == 1000) {
								UploadImageResponce Responce = UploadImageResponce
										.getclazz(result.getData());
								if (Responce != null) {
									RoundImageLoaderUtil.getInstance(activity,
											360).loadImage(Responce.Image,
											me_avatar);
									me_avatar.setVisibility(View.VISIBLE);
									user.setPhoto(Responce.Image);
									UserManager.updateUserinfo(activity, user);
									EventBus.getDefault().post(
											new MyEventBus("userphoto",
													Responce.Image));
								}
							}
							// The loading dialog closes whatever code came back.
							LoadingDailog.dismiss();
						}

						@Override
						public void onFailure(HttpException error,
								String msg) {
							LoadingDailog.dismiss();
						}
					});
		} else {
			ToastUtils.showShort("网络未链接，请检查网络设置");
			LoadingDailog.dismiss();
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Lets the CutPicDialogUtils instance finish its pick or crop and call the listener set in
		// showDialog_tupian.
		cutPic.onActivityResult(requestCode, resultCode, data);
	}

	// 选择常住城市
	private void initDialogLiveCity() {
		if (dialogLiveCity == null) {
			// The dialog's initial selection comes from the user's stored IDs.
			dialogLiveCity = new DialogLiveCity(activity,
					user.getProvinceID(), user.getCityID(), user.getCityID(),
					new DialogLiveCity.OnCityCheckResultListener() {
						@Override
						public void onCityChecked() {
							// Copies the chosen text and IDs into fields before changeAreaRequest
							// reads them.
							PCD = dialogLiveCity.getPCD();
							HprovideId = dialogLiveCity.getHprovideId();
							LcityId = dialogLiveCity.getLcityId();
							Ldistrictid = dialogLiveCity.getLdistrictid();
							LoadingDailog.show(activity, "正在提交地址信息");
							changeAreaRequest();
						}
					});
			dialogLiveCity.createCityDialog();
		}
	}

	// 选择生日时间
	private void datePickerDialog() {
		AlertDialog.Builder Timebuilder = new AlertDialog.Builder(activity);
		View TimeView = LayoutInflater
				.from(activity).inflate(R.layout.my_date_picker_dialog,
						null);
		// Defaults to 1980-01-01; month is kept 1-based here, hence month - 1 when initialising
		// the picker.
		int year = 1980;
		int month = 1;
		int dayOfMonth = 1;
		DatePicker datepicker = (DatePicker) TimeView
				.findViewById(R.id.datePicker1);
		Timebuilder.setView(TimeView);
		Timebuilder.setCancelable(true);
		// Dates after now can't be picked.
		datepicker.setMaxDate(System.currentTimeMillis());
		// The stored birthday is split on '-': "1992-07-15" gives 1992, 7, 15, and the picker
		// starts at month index 6.
		if (!TextUtils.isEmpty(user.getBirthday())) {
			String[] day = user.getBirthday().split("-");
			year = Integer.parseInt(day[0]);
			month = Integer.parseInt(day[1]);
			dayOfMonth = Integer.parseInt(day[2]);
		}
		datepicker.init(year, month - 1, dayOfMonth,
				new DatePicker.OnDateChangedListener() {

					@Override
					public void onDateChanged(DatePicker view, int year,
							int monthOfYear, int dayOfMonth) {
						// monthOfYear is zero-based
						if (monthOfYear + 1 < 10) {
							// Pads month and day to two digits: year 1992, monthOfYear 2, day 5
							// gives "1992-03-05".
							check_birthday = year + "-" + 0 + (monthOfYear + 1)
									+ "-";
						} else {
							check_birthday = year + "-" + (monthOfYear + 1)
									+ "-";
						}
						if (dayOfMonth < 10) {
							check_birthday += "0" + dayOfMonth;
						} else {
							check_birthday += dayOfMonth + "";
						}
					}
				});
		Timebuilder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				// With no picker change nothing is sent and the label is reset to the stored
				// birthday.
				if (TextUtils.isEmpty(check_birthday)) {
					tv_me_birth.setText(user.getBirthday());
				} else {
					tv_me_birth.setText(check_birthday);
					LoadingDailog.show(activity, "正在提交生日信息");
					SaveUserBirthday(UserManager.getUserID(), check_birthday);
					dialog.dismiss();
				}
			}
		});
		Timebuilder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});
		dialog = Timebuilder.show();
	}

	// 生日提交网络
	private void SaveUserBirthday(String UserID, String Birthday) {
		if (NetWorkUtils.isConnectInternet(getActivity())) {
			// Final copy so the callback can store the date that was sent.
			final String bir = Birthday;
			SaveUserBirthdayRequest request = new SaveUserBirthdayRequest(
					UserID, Birthday);
			BaseApi.api(request, new RequestCallBack<String>() {
				@Override
				public void onSuccess(ResponseInfo<String> responseInfo) {
					LogUtils.i(responseInfo.result);
					BaseResponse response = BaseResponse
							.getBaseResponse(responseInfo.result);
					LoadingDailog.dismiss();
					// A message flag of "1" means the server text is shown as a toast.
					if (TextUtils.equals(response.getMsgInt(), "1")) {
						ToastUtils.showShort(response.getMsgData());
					}
					// 1000 saves the date on the label, the user and UserManager; 2000 shows a
					// data error; any other code only closes the loading dialog.
					if (response.getCode() == 1000) {
						tv_me_birth.setText(bir);
						user.setBirthday(bir);
						LogUtils.i(user.toString());
						UserManager.updateUserinfo(activity, user);
					} else if (response.getCode() == 2000) {
						LoadingDailog.dismiss();
						ToastUtils.showLong("数据错误");
					}
				}

				@Override
				public void onFailure(HttpException error, String msg) {
					LoadingDailog.dismiss();
					ToastUtils.showShort("请求失败");
				}
			});
		} else {
			ToastUtils.showShort("网络未链接，请检查网络设置");
			LoadingDailog.dismiss();
		}
	}

	// 点击性别后自定义对话框选择性别
	private void optionSexDialog(String sex) {
		// The layout brings its own cancel and confirm buttons, so the dialog closes through the
		// dialog field rather than builder buttons.
		AlertDialog.Builder builder = new AlertDialog.Builder(activity);
		View sexView = LayoutInflater.from(activity).inflate(
				R.layout.sex_choose_dialog_center, null);
		RadioGroup radioGroup = (RadioGroup) sexView.findViewById(R.id.rg_sex);
		final RadioButton rb1 = (RadioButton) radioGroup
				.findViewById(R.id.nan);
		final RadioButton rb2 = (RadioButton) radioGroup.findViewById(R.id.nv);
		Button bt1 = (Button) sexView.findViewById(R.id.quxiao);
		Button bt2 = (Button) sexView.findViewById(R.id.queding);
		builder.setView(sexView);
		if ("女".equals(sex)) {
			rb2.setChecked(true);
			rb1.setChecked(false);
		} else {
			rb2.setChecked(false);
			rb1.setChecked(true);
		}
		// Each button unchecks the other, so exactly one stays checked.
		rb1.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				rb2.setChecked(false);
			}
		});
		rb2.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				rb1.setChecked(false);
			}
		});
		bt1.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		bt2.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Maps 男 to "1" and 女 to "2", the codes initData decodes.
				int c_sex = 1;
				if (rb2.isChecked()) {
					c_sex = 2;
				}
				SaveUserSex(UserManager.getUserID(), c_sex + "");
				dialog.dismiss();
			}
		});
		dialog = builder.create();
		dialog.show();
	}

	private void SaveUserSex(String UserID, final String Sex) {
		// Without a network only a toast is shown; the dialog has already closed.
		if (NetWorkUtils.isConnectInternet(getActivity())) {
			SaveUserSexRequest request = new SaveUserSexRequest(UserID, Sex);
			BaseApi.api(request, new RequestCallBack<String>() {
				@Override
				public void onSuccess(ResponseInfo<String> responseInfo) {
					LogUtils.i(responseInfo.result);
					BaseResponse response = BaseResponse
							.getBaseResponse(responseInfo.result);
					LoadingDailog.dismiss();
					if (TextUtils.equals(response.getMsgInt(), "1")) {
						ToastUtils.showShort(response.getMsgData());
					}
					if (response.getCode() == 1000) {
						// The label is rebuilt from the code that was sent, not from the response.
						tv_me_sex.setText("1".equals(Sex) ? "男" : "女");
						user.setSex(Sex);
						UserManager.updateUserinfo(activity, user);
					} else if (response.getCode() == 2000) {
						LoadingDailog.dismiss();
						ToastUtils.showLong("数据错误");
					}
				}

				@Override
				public void onFailure(HttpException error, String msg) {
					LoadingDailog.dismiss();
					ToastUtils.showShort("请求失败");
				}
			});
		} else {
			ToastUtils.showShort("网络未链接，请检查网络设置");
		}
	}

	/**
	 * Area IDs written by the city dialog callback and read by changeAreaRequest.
	 */
	private String HprovideId;
	private String LcityId;
	private String Ldistrictid;

	private void changeAreaRequest() {

		if (NetWorkUtils.isConnectInternet(getActivity())) {
			// Snapshots the IDs so the callback stores the ones that were sent even if the dialog
			// changes the fields before the response arrives.
			final String provinceId = HprovideId;
			final String cityId = LcityId;
			final String districtId = Ldistrictid;
			ChangeAreaRequest request = new ChangeAreaRequest(
					UserManager.getUserID(), HprovideId, LcityId, Ldistrictid);
			BaseApi.api(request, new RequestCallBack<String>() {
				@Override
				public void onSuccess(ResponseInfo<String> responseInfo) {
					LogUtils.i(responseInfo.result);
					BaseResponse response = BaseResponse
							.getBaseResponse(responseInfo.result);
					LoadingDailog.dismiss();
					// Here the server message is toasted only on 1000, and the data-error code
					// checked is 2100.
					if (response.getCode() == 1000) {
						if (TextUtils.equals(response.getMsgInt(), "1")) {
							ToastUtils.showShort(response.getMsgData());
						}
						tv_me_city.setText(PCD);
						user.setProvinceID(provinceId);
						user.setCityID(cityId);
						user.setDistrictID(districtId);
						UserManager.updateUserinfo(activity, user);
					} else if (response.getCode() == 2100) {
						LoadingDailog.dismiss();
						ToastUtils.showLong("数据错误");
					}
				}

				@Override
				public void onFailure(HttpException error, String msg) {
					LoadingDailog.dismiss();
					ToastUtils.showShort("请求失败");
				}
			});
		} else {
			ToastUtils.showShort("网络未链接，请检查网络设置");
			LoadingDailog.dismiss();
		}
	}
}
