package cc.selderix.mopin.db;

import android.content.Context;

import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.exception.DbException;

import java.util.List;

/**
 * The app's local database (xUtils DbUtils). A database error is printed and the call gives
 * null or does nothing; the finders also give null while the table does not exist yet, that
 * is before the first object of the class is saved.
 */
public class DbUtil {

	/** The DbUtils of the app's default database. */
	public static DbUtils getDefaultDbUtils(Context context) {
		return DbUtils.create(context);
	}

	/** The object of the class whose key is id, or null. */
	public static <T> T findById(Context context, Class<T> clazz, Object id) {
		try {
			return getDefaultDbUtils(context).findById(clazz, id);
		} catch (DbException e) {
			e.printStackTrace();
		}
		return null;
	}

	/** Every stored object of the class, or null. */
	public static <T> List<T> findAll(Context context, Class<T> clazz) {
		try {
			return getDefaultDbUtils(context).findAll(clazz);
		} catch (DbException e) {
			e.printStackTrace();
		}
		return null;
	}

	/** The stored objects the selector matches, or null. */
	public static <T> List<T> findAll(Context context, Selector selector) {
		try {
			return getDefaultDbUtils(context).findAll(selector);
		} catch (DbException e) {
			e.printStackTrace();
		}
		return null;
	}

	/** Saves the object, replacing the stored one with the same key. */
	public static void saveOrUpdate(Context context, Object obj) {
		try {
			getDefaultDbUtils(context).saveOrUpdate(obj);
		} catch (DbException e) {
			e.printStackTrace();
		}
	}

	/** Deletes every stored object of the class. */
	public static void deleteAllObj(Context context, Class<?> clazz) {
		try {
			getDefaultDbUtils(context).deleteAll(clazz);
		} catch (DbException e) {
			e.printStackTrace();
		}
	}
}
