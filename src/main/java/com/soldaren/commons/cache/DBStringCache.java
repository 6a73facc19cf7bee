/*
 * Stores response strings in SQLite, one row per URL, flattened parameter string and page. Each
 * lookup or write first removes "page" from the parameter map, using "0" when it is absent. It
 * then flattens the rest with getSortedArgStr and uses these three values as the key.
 * cacheIsAvailable also checks a row's age, while getCache ignores age. The inner DBHelper builds
 * the table from createtable and rebuilds it empty on upgrade or clear.
 */
package com.soldaren.commons.cache;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.soldaren.commons.data.BasicRequest;
import com.soldaren.commons.data.StaticURLRequest;
import com.soldaren.commons.log.NLog;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class DBStringCache
{
  private static final String DBNAME = "lfcache";
  private static final String TABLENAME = "lfstrcache";
  private static final int VERSION = 2;
  private static final String ATTRIBUTE_TEXT = "TEXT";
  private static final String ATTRIBUTE_INT = "INTEGER";
  private static final String ATTRIBUTE_DATETIME = "DATETIME";
  private static final String ATTRIBUTE_KEY = "INTEGER PRIMARY KEY AUTOINCREMENT ";
  private static final String COLUMN_1 = "lfsc_id";
  private static final String COLUMN_2 = "lfsc_url";
  private static final String COLUMN_3 = "lfsc_paramstr";
  private static final String COLUMN_4 = "lfsc_page";
  private static final String COLUMN_5 = "lfsc_content";
  private static final String COLUMN_6 = "lfsc_savetime";
  private static final String COLUMN_7 = "lfsc_updatetime";
  private DBHelper mDB;
  private static final String DROP_TABLE = "drop table lfstrcache";
  /**
   * Maps column names to SQL types for onCreate. It is filled in the constructor, before the
   * helper's lazy first open can create the table.
   */
  HashMap<String, String> createtable = new HashMap<String, String>();

  public DBStringCache(Context context) {
    this.mDB = new DBHelper(context);
    this.createtable.put("lfsc_id", "INTEGER PRIMARY KEY AUTOINCREMENT ");
    this.createtable.put("lfsc_url", "TEXT");
    this.createtable.put("lfsc_paramstr", "TEXT");
    this.createtable.put("lfsc_page", "INTEGER");
    this.createtable.put("lfsc_content", "TEXT");
    this.createtable.put("lfsc_savetime", "INTEGER");
    this.createtable.put("lfsc_updatetime", "DATETIME");
  }

  /**
   * Joins key=value pairs with "&" and URL-encodes each value as UTF-8, skipping "sign" and "t".
   * Pairs follow the HashMap's iteration order. Example: {a="x y", t="17"} gives "a=x+y". A null
   * or empty map gives "".
   */
  private String getSortedArgStr(HashMap<String, String> args) {
    String r = "";
    if ((args == null) || (args.size() <= 0))
      return r;
    StringBuffer sb = new StringBuffer("");
    Iterator iterator = args.entrySet().iterator();
    while (iterator.hasNext()) {
      Map.Entry entry = (Map.Entry)iterator.next();
      try {
        if ((((String)entry.getKey()).equals("sign")) || (((String)entry.getKey()).equals("t"))) {
          continue;
        }
        sb.append((String)entry.getKey() + "=" + URLEncoder.encode((String)entry.getValue(), "UTF-8") + "&");
      }
      catch (UnsupportedEncodingException e) {
        e.printStackTrace();
      }
    }
    // Drops the trailing "&" left after the last pair.
    if (sb.length() != 0)
      sb.deleteCharAt(sb.length() - 1);
    r = sb.toString().trim();
    return r;
  }

  public boolean cacheIsAvailable(String urladdr, HashMap<String, String> postdata, int t)
  {
    // Page is removed from the caller's map so that it goes into its own column rather than the
    // parameter string.
    String pageStr = "0";
    if (postdata.containsKey("page")) {
      pageStr = postdata.get("page");
      postdata.remove("page");
    }
    boolean ret = false;
    String arg = "";

    arg = getSortedArgStr(postdata);
    // A row counts only if fewer than t seconds have passed since its last write. With t=300, a
    // row written 200 seconds ago matches and one written 400 seconds ago does not. Both times
    // come from SQLite's UTC clock.
    String sql = "select * from lfstrcache where  lfsc_url = ? and lfsc_paramstr = ? and lfsc_page = ? and strftime('%s','now') - strftime('%s',lfsc_updatetime) <" + t;
    SQLiteDatabase db = this.mDB.getReadableDatabase();
    Cursor cur = db.rawQuery(sql, new String[] { urladdr, arg, pageStr });
    cur.moveToFirst();
    if (cur.getCount() > 0) {
      ret = true;
      cur.close();
    } else {
      cur.close();
    }

    return ret;
  }

  public boolean cacheIsAvailableForRequest(BasicRequest br, int t) {
    return cacheIsAvailable(br.obtainUrlAddr(), br.obtainPostData(), t);
  }
  
  /**
   * 清除缓存
 * @param ctx 
   */
public void clearToCache(Context ctx) {
	
	// Clears the cache by running the upgrade path, which drops the table and recreates it empty.
	// The ctx argument is not used.
	SQLiteDatabase db = this.mDB.getWritableDatabase();
	 mDB.onUpgrade(db, 1, 2);
}

public String getCache(String urladdr, HashMap<String, String> map)
  {
    String cacheStr = "";
    String pageStr = "0";
    if (map.containsKey("page")) {
      pageStr = map.get("page");
      map.remove("page");
    }
    String arg = "";
    arg = getSortedArgStr(map);
    SQLiteDatabase db = this.mDB.getReadableDatabase();
    // No age condition here, so old rows are still returned. If no row matches, the result stays
    // "".
    Cursor cur = db.rawQuery("select * from lfstrcache where  lfsc_url = ? and lfsc_paramstr = ? and lfsc_page = ?  ", new String[] { urladdr, arg, pageStr });
    if (cur.moveToFirst()) {
      cacheStr = cur.getString(cur.getColumnIndex("lfsc_content"));
      cur.close();
    } else {
      cur.close();
    }

    return cacheStr;
  }

  public String getCache4Request(BasicRequest br) {
    // A StaticURLRequest's rows are keyed by obtainUrlAddr4Cache rather than obtainUrlAddr.
    String url = br instanceof StaticURLRequest ? ((StaticURLRequest)br).obtainUrlAddr4Cache() : br.obtainUrlAddr();
    return getCache(url, br.obtainPostData());
  }

  public void putCache(String urladdr, HashMap<String, String> map, int savetime, String content)
  {
    // Single quotes are replaced with ‘ before storing, so reads return the altered text.
    String tcontent = content.replace("'", "‘");
    String pageStr = "0";
    if (map.containsKey("page")) {
      pageStr = map.get("page");
      map.remove("page");
    }
    // Because of the unique index on url, paramstr and page, replace into removes any row with the
    // same key first, so each key keeps only its newest content and updatetime.
    String sql = "replace into lfstrcache(lfsc_url,lfsc_paramstr,lfsc_page,lfsc_content,lfsc_savetime,lfsc_updatetime) values (?,?,?,?,?,datetime('now'))";
    SQLiteDatabase db = this.mDB.getWritableDatabase();
    db.beginTransaction();
    try {
      db.execSQL(sql, new Object[] { urladdr, getSortedArgStr(map), pageStr, tcontent, savetime });
      db.setTransactionSuccessful();
    } catch (Exception e) {
      // 写入失败时不提交，事务在下方结束
    }
    // If execSQL threw, the transaction was never marked successful, so ending it rolls the write
    // back without any error reaching the caller.
    db.endTransaction();
  }

  public void putCache4Request(BasicRequest br, String content) {
    String url = br instanceof StaticURLRequest ? ((StaticURLRequest)br).obtainUrlAddr4Cache() : br.obtainUrlAddr();
    putCache(url, br.obtainPostData(), br.obtainSavetime(), content);
  }

  class DBHelper extends SQLiteOpenHelper
  {
    public DBHelper(Context context)
    {
      super(context, "lfcache", null, 2);
    }

    public void onCreate(SQLiteDatabase db) {
      StringBuffer base = new StringBuffer();
      base.append("create table lfstrcache(");
      Iterator iterator = DBStringCache.this.createtable.entrySet().iterator();

      while (iterator.hasNext()) {
        Map.Entry entry = (Map.Entry)iterator.next();
        base.append(" " + (String)entry.getKey() + " " + (String)entry.getValue() + ",");
      }
      String sql = base.subSequence(0, base.lastIndexOf(",") - 1).toString() + ");";
      NLog.error("db init sql " + base.toString());
      db.execSQL(sql);
      // This index lets putCache overwrite rows instead of adding duplicates.
      db.execSQL("create unique index IK_Url_Param_Page on lfstrcache(lfsc_url,lfsc_paramstr,lfsc_page)");
    }

    public void onUpgrade(SQLiteDatabase db, int arg1, int arg2)
    {
      // Upgrading discards every cached row rather than migrating it.
      db.execSQL("drop table lfstrcache");
      onCreate(db);
    }
  }
}
