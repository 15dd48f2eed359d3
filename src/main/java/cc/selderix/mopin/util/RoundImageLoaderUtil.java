package cc.selderix.mopin.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

/**
 * Like ImageLoaderUtils, but draws the image with rounded corners of the given radius in pixels
 * (a radius at least half the side gives a circle, 0 square corners).
 */
public class RoundImageLoaderUtil {

	private static int loadingImage;
	private static int emptyImage;
	private static int failImage;

	private ImageLoader imageLoader;
	private int cornerRadius;

	private RoundImageLoaderUtil(int cornerRadius) {
		this.cornerRadius = cornerRadius;
		// Set up once by MainApplication.
		imageLoader = ImageLoader.getInstance();
	}

	public static RoundImageLoaderUtil getInstance(Context context, int cornerRadius) {
		return new RoundImageLoaderUtil(cornerRadius);
	}

	public static void setErrImage(int loadingRes, int emptyUriRes, int failRes) {
		loadingImage = loadingRes;
		emptyImage = emptyUriRes;
		failImage = failRes;
	}

	public void loadImage(String url, ImageView imageView) {
		DisplayImageOptions options = new DisplayImageOptions.Builder()
				.showImageOnLoading(loadingImage)
				.showImageForEmptyUri(emptyImage)
				.showImageOnFail(failImage)
				.cacheInMemory(true)
				.cacheOnDisk(true)
				.bitmapConfig(Bitmap.Config.RGB_565)
				.displayer(new RoundedBitmapDisplayer(cornerRadius))
				.build();
		imageLoader.displayImage(url, imageView, options);
	}
}
