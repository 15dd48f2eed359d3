package cc.selderix.mopin.util.view;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Shrinks picture files before upload.
 */
public class ImageFactory {

	/**
	 * Decodes the file at path, sampled down by a whole factor so that it is about maxWidth by
	 * maxHeight pixels or smaller: a 2880x2160 photo with 720x720 is read at a quarter of its
	 * size, 720x540.
	 */
	public static Bitmap ratio(String path, float maxWidth, float maxHeight) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(path, options);
		int w = options.outWidth;
		int h = options.outHeight;
		int be = 1;
		if (w > h && w > maxWidth) {
			be = (int) (w / maxWidth);
		} else if (w <= h && h > maxHeight) {
			be = (int) (h / maxHeight);
		}
		if (be <= 0) {
			be = 1;
		}
		options.inJustDecodeBounds = false;
		options.inSampleSize = be;
		return BitmapFactory.decodeFile(path, options);
	}

	/**
	 * Writes the bitmap as a JPEG to "/sdcard/" + name.
	 */
	public static void saveMyBitmap(String name, Bitmap bitmap) throws IOException {
		File f = new File("/sdcard/" + name);
		f.createNewFile();
		FileOutputStream out = new FileOutputStream(f);
		try {
			bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
			out.flush();
		} finally {
			out.close();
		}
	}
}
