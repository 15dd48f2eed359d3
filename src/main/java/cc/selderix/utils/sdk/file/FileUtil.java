package cc.selderix.utils.sdk.file;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

public class FileUtil {

	/**
	 * Returns the extension of the file name with its dot, e.g. ".jpg" for "/a/b/c.jpg". Returns
	 * "" when the name has no extension or the path is null.
	 */
	public static String getFileExtensionByFilePath(String filePath) {
		if (filePath == null) {
			return "";
		}
		int dot = filePath.lastIndexOf('.');
		if (dot < 0 || dot < filePath.lastIndexOf('/')) {
			return "";
		}
		return filePath.substring(dot);
	}

	/**
	 * Turns a file:// or content:// uri into a local file path. A content uri is looked up in
	 * the media store's DATA column. Returns null when no path is found.
	 */
	public static String uri2filePath(Context context, Uri uri) {
		if (uri == null) {
			return null;
		}
		String scheme = uri.getScheme();
		if (scheme == null || ContentResolver.SCHEME_FILE.equals(scheme)) {
			return uri.getPath();
		}
		if (ContentResolver.SCHEME_CONTENT.equals(scheme)) {
			String path = null;
			String[] projection = { MediaStore.Images.Media.DATA };
			Cursor cursor = context.getContentResolver().query(uri, projection, null, null, null);
			if (cursor != null) {
				int index = cursor.getColumnIndex(MediaStore.Images.Media.DATA);
				if (index >= 0 && cursor.moveToFirst()) {
					path = cursor.getString(index);
				}
				cursor.close();
			}
			return path;
		}
		return null;
	}
}
