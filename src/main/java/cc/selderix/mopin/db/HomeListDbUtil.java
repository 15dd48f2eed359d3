/*
 * Reads every cached GetMainListResponse row through the shared default DbUtils instance and
 * returns the rows as a list.
 */
package cc.selderix.mopin.db;

import android.content.Context;

import cc.selderix.mopin.api.response.GetMainListResponse;

import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.exception.DbException;
import com.lidroid.xutils.util.LogUtils;

import java.util.List;

public class HomeListDbUtil {
	/**
	 * No ordering is requested here, so rows come back in whatever order findAll yields; a
	 * DbException is printed and null is returned.
	 */
	public List<GetMainListResponse> findAllByASC(Context context) {
		DbUtils dbUtils = DbUtil.getDefaultDbUtils(context);
		 List<GetMainListResponse> list = null;
		try {
			list = dbUtils.findAll(GetMainListResponse.class);
			LogUtils.i("list:"+list);
		} catch (DbException e) {
			e.printStackTrace();
		}
		return list;
	}
}
