/*
 * One step of a flow that fills an ApplyPenmanRequest: it collects an ID card number and photos of
 * the card's front and back. Tapping the front or back area opens a picture chooser, and the
 * chosen photo is uploaded. On success the photo's server id is kept in slot 0 or 1 of pictures,
 * and the matching ImageView is shown with the picture. Confirm checks the number and treats both
 * ImageViews being visible as proof that both uploads succeeded. It then writes the number and the
 * comma-joined picture ids into the shared request and adds CompleteBankFragment with that same
 * request. isLoading blocks new choosers while an upload is running.
 */
package cc.selderix.mopin.me;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import cc.selderix.mopin.R;
import cc.selderix.mopin.api.request.ApplyPenmanRequest;
import cc.selderix.mopin.api.request.FileUploadApi;
import cc.selderix.mopin.api.request.SaveUserPhotoRequest;
import cc.selderix.mopin.api.response.SamplePicData;
import cc.selderix.mopin.base.BaseApi;
import cc.selderix.mopin.base.BaseFragment;
import cc.selderix.mopin.base.BaseResponse;
import cc.selderix.mopin.usermanager.UserInfo;
import cc.selderix.mopin.usermanager.UserManager;
import cc.selderix.mopin.util.FragmentManagerUtils;
import cc.selderix.mopin.util.view.ImageFactory;
import cc.selderix.utils.sdk.ToastUtils;
import cc.selderix.utils.sdk.TypeFaceUtil;
import cc.selderix.utils.sdk.contentcheck.ParmsUtil;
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
import com.oruit.widget.messagedialog.MessageDialog;
import com.oruit.widget.title.TitleUtil;

import java.util.ArrayList;
import java.util.List;

public class VerifyIdentityFragment extends BaseFragment {

	@ViewInject(R.id.et_identity_number)
	private EditText et_identity_number;
	@ViewInject(R.id.iv_front)
	private ImageView iv_front;
	@ViewInject(R.id.iv_back)
	private ImageView iv_back;
	@ViewInject(R.id.bt_confirm)
	Button bt_confirm;
	/**
	 * Local path of the last chosen photo, set by the chooser callback and read by UpLoadPhoto and
	 * its success callback.
	 */
	private String imgUrl;
	/**
	 * Created on first use and reused for every later message.
	 */
	private MessageDialog alertDialog;
	/**
	 * Replaced each time a chooser opens; onActivityResult forwards results to the most recent
	 * one.
	 */
	private CutPicDialogUtils cutPic;
	/**
	 * Two fixed slots: index 0 holds the front photo and index 1 the back.
	 */
	private List<PictureBean> pictures;
	/**
	 * True from the start of an upload until either callback runs.
	 */
	private boolean isLoading = false;
	/**
	 * Request shared with the other steps; this screen sets its ID card fields and passes the same
	 * object on.
	 */
	private ApplyPenmanRequest applyPenmanRequest;

	public VerifyIdentityFragment(ApplyPenmanRequest applyPenmanRequest) {
		this.applyPenmanRequest = applyPenmanRequest;
	}

	@Override
	public View initView(LayoutInflater inflater) {
		view = inflater.inflate(R.layout.verify_identity_fragment, null);
		// Injection must precede initTitle, which uses bt_confirm.
		ViewUtils.inject(this, view);
		initTitle();
		initData();
		return view;
	}

	private void initTitle() {
		TitleUtil titleUtil = new TitleUtil(view);
		titleUtil.rl_container.setBackgroundColor(Color.WHITE);
		titleUtil.tv_title.setText("验证我的身份");
		titleUtil.tv_title.setTextColor(Color.BLACK);
		titleUtil.iv_left.setVisibility(View.VISIBLE);
		titleUtil.iv_left.setImageResource(R.drawable.arrow_left_grey);
		titleUtil.iv_left.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (!FragmentManagerUtils.back(activity, R.id.fl_content_main)) {
					activity.finish();
				}
			}
		});
		TypeFaceUtil.setTypeFace(activity, "xiaobiaosongjt.ttf",
				titleUtil.tv_title, bt_confirm);
	}

	private void initData() {
		// Both slots are filled up front so that get(0), get(1) and createPicIdParams always see
		// two entries.
		pictures = new ArrayList<PictureBean>(2);
		pictures.add(new PictureBean());
		pictures.add(new PictureBean());
	}

	@OnClick({ R.id.bt_confirm, R.id.ll_front, R.id.iv_front, R.id.ll_back,
			R.id.iv_back })
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.bt_confirm:
			switchToCompleteBankFragment();
			break;
		case R.id.ll_front:
			// Each tap target checks isLoading; ll_front and iv_front open slot 0, and ll_back and
			// iv_back open slot 1.
			if (isLoading) {
				ToastUtils.showShort("正在处理图片，请稍后操作");
				return;
			}
			showDialogTupian(0);
			break;
		case R.id.iv_front:
			if (isLoading) {
				ToastUtils.showShort("正在处理图片，请稍后操作");
				return;
			}
			showDialogTupian(0);
			break;
		case R.id.ll_back:
			if (isLoading) {
				ToastUtils.showShort("正在处理图片，请稍后操作");
				return;
			}
			showDialogTupian(1);
			break;
		case R.id.iv_back:
			if (isLoading) {
				ToastUtils.showShort("正在处理图片，请稍后操作");
				return;
			}
			showDialogTupian(1);
			break;
		default:
			break;

		}
	}

	private void switchToCompleteBankFragment() {
		String IDCard = et_identity_number.getText().toString().trim();
		if (TextUtils.isEmpty(IDCard)) {
			showAlertDialog("请输入身份证号!");
		} else if (!ParmsUtil.checkIDCard(IDCard)) {
			ToastUtils.showShort("身份证号码不正确!");
		} else {
			// The number is stored on the request before the photo checks, so it is already set
			// even when a photo is still missing.
			applyPenmanRequest.setIDCard(IDCard);
			// An ImageView is made VISIBLE only after a successful upload, so one still GONE means
			// that side has no server id yet.
			if (iv_front.getVisibility() == View.GONE) {
				showAlertDialog("请选择身份证正面照!");
			} else if (iv_back.getVisibility() == View.GONE) {
				showAlertDialog("请选择身份证背面照!");
			} else {
				// With ids "11" and "12" in the slots this yields "11,12".
				applyPenmanRequest.setIDCardPic(createPicIdParams(pictures));
				FragmentManagerUtils.add(getActivity(), R.id.fl_content_main,
						new CompleteBankFragment(applyPenmanRequest), true);
				hideSoftInput();
			}
		}
	}

	private void showDialogTupian(final int currentImage) {
		cutPic = new CutPicDialogUtils(activity, this);
		cutPic.shwoChooseDialog();
		cutPic.setOnChoosPicResultListener(new CutPicDialogUtils.OnChoosPicResultListener() {

			@Override
			public void onChoosPicResult(int result, String photo) {
				// -1 is the value of Activity.RESULT_OK; any other result leaves the slot
				// unchanged.
				if (result == -1) {
					imgUrl = photo;
					UpLoadPhoto(currentImage);
				}
			}
		});
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		cutPic.onActivityResult(requestCode, resultCode, data);
	}

	private void UpLoadPhoto(final int currentImage) {
		if (!NetWorkUtils.isConnectInternet(getActivity())) {
			ToastUtils.showShort("网络未链接，请检查网络设置");
			LoadingDailog.dismiss();
		} else {
			LoadingDailog.show(activity, "正在上传,请稍后...");
			// Set before the upload starts and cleared in both callbacks, so any reply re-enables
			// the choosers.
			isLoading = true;
			SaveUserPhotoRequest sr = new SaveUserPhotoRequest("" + UserManager.getUserID());
			new FileUploadApi().upload(imgUrl, sr.toJsonString(sr),
					new RequestCallBack<String>() {
						@Override
						public void onSuccess(
								ResponseInfo<String> responseInfo) {
							BaseResponse result = BaseResponse
									.getBaseResponse(responseInfo.result);
							LoadingDailog.dismiss();
							isLoading = false;
							// The msg is read as "flag|text"; with "1|text" the text after the bar
							// is shown.
							String[] split = result.getMsg().split("\\|");
							if ("1".equals(split[0])) {
								ToastUtils.showShort("" + split[1]);
							}
							if (result.getCode() == 1000) {
								// When getclazz1 gives null, neither the slot nor the ImageView
								// changes, so confirm still treats that side as missing.
								SamplePicData pd = SamplePicData.getclazz1(result.getData());
								if (pd != null) {
									// The preview bitmap is built from the local file at imgUrl,
									// not fetched from the server.
									Bitmap bitmap = ImageFactory.ratio(imgUrl, 720f, 720f);
									if (currentImage == 0) {
										PictureBean bean = pictures.get(0);
										bean.setImgUri(imgUrl);
										bean.setImgId(pd.getID());
										pictures.set(0, bean);
										iv_front.setVisibility(View.VISIBLE);
										iv_front.setImageBitmap(bitmap);
									} else {
										PictureBean bean = pictures.get(1);
										bean.setImgUri(imgUrl);
										bean.setImgId(pd.getID());
										pictures.set(1, bean);
										iv_back.setVisibility(View.VISIBLE);
										iv_back.setImageBitmap(bitmap);
									}
								}
							}
						}

						@Override
						public void onFailure(HttpException error, String msg) {
							LoadingDailog.dismiss();
							ToastUtils.showShort("上传图片失败!");
							isLoading = false;
						}
					});
		}
	}

	private String createPicIdParams(List<PictureBean> list) {
		// Each id is added with a leading comma, and the first character is then deleted, so "" +
		// ",11" + ",12" becomes "11,12".
		StringBuffer sb = new StringBuffer();
		for (int i = 0; i < list.size(); i++) {
			sb.append("," + list.get(i).getImgId());
		}
		sb.deleteCharAt(0);
		return sb.toString();
	}

	/**
	 * Checks the network, the ID card number and both photos again, then submits
	 * applyPenmanRequest itself. On 1000 the user type becomes "2" and ApplyPenmanResultFragment
	 * is shown; on 2000 a parameter-error toast appears.
	 */
	private void ApplyPenman() {
		if (!NetWorkUtils.isConnectInternet(getActivity())) {
			ToastUtils.showShort("网络未链接，请检查网络设置!");
		} else {
			String IDCard = et_identity_number.getText().toString().trim();
			if (TextUtils.isEmpty(IDCard)) {
				showAlertDialog("请输入身份证号!");
			} else if (!ParmsUtil.checkIDCard(IDCard)) {
				ToastUtils.showShort("身份证号码不正确!");
			} else if (iv_front.getVisibility() == View.GONE) {
				showAlertDialog("请选择身份证正面照!");
			} else if (iv_back.getVisibility() == View.GONE) {
				showAlertDialog("请选择身份证反面照!");
			} else {
				LoadingDailog.show(activity, "正在提交信息...");
				BaseApi.api(applyPenmanRequest, new RequestCallBack<String>() {
					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						LogUtils.i(responseInfo.result);
						BaseResponse response = BaseResponse.getBaseResponse(responseInfo.result);
						LoadingDailog.dismiss();
						if (TextUtils.equals(response.getMsgInt(), "1")) {
							ToastUtils.showShort(response.getMsgData());
						}
						if (response.getCode() == 1000) {
							// 更新user信息
							UserInfo user = UserManager.getUserInfo(activity);
							user.setUserType("2");
							UserManager.updateUserinfo(activity, user);
							FragmentManagerUtils.add(activity,R.id.fl_content_main,new ApplyPenmanResultFragment(), false);
						} else if (response.getCode() == 2000) {
							ToastUtils.showLong("逻辑错误或参数错误");
						}
					}

					@Override
					public void onFailure(HttpException error, String msg) {
						ToastUtils.showShort("请求失败!");
					}
				});
			}
		}
	}

	private void showAlertDialog(String str) {
		// The OK button only dismisses the dialog, and the cancel button is hidden, so each
		// message works as a single-button notice.
		if (alertDialog == null) {
			alertDialog = new MessageDialog(activity);
			alertDialog.getOkButton().setOnClickListener(
					new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							alertDialog.dismiss();
						}
					});
			alertDialog.setCancelButtonGone(true);
		}
		alertDialog.setMessage(str);
		alertDialog.show();
	}

	/**
	 * Keeps each slot's local image path and the id the server returned for it; createPicIdParams
	 * reads the ids.
	 */
	private class PictureBean {
		private String imgUri;
		private String imgId;

		public String getImgUri() {
			return imgUri;
		}

		public String getImgId() {
			return imgId;
		}

		public void setImgUri(String imgUri) {
			this.imgUri = imgUri;
		}

		public void setImgId(String imgId) {
			this.imgId = imgId;
		}
	}

}
