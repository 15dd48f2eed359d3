package cc.selderix.mopin.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

/**
 * Loads network images into ImageViews through Universal Image Loader. The images shown while
 * loading, for an empty address and after a failure are the ones last given to setErrImage.
 */
public class ImageLoaderUtils {

	private static ImageLoaderUtils instance;
	private static int loadingImage;
	private static int emptyImage;
	private static int failImage;

	private ImageLoader imageLoader;

	private ImageLoaderUtils() {
		// Set up once by MainApplication.
		imageLoader = ImageLoader.getInstance();
	}

	public static ImageLoaderUtils getInstance(Context context) {
		if (instance == null) {
			instance = new ImageLoaderUtils();
		}
		return instance;
	}

	public static void setErrImage(int loadingRes, int emptyUriRes, int failRes) {
		loadingImage = loadingRes;
		emptyImage = emptyUriRes;
		failImage = failRes;
	}

	private DisplayImageOptions getOptions() {
		return new DisplayImageOptions.Builder()
				.showImageOnLoading(loadingImage)
				.showImageForEmptyUri(emptyImage)
				.showImageOnFail(failImage)
				.cacheInMemory(true)
				.cacheOnDisk(true)
				.bitmapConfig(Bitmap.Config.RGB_565)
				.build();
	}

	public void loadImage(String url, ImageView imageView) {
		imageLoader.displayImage(url, imageView, getOptions());
	}

	public void loadImage(String url, ImageView imageView, ImageLoadingListener listener) {
		imageLoader.displayImage(url, imageView, getOptions(), listener);
	}
}
