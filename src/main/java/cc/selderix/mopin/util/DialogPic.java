/*
 * Offers a choice between picking a gallery image and taking a camera photo, then sends the image
 * through the system crop screen and hands the cropped file's path to a listener. createDialog
 * must run before showDialog or dimissDialog, since it builds the dialog field. Requests use codes
 * 1 for the camera, 2 for the gallery and 3 for the crop; the host activity has to pass its
 * results to activityResult, which chains camera or gallery into the crop and the crop into
 * upLoad. The file name in photo_name is made once and shared by every step.
 */
package cc.selderix.mopin.util;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;

import cc.selderix.mopin.R;
import cc.selderix.utils.sdk.ToastUtils;
import cc.selderix.utils.sdk.file.FileConstant;

import com.oruit.widget.loadingdialog.LoadingDailog;

import java.io.File;

public class DialogPic  {
	private FragmentActivity activity;
	private AlertDialog dialog;
	private int dialogLayout = R.layout.photo_choose_dialog;
	private Bitmap bitmap;
	private String imageUrl = "";
	private OnUpLoadedListener onUpLoadedListener;
	/**
	 * Made lazily from the current time plus "pic" and then reused, so the camera file and the
	 * crop output share one name.
	 */
	private String photo_name = "";

	public DialogPic(FragmentActivity activity,
			OnUpLoadedListener onUpLoadedListener) {
		super();
		this.activity = activity;
		this.onUpLoadedListener = onUpLoadedListener;
	}

	public Button btn_tuku, btn_paizhao, btn_cancel;

	public void showDialog() {
		dialog.show();
	}

	public void createDialog() {
		Dialog_pic();
	}

	public void dimissDialog() {
		if (dialog.isShowing())
			dialog.dismiss();
	}

	private void Dialog_pic() {
		AlertDialog.Builder builder = new AlertDialog.Builder(activity);
		LayoutInflater inflater = LayoutInflater.from(activity);
		View photoView = inflater.inflate(dialogLayout, null);

		btn_tuku = (Button) photoView.findViewById(R.id.tuku);
		btn_paizhao = (Button) photoView.findViewById(R.id.paizhao);
		btn_cancel = (Button) photoView.findViewById(R.id.quxiao);
		dialog = builder.create();
		dialog.setView(photoView);
		dialog.setCanceledOnTouchOutside(false);

		setOnClick();
	}

	/**
	 * 按钮监听
	 */
	private void setOnClick() {
		btn_tuku.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
					// Both picture sources need the SD card; without it the gallery shows a toast,
					// the camera does nothing, and the dialog closes either way.
					if (FileConstant.sdCardIsExist) {
						Intent intent = new Intent(Intent.ACTION_PICK, null);
						intent.setDataAndType(
								MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
								"image/*");
						/* 取得相片后返回本画面 */
						activity.startActivityForResult(intent, 2);
					} else {
						ToastUtils.showShort("无法使用图片功能,请先插入sd卡");
					}
					dialog.dismiss();
			}

		});

		btn_paizhao.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				if(TextUtils.isEmpty(photo_name)){
					photo_name = System.currentTimeMillis()+"pic";
				}
				if (FileConstant.sdCardIsExist) {
					Uri uri = Uri
							.fromFile(new File(FileConstant.SD_PATH
									+ FileConstant.IMG_PATH_CAMPAIGN, photo_name));
					Intent i = new Intent("android.media.action.IMAGE_CAPTURE");
					i.putExtra(MediaStore.EXTRA_OUTPUT, uri);
					/* 启动Android内建Activity程序 */
					activity.startActivityForResult(i, 1);
				}

				dialog.dismiss();
			}
		});
		btn_cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				dialog.dismiss();
			}
		});
	}

	/**
	 * Only the request code is examined; case 1 does not read the intent, because the camera wrote
	 * to the file named by EXTRA_OUTPUT, and it crops from the campaign image folder into the
	 * upload folder under the same name.
	 */
	public void activityResult(int requestCode, Intent intent) {
		switch (requestCode) {
		case 1:
			/* 当选择拍照时调用 */
			File picture_old = new File(FileConstant.SD_PATH
					+ FileConstant.UPLOAD_PHOTO_PATH, photo_name);
			File pic = new File(FileConstant.SD_PATH
					+ FileConstant.IMG_PATH_CAMPAIGN, photo_name);
			openSystemZoomImage(Uri.fromFile(pic), Uri.fromFile(picture_old));
			break;
		case 2:
			/* 当选择图库时执行 */
			if (intent != null) {
				if(TextUtils.isEmpty(photo_name)){
					photo_name = System.currentTimeMillis()+"pic";
				}
				openSystemZoomImage(
						intent.getData(),
						Uri.fromFile(new File(FileConstant.SD_PATH
								+ FileConstant.UPLOAD_PHOTO_PATH, photo_name)));
			}
			break;
		case 3:
			// Reached after the crop returns; the loading dialog is shown before upLoad notifies
			// the listener.
			if (intent != null) {
				imageUrl = FileConstant.SD_PATH
								+ FileConstant.UPLOAD_PHOTO_PATH
								+ photo_name;

				LoadingDailog.show(activity, "正在上传图片...");
				upLoad();
			}
			break;
		}
	}

	/**
	 * 调用系统的剪裁工具
	 * 
	 * @param uri
	 */
	public void openSystemZoomImage(Uri uri, Uri outputUri) {
		// Asks for a square 1:1 crop scaled to 100dp converted to pixels; return-data false sends
		// the image to outputUri instead of back inside the result intent.
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(uri, "image/*");
		intent.putExtra("crop", "true");
		intent.putExtra("aspectX", 1);
		intent.putExtra("aspectY", 1);
		intent.putExtra("outputX", ScreenUtils.dip2px(activity, 100));
		intent.putExtra("outputY", ScreenUtils.dip2px(activity, 100));
		intent.putExtra("outputFormat", "JPEG"); // 返回格式
		intent.putExtra("noFaceDetection", true);
		intent.putExtra("return-data", false);
		intent.putExtra(MediaStore.EXTRA_OUTPUT, outputUri);

		activity.startActivityForResult(intent, 3);
	}

	public void upLoad() {
		// Reports success at once with type "1", the local cropped path as imageUrl and an empty
		// imagePath; onupLoadFalied is never called from this class.
		String imagePath  = "";
		onUpLoadedListener.onUpLoadSuccess("1", imageUrl, imagePath);
	}

	public interface OnUpLoadedListener {

		public void onUpLoadSuccess(String type, String imageUrl,String imagePath);

		public void onupLoadFalied(String msg);
	}
}
