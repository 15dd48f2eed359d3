package cc.selderix.utils.sdk.file;

import android.os.Environment;

import java.io.File;

/**
 * Where the app keeps its picture files on external storage. The folder constants start with
 * "/" and end with "/", so a file path is SD_PATH + folder + file name.
 */
public class FileConstant {

	/** 外部存储根目录 */
	public static final String SD_PATH = Environment.getExternalStorageDirectory()
			.getAbsolutePath();

	/** 应用根目录 */
	private static final String APP_PATH = "/mopin/";

	/** 拍照保存的目录 */
	public static final String IMG_PATH_CAMPAIGN = APP_PATH + "campaign/";

	/** 剪裁后待上传图片的目录 */
	public static final String UPLOAD_PHOTO_PATH = APP_PATH + "upload/";

	/** 分享时默认使用的本地图片 */
	public static final String IMG_PATH = SD_PATH + APP_PATH + "img/share.jpg";

	/** 外部存储是否可用 */
	public static boolean sdCardIsExist = Environment.MEDIA_MOUNTED.equals(Environment
			.getExternalStorageState());

	static {
		// Camera and crop output files are written straight into these folders.
		new File(SD_PATH + IMG_PATH_CAMPAIGN).mkdirs();
		new File(SD_PATH + UPLOAD_PHOTO_PATH).mkdirs();
	}
}
