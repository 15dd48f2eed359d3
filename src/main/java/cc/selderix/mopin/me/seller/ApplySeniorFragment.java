/*
 * Drives a form for applying to become a calligraphy master (书法名家): the user writes a description
 * and attaches up to three pictures each to an achievements row and a representative-works row,
 * then submits. Tapping an add view records the active row in selectedItem and opens a bottom
 * dialog that starts the camera or the gallery. onActivityResult checks the file type, UpLoadPhoto
 * sends the file, and on success showSelectedPic appends the bitmap and the returned id to that
 * row's parallel lists and redraws the row. Tapping a thumbnail opens ApplySeniorPicFragment,
 * which reads the static bitmap lists and posts an EventBus event that onEventMainThread turns
 * into a deletion; submitting sends the comma-joined id strings and, when the server accepts,
 * opens the result page.
 */
package cc.selderix.mopin.me.seller;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;

import cc.selderix.mopin.R;
import cc.selderix.mopin.api.request.ApplySeniorRequest;
import cc.selderix.mopin.api.request.FileUploadApi;
import cc.selderix.mopin.api.request.SavePicRequest;
import cc.selderix.mopin.api.response.SamplePicData;
import cc.selderix.mopin.base.BaseApi;
import cc.selderix.mopin.base.BaseFragment;
import cc.selderix.mopin.base.BaseResponse;
import cc.selderix.mopin.usermanager.UserInfo;
import cc.selderix.mopin.usermanager.UserManager;
import cc.selderix.mopin.util.FragmentManagerUtils;
import cc.selderix.mopin.util.MyEventBus;
import cc.selderix.mopin.util.view.ImageFactory;
import cc.selderix.utils.sdk.ToastUtils;
import cc.selderix.utils.sdk.TypeFaceUtil;
import cc.selderix.utils.sdk.file.FileConstant;
import cc.selderix.utils.sdk.file.FileUtil;
import cc.selderix.utils.sdk.http.NetWorkUtils;
import cc.selderix.utils.ui.PicDialogUtils;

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

import de.greenrobot.event.EventBus;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 申请成为书法名家
 * 
 */
public class ApplySeniorFragment extends BaseFragment {

	/**
	 * Values for selectedItem and for the selectItem passed between this form and the picture
	 * page: 0 is the achievements row and 1 the representative-works row. Elsewhere in the file
	 * the same codes appear as literal 0.
	 */
	private static final int ACHIEVEMENT_SELECT = 0;
	private static final int PERWORKS_SELECT = 1;

	/**
	 * Row that the next uploaded picture joins. It is set when an add view is tapped and read in
	 * showSelectedPic once the upload returns, so it must not change between picking a picture and
	 * the upload's reply.
	 */
	private int selectedItem = 0;

	/** 书法成就的图片 */
	public static List<Bitmap> achievementPic = new ArrayList<Bitmap>();
	/** 代表作品的图片 */
	public static List<Bitmap> perworksPic = new ArrayList<Bitmap>();

	/**
	 * Local file path of the picture being uploaded; onActivityResult sets it, and both the upload
	 * and the bitmap decode after success read it.
	 */
	private String imgUrl = "";
	/**
	 * File name the camera writes to. It is renewed from the clock each time the picker dialog
	 * opens, so onActivityResult can find the shot under the same name.
	 */
	private String photo_name;
	private PicDialogUtils dialogPic;

	/**
	 * Server ids of uploaded pictures, kept parallel to achievementPic and perworksPic: position i
	 * in an id list belongs to the bitmap at position i. That is why every addition and removal
	 * touches both lists together.
	 */
	private List<String> achievementId = new ArrayList<String>();
	private List<String> perWorksId = new ArrayList<String>();

	/** 书法成就的图片的id集合字符串 */
	private String achievementParams = "";
	/** 代表作品的图片的id集合字符串 */
	private String perWorksParams = "";
	@ViewInject(R.id.et_chengjiu)
	private EditText et_chengjiu;
	@ViewInject(R.id.ll_achievement)
	private LinearLayout ll_achievement;// 显示成就图片的
	@ViewInject(R.id.ll_sample)
	private LinearLayout ll_sample;// 显示代表图片的
	@ViewInject(R.id.iv_achievement)
	private ImageView iv_achievement;// 添加图片
	@ViewInject(R.id.iv_sample)
	private ImageView iv_sample;// 添加图片
	@ViewInject(R.id.btn_submit)
	private Button btn_submit;// 提交

	private MessageDialog alertDialog;

	@Override
	public View initView(LayoutInflater inflater) {
		view = inflater.inflate(R.layout.apply_senior_fragment, null);
		// Injection fills the @ViewInject fields, so it must run before initTitle and initData,
		// which use btn_submit and the add views.
		ViewUtils.inject(this, view);
		initTitle();
		initData();
		return view;
	}

	// 初始化标题
	private void initTitle() {
		TitleUtil titleUtil = new TitleUtil(view);
		titleUtil.tv_title.setText("申请成为书法名家");
		titleUtil.tv_title.setTextColor(Color.BLACK);
		titleUtil.iv_left.setVisibility(View.VISIBLE);
		titleUtil.iv_left.setImageResource(R.drawable.arrow_left_grey);
		titleUtil.iv_left.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				// Pops the fragment stack of fl_content_main; when nothing can be popped, the
				// hosting activity is closed instead.
				if (!FragmentManagerUtils.back(activity, R.id.fl_content_main)) {
					activity.finish();
				}
			}
		});
		TypeFaceUtil.setTypeFace(activity, "xiaobiaosongjt.ttf",
				titleUtil.tv_title, btn_submit);
	}

	private void initData() {
		// The picture lists are static (ApplySeniorPicFragment reads them); each visit of the form
		// starts without pictures, as its id lists do.
		achievementPic.clear();
		perworksPic.clear();
		// The add views go through MyOnClickListener, but their ids send them to the picker
		// branch, so the index and row given here are not used for them.
		iv_achievement.setOnClickListener(new MyOnClickListener(0, 0));
		iv_sample.setOnClickListener(new MyOnClickListener(0, 1));
		// Registering lets onEventMainThread receive deletions posted by ApplySeniorPicFragment;
		// onDestroy undoes it.
		EventBus.getDefault().register(this);
	}

	/**
	 * 跳转到下一级别页面
	 */
	private void switchToNext(int index, int selectItem) {
		// The preview page gets the tapped position and row as arguments and looks the bitmap up
		// in the static lists, so that position is valid only while the lists stay unchanged.
		Fragment fragment = new ApplySeniorPicFragment();
		Bundle bundle = new Bundle();
		bundle.putInt("index", index);
		bundle.putInt("selectItem", selectItem);
		fragment.setArguments(bundle);
		FragmentManagerUtils.add(activity, R.id.fl_content_main, fragment,
				false);
	}

	private void showDialogTupian() {
		photo_name = System.currentTimeMillis() + ".jpg";
		View inflate = activity.getLayoutInflater().inflate(
				R.layout.photo_choose_dialog, null);
		Button btn_tulu = (Button) inflate.findViewById(R.id.tuku);
		Button btn_paizhao = (Button) inflate.findViewById(R.id.paizhao);
		Button btn_quxiao = (Button) inflate.findViewById(R.id.quxiao);

		final Dialog dialog = new Dialog(activity,
				R.style.transparentFrameWindowStyle);
		dialog.setContentView(inflate, new LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		Window window = dialog.getWindow();
		// 设置窗口弹出动画
		window.setWindowAnimations(R.style.main_menu_animstyle);
		WindowManager.LayoutParams wl = window.getAttributes();
		// 以下这两句是为了保证按钮可以水平满屏
		wl.x = 0;
		wl.y = activity.getWindowManager().getDefaultDisplay().getHeight();
		// 设置显示位置
		wl.width = LayoutParams.MATCH_PARENT;
		wl.height = LayoutParams.WRAP_CONTENT;
		// 设置显示位置
		dialog.onWindowAttributesChanged(wl);
		// 设置点击外围解散
		dialog.setCanceledOnTouchOutside(true);
		dialog.show();

		btn_quxiao.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.dismiss();

			}
		});
		btn_tulu.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Both picker buttons need external storage, because the gallery result is
				// resolved to a file path and the camera writes into a directory under SD_PATH.
				if (FileConstant.sdCardIsExist) {
					Intent intent = new Intent(Intent.ACTION_PICK, null);
					intent.setDataAndType(
							MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
							"image/*");
					// Request code 2 marks a gallery pick in onActivityResult.
					startActivityForResult(intent, 2);
				} else {
					ToastUtils.showShort("无法使用图片功能,请先插入sd卡");
				}
				dialog.dismiss();
			}
		});
		btn_paizhao.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (FileConstant.sdCardIsExist) {
					Uri uri = Uri.fromFile(new File(FileConstant.SD_PATH
							+ FileConstant.IMG_PATH_CAMPAIGN, photo_name));
					Intent intent1 = new Intent(
							"android.media.action.IMAGE_CAPTURE");
					intent1.putExtra(MediaStore.EXTRA_OUTPUT, uri);
					// Request code 1 marks a camera shot; with EXTRA_OUTPUT set, the camera saves
					// the full image to uri instead of returning it in the Intent.
					startActivityForResult(intent1, 1);
				} else {
					ToastUtils.showShort("无法使用图片功能,请先插入sd卡");
				}

				dialog.dismiss();

			}
		});

	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Results are told apart only by request code: 1 is the camera and 2 is the gallery.
		switch (requestCode) {
		case 1:
			File file = new File(FileConstant.SD_PATH
					+ FileConstant.IMG_PATH_CAMPAIGN, photo_name);
			// The file exists only if the camera saved a shot, so a cancelled capture ends here
			// without an upload.
			if (file.exists()) {
				try {
					imgUrl = Uri
							.fromFile(
									new File(FileConstant.SD_PATH
											+ FileConstant.IMG_PATH_CAMPAIGN,
											photo_name)).toString();
					imgUrl = imgUrl.substring(7);
					// 判断文件是否为.jpg或.png文件
					String file_type = FileUtil
							.getFileExtensionByFilePath(imgUrl);
					// Only .jpg and .png files are uploaded, and the extension is compared with
					// its leading dot included.
					if (!".jpg".equals(file_type)
							&& !".png".equals(file_type)) {
						ToastUtils.showShort("请选择.jpg或.png图片");
					} else {
						LoadingDailog.show(activity, "正在上传图片", false);
						UpLoadPhoto();
					}
				} catch (Exception e) {
					ToastUtils.showLong("您的相机发生异常，请重新拍照");
				}
			}
			break;
		case 2:
			// A cancelled gallery pick returns no Intent, so nothing happens.
			if (data != null) {
				imgUrl = FileUtil.uri2filePath(getActivity(), data.getData());
				// 判断文件是否为.jpg或.png文件
				String file_type = FileUtil.getFileExtensionByFilePath(imgUrl);
				if (!".jpg".equals(file_type) && !".png".equals(file_type)) {
					ToastUtils.showShort("请选择.jpg或.png图片");
				} else {
					LoadingDailog.show(getActivity(), "正在上传图片", false);
					UpLoadPhoto();
				}
			}
			break;
		}
	}

	@OnClick({ R.id.btn_submit })
	public void onClick(View v) {
		// 提交申请名家
		ApplySenior();
	}

	/**
	 * 提交申请名家
	 */
	private void ApplySenior() {
		// Checks run in order: network, then a non-empty description, then at least one uploaded
		// picture in each row (both id strings non-empty). The first failed check stops submission
		// with a toast or an alert.
		if (!NetWorkUtils.isConnectInternet(getActivity())) {
			ToastUtils.showShort("网络未链接，请检查网络设置!");
		} else {
			String content = et_chengjiu.getText().toString().trim();
			if (TextUtils.isEmpty(content)) {
				showAlertDialog("请输入描述内容!");
			} else if (TextUtils.isEmpty(achievementParams)
					|| TextUtils.isEmpty(perWorksParams)) {
				showAlertDialog("请选择上传图片!");
			} else {
				LoadingDailog.show(activity, "正在提交信息");

				// The request carries the description and the two comma-joined id strings built by
				// createPicIdParams.
				ApplySeniorRequest applySeniorRequest = new ApplySeniorRequest(
						UserManager.getUserID(), content, achievementParams,
						perWorksParams);
				BaseApi.api(applySeniorRequest, new RequestCallBack<String>() {

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						LogUtils.i(responseInfo.result);
						BaseResponse response = BaseResponse
								.getBaseResponse(responseInfo.result);
						LoadingDailog.dismiss();
						// A msgInt of "1" means the server sent a message to show; this check runs
						// apart from the result code.
						if (TextUtils.equals(response.getMsgInt(), "1")) {
							ToastUtils.showShort(response.getMsgData());
						}
						// Code 1000 is success. applyState is stored as "0" before the result page
						// opens, because ApplySeniorResultFragment reads that state to choose its
						// submitted layout.
						if (response.getCode() == 1000) {
							UserInfo user = UserManager.getUserInfo(activity);
							user.setApplyState("0");
							UserManager.updateUserinfo(activity, user);
							FragmentManagerUtils.add(activity,
									R.id.fl_content_main,
									new ApplySeniorResultFragment(), false);
						} else if (response.getCode() == 2000) {
							ToastUtils.showLong("逻辑错误或参数错误");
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
	 * 上传图片
	 */
	private void UpLoadPhoto() {
		// Uploads the file at imgUrl with the user id as JSON. On code 1000 the reply data is
		// parsed into SamplePicData for its id, and the picture is decoded from imgUrl with bounds
		// of 720 by 720 for display. Every branch dismisses the loading dialog.
		if (!NetWorkUtils.isConnectInternet(getActivity())) {
			ToastUtils.showShort("网络未链接，请检查网络设置!");
			LoadingDailog.dismiss();
		} else {
			LoadingDailog.show(activity, "正在上传,请稍后...");

			SavePicRequest sr = new SavePicRequest(UserManager.getUserID() + "");
			new FileUploadApi().upload(imgUrl, sr.toJsonString(sr),
					new RequestCallBack<String>() {
						@Override
						public void onSuccess(ResponseInfo<String> responseInfo) {

							BaseResponse response = BaseResponse
									.getBaseResponse(responseInfo.result);
							if (TextUtils.equals(response.getMsgInt(), "1")) {
								ToastUtils.showShort(response.getMsgData());
							}
							if (response.getCode() == 1000) {
								LoadingDailog.dismiss();
								String data = response.getData();
								SamplePicData picData = SamplePicData
										.getclazz1(data);
								Bitmap bitmap = ImageFactory.ratio(imgUrl, 720f, 720f);
								showSelectedPic(bitmap, picData);

							} else {
								LoadingDailog.dismiss();
							}
						}

						@Override
						public void onFailure(HttpException error, String msg) {
							LoadingDailog.dismiss();
							ToastUtils.showShort("上传图片失败!");
						}
					});
		}

	}

	/**
	 * 设置好上传成功的图片，并显示图片
	 */
	public void showSelectedPic(Bitmap bitmap, SamplePicData picData) {
		// A null bitmap means the local file gave no image; nothing is then recorded for this
		// picture, even though the upload reported success.
		if (bitmap != null) {
			if (selectedItem == 0) {// 显示在成就那个框内
				achievementPic.add(bitmap);
				achievementId.add(picData.getID());
				// The id string is rebuilt from the whole list after each change, so it always
				// matches the pictures currently shown.
				achievementParams = createPicIdParams(achievementId,
						achievementParams);
				showPictures(ll_achievement, achievementPic, selectedItem);
			} else {// 显示在代表作品那个框内
				perworksPic.add(bitmap);
				perWorksId.add(picData.getID());
				perWorksParams = createPicIdParams(perWorksId, perWorksParams);
				showPictures(ll_sample, perworksPic, selectedItem);
			}
		} else {
			ToastUtils.showShort("上传图片失败!");
		}

	}

	/*
	 * 根据所传父集合来拼接出相应的参数
	 */
	private String createPicIdParams(List<String> list, String params) {
		// Joins the ids in list order with commas and no trailing comma; for example, ["12", "40"]
		// gives "12,40". An empty list gives an empty string, which makes ApplySenior ask for
		// pictures. The result depends only on list.
		StringBuffer sb = new StringBuffer();
		for (int i = 0; i < list.size(); i++) {
			if (sb.length() > 0) {
				sb.append(",");
			}
			sb.append(list.get(i));
		}
		return sb.toString();
	}

	/**
	 * 显示选中的图片
	 */
	private void showPictures(LinearLayout container, List<Bitmap> pics,
			int selectItem) {
		// Rebuilds the row from scratch. Clearing the row also detaches the add view, which is
		// appended again after the thumbnails only while the row holds fewer than three pictures,
		// so a full row shows no add button.
		container.removeAllViews();
		for (int i = 0; i < pics.size(); i++) {
			int paddingLeft = 0;
			// Sizes are given in dp and converted to pixels for the screen; at density 2.0, for
			// example, a thumbnail is 170 px wide, with 30 px of right padding as the gap.
			int paddingRight = (int) TypedValue.applyDimension(
					TypedValue.COMPLEX_UNIT_DIP, 15, activity.getResources()
							.getDisplayMetrics());
			int img_width = (int) TypedValue.applyDimension(
					TypedValue.COMPLEX_UNIT_DIP, 85, activity.getResources()
							.getDisplayMetrics());
			ImageView picture = new ImageView(activity);
			LayoutParams params = new LayoutParams(img_width,
					LayoutParams.MATCH_PARENT);
			picture.setLayoutParams(params);
			picture.setPadding(paddingLeft, 0, paddingRight, 0);
			picture.setImageBitmap(pics.get(i));
			picture.setScaleType(ScaleType.CENTER_CROP);
			// Each thumbnail's listener carries its position and row, so tapping it opens the
			// preview for exactly that bitmap.
			picture.setOnClickListener(new MyOnClickListener(i, selectItem));
			container.addView(picture);
		}
		if (pics.size() < 3) {
			if (selectItem == 0) {// 显示在成就那个框内
				container.addView(iv_achievement);
			} else {// 显示在代表作品那个框内
				container.addView(iv_sample);
			}
		}
	}

	private void showAlertDialog(String message) {
		// The dialog is built once and reused; each call shows its own message.
		if (alertDialog == null) {
			alertDialog = new MessageDialog(activity);
			alertDialog.getOkButton().setOnClickListener(
					new OnClickListener() {
						@Override
						public void onClick(View v) {
							alertDialog.dismiss();
						}
					});
			alertDialog.setCancelButtonGone(true);
		}
		alertDialog.setMessage(message);
		alertDialog.show();
	}

	/**
	 * EventBus calls this on the main thread for every posted MyEventBus, and only "SeniorPic"
	 * messages are handled. The same index is removed from the bitmap list and the id list to keep
	 * them parallel; that index comes from the preview page and refers to the list as it was when
	 * that page opened.
	 */
	public void onEventMainThread(MyEventBus event) {
		if (TextUtils.equals("SeniorPic", event.getmMsg())) {
			int index = event.getIndex();
			int selectItem = event.getSelectItem();
			if (selectItem == 0) {// 删除成就那个框内的照片
				achievementPic.remove(index);
				achievementId.remove(index);
				achievementParams = createPicIdParams(achievementId,
						achievementParams);
				showPictures(ll_achievement, achievementPic, selectItem);
			} else {// 删除代表作品那个框内的照片
				perworksPic.remove(index);
				perWorksId.remove(index);
				perWorksParams = createPicIdParams(perWorksId, perWorksParams);
				showPictures(ll_sample, perworksPic, selectItem);
			}
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		EventBus.getDefault().unregister(this);
	}

	/**
	 * One listener class serves both the add views and the thumbnails. The clicked view's id picks
	 * the branch, and only the thumbnail branch uses the stored index and row.
	 */
	private class MyOnClickListener implements OnClickListener {

		private int selectItem;
		private int index;

		public MyOnClickListener(int index, int selectItem) {
			this.index = index;
			this.selectItem = selectItem;
		}

		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.iv_achievement:
				// The add view opens the picker only while its row holds at most three pictures,
				// and it remembers the row in selectedItem for showSelectedPic.
				if (achievementPic.size() <= 3) {
					selectedItem = ACHIEVEMENT_SELECT;
					showDialogTupian();
				}
				break;
			case R.id.iv_sample:
				if (perworksPic.size() <= 3) {
					selectedItem = PERWORKS_SELECT;
					showDialogTupian();
				}
				break;

			default:
				switchToNext(index, selectItem);
				break;
			}

		}
	}
}
