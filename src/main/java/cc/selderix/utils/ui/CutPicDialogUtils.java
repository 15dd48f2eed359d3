package cc.selderix.utils.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;

import cc.selderix.utils.sdk.ToastUtils;
import cc.selderix.utils.sdk.file.FileConstant;

import java.io.File;

/**
 * Lets the user take a photo or pick one from the gallery, crops it with the system crop tool,
 * and hands the path of the cropped file to {@link OnChoosPicResultListener}.
 * <p>
 * The camera, gallery and crop screens are started from the host fragment, so the host must pass
 * every result it gets to {@link #onActivityResult(int, int, Intent)}. The listener receives
 * Activity.RESULT_OK with a local file path, or the result code of a step the user cancelled
 * with a null path.
 */
public class CutPicDialogUtils {

	/** 拍照 */
	private static final int REQUEST_CAMERA = 0x1101;
	/** 图库 */
	private static final int REQUEST_GALLERY = 0x1102;
	/** 剪裁 */
	private static final int REQUEST_CROP = 0x1103;

	private FragmentActivity activity;
	private Fragment host;
	private OnChoosPicResultListener onChoosPicResultListener;
	/** File name shared by the camera output and the crop output. */
	private String photo_name;

	public CutPicDialogUtils(FragmentActivity activity, Fragment host) {
		this.activity = activity;
		this.host = host;
	}

	public void setOnChoosPicResultListener(OnChoosPicResultListener listener) {
		this.onChoosPicResultListener = listener;
	}

	/** 显示选择图片来源的对话框: 拍照, 从相册选择, 取消 */
	public void shwoChooseDialog() {
		new AlertDialog.Builder(activity)
				.setItems(new String[] { "拍照", "从相册选择" },
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								dialog.dismiss();
								if (which == 0) {
									openCamera();
								} else {
									openGallery();
								}
							}
						})
				.setNegativeButton("取消", null)
				.create()
				.show();
	}

	private void openCamera() {
		if (!FileConstant.sdCardIsExist) {
			ToastUtils.showShort("无法使用图片功能,请先插入sd卡");
			return;
		}
		photo_name = System.currentTimeMillis() + ".jpg";
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(getCameraFile()));
		host.startActivityForResult(intent, REQUEST_CAMERA);
	}

	private void openGallery() {
		if (!FileConstant.sdCardIsExist) {
			ToastUtils.showShort("无法使用图片功能,请先插入sd卡");
			return;
		}
		photo_name = System.currentTimeMillis() + ".jpg";
		Intent intent = new Intent(Intent.ACTION_PICK, null);
		intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
		host.startActivityForResult(intent, REQUEST_GALLERY);
	}

	/** 拍照保存的文件 */
	private File getCameraFile() {
		return new File(FileConstant.SD_PATH + FileConstant.IMG_PATH_CAMPAIGN, photo_name);
	}

	/** 剪裁后保存的文件 */
	private File getCropFile() {
		return new File(FileConstant.SD_PATH + FileConstant.UPLOAD_PHOTO_PATH, photo_name);
	}

	/** Results of requests this class did not start are ignored. */
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (requestCode != REQUEST_CAMERA && requestCode != REQUEST_GALLERY
				&& requestCode != REQUEST_CROP) {
			return;
		}
		if (resultCode != Activity.RESULT_OK) {
			notifyResult(resultCode, null);
			return;
		}
		switch (requestCode) {
		case REQUEST_CAMERA:
			openSystemZoomImage(Uri.fromFile(getCameraFile()));
			break;
		case REQUEST_GALLERY:
			if (data != null && data.getData() != null) {
				openSystemZoomImage(data.getData());
			} else {
				notifyResult(Activity.RESULT_CANCELED, null);
			}
			break;
		case REQUEST_CROP:
			notifyResult(Activity.RESULT_OK, getCropFile().getAbsolutePath());
			break;
		}
	}

	/** 调用系统的剪裁工具, 剪裁结果写入上传目录 */
	private void openSystemZoomImage(Uri uri) {
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(uri, "image/*");
		intent.putExtra("crop", "true");
		intent.putExtra("scale", true);
		intent.putExtra("outputFormat", "JPEG");
		intent.putExtra("noFaceDetection", true);
		// The image is written to the output file instead of being returned in the intent.
		intent.putExtra("return-data", false);
		intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(getCropFile()));
		host.startActivityForResult(intent, REQUEST_CROP);
	}

	private void notifyResult(int result, String photoPath) {
		if (onChoosPicResultListener != null) {
			onChoosPicResultListener.onChoosPicResult(result, photoPath);
		}
	}

	public interface OnChoosPicResultListener {
		/**
		 * @param result    Activity.RESULT_OK when a picture was chosen and cropped
		 * @param photoPath path of the cropped picture file, null unless result is RESULT_OK
		 */
		void onChoosPicResult(int result, String photoPath);
	}
}
