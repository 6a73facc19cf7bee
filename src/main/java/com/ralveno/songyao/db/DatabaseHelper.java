/*
 * Creates and opens the app's local SQLite database DB_NAME at schema version 1, using the
 * application context that DDApplation holds statically. onCreate builds four tables: address
 * search history, shops, cart products and keyword search history. ShopCarDao reads and writes the
 * cart table through this helper.
 */
package com.ralveno.songyao.db;

import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.os.Build;

import com.ralveno.songyao.DDApplation;

/**
 * 数据库帮助类
 * 
 */
public class DatabaseHelper extends SQLiteOpenHelper {

    private static final int DB_VERSION = 1;

    private static final String DB_NAME = "DINGDANG";

    public DatabaseHelper() {
        super(DDApplation.context, DB_NAME, null, DB_VERSION);
        // Opening a writable database here runs onCreate the first time. Write-ahead logging is
        // then enabled and the handle is closed again.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) { // 支持writeAheadLogging
            SQLiteDatabase db = this.getWritableDatabase();
            db.enableWriteAheadLogging();
            db.close();
        }
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // All four tables are created in one transaction, so a failed statement leaves none of
        // them behind.
        db.beginTransaction();
        try {

            // 搜索地址历史
            db.execSQL("CREATE TABLE IF NOT EXISTS t_address_search_history ('city' VARCHAR(50) default '', 'addrStr' VARCHAR(2000) default '', 'shopId' VARCHAR(50) default '', 'streetId' VARCHAR(50) default '', 'addTime' VARCHAR(200) default '' ) ");

            // 店铺
            db.execSQL("CREATE TABLE IF NOT EXISTS t_shop ('s_id' INTEGER PRIMARY KEY,'s_name' VARCHAR(100) default '' )");

            // 购物车
            db.execSQL("CREATE TABLE IF NOT EXISTS t_product ('id' INTEGER PRIMARY KEY AUTOINCREMENT, 'p_id' VARCHAR(20) default '','p_name' VARCHAR (100) default '','p_sku_id' VARCHAR(20) default '','p_goods_id' VARCHAR(20) default '','p_url' VARCHAR(100) default '','p_price' VARCHAR(20) default '','p_old_price' VARCHAR(20) default '','p_specification' VARCHAR(300) default '','p_max_count' INTEGER ,'p_count' INTEGER ,'s_id' VARCHAR(20) default '','s_name' VARCHAR(20) default '' )");

            // 搜索历史
            db.execSQL("CREATE TABLE IF NOT EXISTS t_search_history ('id' INTEGER PRIMARY KEY AUTOINCREMENT, 'keyword' VARCHAR(100) default '','addTime' VARCHAR(100) default '' )");
            // t_product has no unique key on p_id and p_sku_id; ShopCarDao keeps one row per pair
            // by querying before it inserts.
            db.setTransactionSuccessful();
        } catch (SQLException mSQLException) {
            // The failure is only printed; because setTransactionSuccessful was skipped,
            // endTransaction rolls the tables back.
            mSQLException.printStackTrace();
        } finally {
            db.endTransaction();
        }
    }

    /**
     * This does nothing, and onCreate runs only for a new database, so raising DB_VERSION leaves
     * existing tables as they are.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

}
