/*
 * Copies a bundled SQLite database of provinces, cities and districts out of the raw resources
 * into the app's data directory, then keeps one static connection in db. The lookup methods use db
 * directly to translate between names and ids in base_province, base_city and base_district, so
 * openDatabase must have run before them; getAddressDetail calls it itself. findCity and
 * findDistrict rebuild static City and District lists with their check flags cleared, while
 * getProvince builds a per-instance Province list. getAddressDetail turns province, city and
 * district ids into one space-separated address string.
 */
package cc.selderix.mopin.edit;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Environment;
import android.text.TextUtils;

import cc.selderix.mopin.R;
import cc.selderix.mopin.api.response.City;
import cc.selderix.mopin.api.response.District;
import cc.selderix.mopin.api.response.Province;

import com.lidroid.xutils.util.LogUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

public class CityUtil {
	public static final String PACKAGE_NAME = "cc.selderix.mopin";

	/**
	 * With the usual data directory "/data", this gives "/data/data/cc.selderix.mopin".
	 */
	public static final String DATABASE_PATH = "/data"

	+ Environment.getDataDirectory().getAbsolutePath() + "/" + PACKAGE_NAME;

	/**
	 * Name of the copied database file inside DATABASE_PATH.
	 */
	public static final String DATABASE_FILENAME = "mp.db";

	/**
	 * Null until openDatabase succeeds; every query method dereferences it without checking.
	 */
	public static SQLiteDatabase db;

	/**
	 * Holds the district names from the most recent findDistrict call.
	 */
	private static List<String> allDistrictName;

	private static List<String> allCityName;
	private List<String> allProvideName;

	List<Province> provinces;
	/**
	 * Replaced with a new list on each findCity call, so earlier references keep the old contents.
	 */
	static List<City> citys;
	static List<District> districts;

	public static SQLiteDatabase openDatabase(Context ctx) {
		// One connection serves every caller; it stays open for the life of the process.
		if (db != null && db.isOpen()) {
			return db;
		}

		try {
			String databaseFilename = DATABASE_PATH + "/" + DATABASE_FILENAME;
			File dir = new File(DATABASE_PATH);
			// mkdir creates only the last directory level, not any missing parents.
			if (!dir.exists()) {
				dir.mkdir();
			}
			// Copy the bundled database out of the raw resources on first use
			if (!(new File(databaseFilename)).exists()) {

				// The stream is copied in 8 KB chunks until read returns -1 at end of stream.
				InputStream is = ctx.getResources()
						.openRawResource(R.raw.mp);
				FileOutputStream fos = new FileOutputStream(databaseFilename);
				byte[] buffer = new byte[8192];

				int count = 0;

				while ((count = is.read(buffer)) > 0) {

					fos.write(buffer, 0, count);

				}

				fos.close();
				is.close();

			}

			// Reached on later launches as well, where the copy is skipped and the existing file
			// is opened.
			db = SQLiteDatabase.openOrCreateDatabase(databaseFilename, null);

			return db;

		} catch (Exception e) {

			// On any failure null is returned and db keeps whatever value it had before.
			e.printStackTrace();

		}

		return null;

	}

	/**
	 * Unknown province names give a null id and then an empty city list; each City's position is
	 * its index in the query result.
	 */
	public static void findCity(String object) {
		citys = new ArrayList<City>();
			String provinceid = getProvideId(object);
			allCityName = provinceid == null ? new ArrayList<String>() : getAllCityName(provinceid);
			for (int j = 0; j < allCityName.size(); j++) {
				City city = new City();
				city.setCity(allCityName.get(j));
				city.setCheck(false);
				city.setPosition(j);
				citys.add(city);
			}
		
	}

	/**
	 * Same flow as findCity but one level down, and no position is set on the District entries.
	 */
	public static void findDistrict(String cityname) {
		districts = new ArrayList<District>();
			String citynamed = getCityId(cityname);
			allDistrictName = citynamed == null ? new ArrayList<String>() : getAllDistrictname(citynamed);
			for (int k = 0; k < allDistrictName.size(); k++) {
				District district = new District();
				district.setDistrict(allDistrictName.get(k));
				district.setCheck(false);
				districts.add(district);
			}
	}

	/**
	 * Lists every province in table order with check cleared and position set to its index.
	 */
	public List<Province> getProvince() {
		provinces = new ArrayList<Province>();
		allProvideName = getAllProvideName();
		for (int i = 0; i < allProvideName.size(); i++) {
			Province province = new Province();
			province.setName(allProvideName.get(i));
			province.setCheck(false);
			province.setPosition(i);
			provinces.add(province);
		}
		return provinces;
	}

	/**
	 * If several rows match, the last one wins; with no match the result is null.
	 */
	public static String getProvideName(String provideid) {
		String ProvideName = null;
		String sql = "select * from base_province where provinceid=?";
		Cursor c = db.rawQuery(sql, new String[] { provideid });
		while (c.moveToNext()) {

			ProvideName = c
					.getString(c
							.getColumnIndex("provincename"));
		}
		c.close();
		return ProvideName;
	}

	/**
	 * On an empty result, moveToFirst leaves the cursor after the last row, so the loop is skipped
	 * and null is returned.
	 */
	public static String getProvideId(String provincename) {
		String provinceid = null;
		String sql = "select * from base_province where provincename=?";
		Cursor c = db.rawQuery(sql, new String[] { provincename });
		c.moveToFirst();
		while (!c.isAfterLast()) {
			provinceid = c.getString(c
					.getColumnIndex("provinceid"));
			c.moveToNext();
		}
		c.close();
		return provinceid;
	}

	/**
	 * Returns an empty list, not null, when the province has no cities.
	 */
	public static List<String> getAllCityName(String provinceid) {
		List<String> provides = new ArrayList<String>();
		String sql = "select * from base_city where provinceid = ?";
		Cursor c = db.rawQuery(sql, new String[] { provinceid });
		c.moveToFirst();

		while (!c.isAfterLast()) {
			String provideName = c.getString(c
					.getColumnIndex("cityname"));
			provides.add(provideName);

			c.moveToNext();
		}

		c.close();
		return provides;
	}

	public static String getCityName(String cityid) {
		String cityname = null;
		String sql = "select * from base_city where cityid=?";
		Cursor c = db.rawQuery(sql, new String[] { cityid });
		while (c.moveToNext()) {

			cityname = c.getString(c
					.getColumnIndex("cityname"));
		}
		c.close();
		return cityname;
	}

	/**
	 * Despite the variable name, this returns the districtname column for the given district id.
	 */
	public static String getDistrictName(String districtid) {
		String cityname = null;
		String sql = "select * from base_district where districtid=?";
		Cursor c = db.rawQuery(sql, new String[] { districtid });
		while (c.moveToNext()) {

			cityname = c.getString(c
					.getColumnIndex("districtname"));
		}
		c.close();
		return cityname;
	}

	/**
	 * Name-to-id lookup; duplicate city names resolve to the id of the last matching row.
	 */
	public static String getCityId(String cityname) {
		String cityid = null;
		String sql = "select * from base_city where cityname=?";
		Cursor c = db.rawQuery(sql, new String[] { cityname });
		c.moveToFirst();
		while (!c.isAfterLast()) {
			cityid = c.getString(c
					.getColumnIndex("cityid"));
			c.moveToNext();
		}
		c.close();
		return cityid;
	}

	public static String getDistrictid(String districtname) {
		String districtid = null;
		String sql = "select * from base_district where districtname=?";
		Cursor c = db.rawQuery(sql, new String[] { districtname });
		c.moveToFirst();
		while (!c.isAfterLast()) {
			districtid = c.getString(c
					.getColumnIndex("districtid"));
			c.moveToNext();
		}
		c.close();
		return districtid;
	}

	/**
	 * Collects the district names for one city id in query order, or returns an empty list if
	 * there are none.
	 */
	public static List<String> getAllDistrictname(String cityid) {
		List<String> districts = new ArrayList<String>();
		String sql = "select * from base_district where cityid = ?";
		Cursor c = db.rawQuery(sql, new String[] { cityid });
		c.moveToFirst();
		while (!c.isAfterLast()) {
			String Districtname = c.getString(c
					.getColumnIndex("districtname"));
			districts.add(Districtname);
			c.moveToNext();
		}
		c.close();
		return districts;
	}

	/**
	 * Passes null selection arguments because the query has no placeholders.
	 */
	public static List<String> getAllProvideName() {

		List<String> provides = new ArrayList<String>();

		String sql = "select * from base_province";

		Cursor c = db.rawQuery(sql, null);

		c.moveToFirst();

		while (!c.isAfterLast()) {

			String provideName = c.getString(c
					.getColumnIndex("provincename"));

			provides.add(provideName);

			c.moveToNext();

		}

		c.close();

		return provides;

	}

	public static String getAddressDetail(Context context,String ProvideID,String CityID,String DistricID) {
		LogUtils.i(ProvideID+"----" + CityID+"-----"	+ DistricID);
		// An empty or "0" id is replaced by "1", so the row with id "1" is looked up instead of
		// returning nothing.
		if (TextUtils.isEmpty(ProvideID) || TextUtils.equals("0", ProvideID)) {
			ProvideID = "1";
		}

		if (TextUtils.isEmpty(CityID) || TextUtils.equals("0", CityID)) {
			CityID = "1";
		}

		if (TextUtils.isEmpty(DistricID) || TextUtils.equals("0", DistricID)) {
			DistricID = "1";
		}

		db = CityUtil.openDatabase(context);

		String pName = CityUtil.getProvideName(ProvideID);

		String cName = CityUtil.getCityName(CityID);
			
		String dName = "";
		if (TextUtils.isEmpty(DistricID)) {
			dName = "";
		}else{
			dName = CityUtil.getDistrictName(DistricID);
		}

		StringBuilder address = new StringBuilder("");

		// Equal province and city names are written once, for example "A", "A" and district "D"
		// give "A D", while "A", "B" and "D" give "A B D".
		if (TextUtils.equals(pName, cName)) {

			address.append(TextUtils.isEmpty(pName) ? "" : pName).append(" ");
			LogUtils.i("" + pName);
		} 
		else {
			address.append(TextUtils.isEmpty(pName) ? "" : pName).append(" ");
			LogUtils.i("" +pName);
			address.append(TextUtils.isEmpty(cName) ? "" : cName).append(" ");
		}
		
		// A null or empty district name adds nothing, leaving the trailing space from the previous
		// part.
		address.append(TextUtils.isEmpty(dName) ? "" : dName);

		if (address.length() > 0) {
			return address.toString();
		}
		return "";
	}

}
