/*
 * Static helpers that read, save and clear rows of t_address_search_history through a
 * DatabaseHelper that is created on first use. Each call opens its own database handle and closes
 * it, and any cursor, in finally. Exceptions are printed and swallowed, so callers get an empty or
 * partial list, or a silent no-op, instead of an error. Writes run inside a lock on
 * DatabaseHelper.class.
 */
package com.ralveno.songyao.location;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.ralveno.songyao.bean.location.LocationSearchHistoryBean;
import com.ralveno.songyao.db.DatabaseHelper;

import java.util.ArrayList;

public final class SearchHistoryDao {

	public static ArrayList<LocationSearchHistoryBean> getSearchHistory() {
		ArrayList<LocationSearchHistoryBean> list = new ArrayList<LocationSearchHistoryBean>();
		SQLiteDatabase db = null;
		Cursor cursor = null;
		try {
			db = getDbHelper().getReadableDatabase();
			// Newest first by addTime, at most 10 rows. Columns are looked up by name, so their
			// order in the table does not matter.
			cursor = db
					.rawQuery(
							"SELECT * FROM t_address_search_history ORDER BY addTime DESC limit 10",
							null);
			while (cursor.moveToNext()) {
				LocationSearchHistoryBean bean = new LocationSearchHistoryBean();
				bean.city = cursor.getString(cursor.getColumnIndex("city"));
				bean.addrStr = cursor.getString(cursor.getColumnIndex("addrStr"));
				bean.shopId = cursor.getString(cursor.getColumnIndex("shopId"));
				bean.streetId = cursor.getString(cursor.getColumnIndex("streetId"));
				list.add(bean);
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null && !cursor.isClosed())
				cursor.close();
			if (db != null && db.isOpen())
				db.close();
		}
		return list;
	}

	public static void saveSearchHistory(LocationSearchHistoryBean bean) {
		SQLiteDatabase db = null;
		Cursor cursor = null;
		try {
			db = getDbHelper().getWritableDatabase();

			// Any existing row with the same streetId is deleted before the insert. A repeated
			// search therefore leaves one row with a fresh addTime, which sorts to the top of
			// getSearchHistory.
			cursor = db.rawQuery("select streetId from t_address_search_history where streetId = ?",
					new String[] { String.valueOf(bean.streetId) });
			
			synchronized (DatabaseHelper.class) {
				if (cursor.getCount() > 0) {
					db.delete("t_address_search_history", "streetId = ?",
							new String[] { bean.streetId });
				}
				
				db.execSQL(
						"replace into t_address_search_history (city, addrStr, shopId, streetId, addTime) values (?,?,?,?,?)",
						new Object[] { bean.city, bean.addrStr, bean.shopId, bean.streetId, System.currentTimeMillis() });
			}

		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null && !cursor.isClosed())
				cursor.close();
			if (db != null && db.isOpen())
				db.close();
		}
	}

	public static void clearSearchHistory() {
		SQLiteDatabase db = null;
		try {
			db = getDbHelper().getWritableDatabase();
			
			synchronized (DatabaseHelper.class) {
				db.execSQL("delete from t_address_search_history");
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (db != null && db.isOpen())
				db.close();
		}
	}

	private static DatabaseHelper helper;

	/**
	 * The helper object is cached across calls; the database connection is not.
	 */
	private static DatabaseHelper getDbHelper() {
		if (helper == null) {
			helper = new DatabaseHelper();
		}
		return helper;
	}

}
