/*
 * Stores search keywords in the t_search_history table and reads back the most recent ones.
 * addKeyword asks hasKeyword first, then either refreshes the existing row's time through
 * updateKeyword or inserts a new row, so a repeated keyword updates its row instead of adding a
 * second one. getHistory returns up to ten keywords, newest first, and clearHistory deletes every
 * row. Each method opens the database from one lazily created DatabaseHelper and closes it before
 * returning, and writes run inside a lock on the DatabaseHelper class.
 */
package com.ralveno.songyao.search;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.ralveno.songyao.db.DatabaseHelper;

import java.util.ArrayList;

/**
 * 搜索历史
 * 
 */
public final class SearchHistory {

    private static DatabaseHelper helper;

    /**
     * Returns true only when a row was inserted or updated; null or empty input and any caught
     * database exception give false. A string of only spaces passes the empty check and is stored
     * trimmed to an empty keyword.
     */
    public static boolean addKeyword(String word) {
        boolean flag = false;
        if (!TextUtils.isEmpty(word)) {
            ContentValues cv = new ContentValues();
            cv.put("keyword", word.trim());
            // The time is stored as the text of the current epoch milliseconds, which getHistory
            // sorts by.
            cv.put("addTime", System.currentTimeMillis() + "");
            if (hasKeyword(word.trim())) {
                flag = updateKeyword(cv);
            } else {
                SQLiteDatabase db = null;
                try {
                    db = getHelper().getWritableDatabase();
                    synchronized (DatabaseHelper.class) {
                        flag = db.insert("t_search_history", null, cv) > 0;
                    }

                } catch (Exception e) {
                    flag = false;
                } finally {
                    if (db != null && db.isOpen()) {
                        db.close();
                    }
                }
            }
        }
        return flag;
    }

    /**
     * Sets the addTime of rows whose keyword equals the keyword in cv; true when at least one row
     * changed, false on no match or any exception.
     */
    private static boolean updateKeyword(ContentValues cv) {
        SQLiteDatabase db = null;
        boolean flag = false;
        try {
            db = getHelper().getWritableDatabase();
            synchronized (DatabaseHelper.class) {
                int rows = db.update("t_search_history", cv,
                        "keyWord = ?", new String[] { cv.getAsString("keyword") });
                flag = rows > 0;
            }
        } catch (Exception e) {
            flag = false;
        } finally {
            if (db != null && db.isOpen()) {
                db.close();
            }
        }
        return flag;
    }

    /**
     * Unlike the write methods, database or cursor errors are not caught here and reach the
     * caller; an empty table gives an empty list.
     */
    public static ArrayList<String> getHistory() {
        ArrayList<String> list = new ArrayList<String>();
        SQLiteDatabase db = null;
        Cursor c = null;
        try {
            db = getHelper().getReadableDatabase();
            // At most ten keywords, the latest addTime first.
            String sql = "SELECT keyword FROM t_search_history ORDER BY addTime DESC limit 10";
            c = db.rawQuery(sql, null);
            while (c.moveToNext()) {
                String keyword = c.getString(c.getColumnIndex("keyword"));
                list.add(keyword);
            }

        } finally {
            if (c != null) {
                c.close();
            }
            if (db != null && db.isOpen()) {
                db.close();
            }
        }
        return list;
    }

    /**
     * True when at least one row holds exactly this text, so addKeyword passes the trimmed word to
     * match what it stores.
     */
    private static boolean hasKeyword(String word) {
        Cursor curor = null;
        SQLiteDatabase database = null;
        boolean flag = false;
        try {
            database = getHelper().getReadableDatabase();
            String sql = "select keyword from t_search_history where keyword = ?";
            curor = database.rawQuery(sql, new String[] { word });
            if (curor.getCount() > 0) {
                flag = true;
            } else {
                flag = false;
            }

        } catch (Exception e) {
            flag = false;
        } finally {
            if (curor != null) {
                curor.close();
            }
            if (database != null && database.isOpen()) {
                database.close();
            }
        }
        return flag;
    }

    /**
     * 清除搜索历史
     */
    public static void clearHistory() {
        SQLiteDatabase db = null;
        try {
            db = getHelper().getWritableDatabase();
            synchronized (DatabaseHelper.class) {
                String sql = "delete from t_search_history";
                db.execSQL(sql);
            }
        } finally {
            if (db != null && db.isOpen()) {
                db.close();
            }
        }
    }

    /**
     * Created on the first call and shared by every later call.
     */
    private static DatabaseHelper getHelper() {
        if (helper == null) {
            helper = new DatabaseHelper();
        }
        return helper;
    }
}
