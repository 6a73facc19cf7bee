/*
 * Gives callers one entry point to the string cache by passing every call to a single
 * DBStringCache built from the given Context. Reads, writes, freshness checks and clearing all
 * work on the same SQLite table, keyed by URL, parameter string and page.
 */
package com.soldaren.commons.cache;

import android.content.Context;

import com.soldaren.commons.data.BasicRequest;

import java.util.HashMap;

public class CacheManager
{
  private DBStringCache dbscache;

  public CacheManager(Context ctx)
  {
    this.dbscache = new DBStringCache(ctx);
  }
  /**
   * 清除缓存
   * @param ctx
   */
  public void clearToCache(Context ctx) {
	this.dbscache.clearToCache(ctx);
  }
  
  public String getCache(String urladdr, HashMap<String, String> map)
  {
    return this.dbscache.getCache(urladdr, map);
  }

  public String getCache4Request(BasicRequest br) {
    return this.dbscache.getCache4Request(br);
  }

  public void putCache4Reqeust(BasicRequest br, String content) {
    this.dbscache.putCache4Request(br, content);
  }

  public boolean requestisavailable(String urlAddr, HashMap<String, String> postData, int available_scope)
  {
    return this.dbscache.cacheIsAvailable(urlAddr, postData, available_scope);
  }

  /**
   * The request's obtainAvailablescope value is the maximum age, in seconds, that a stored row may
   * have and still count as valid.
   */
  public boolean requestisavalidate(BasicRequest br) {
    return this.dbscache.cacheIsAvailableForRequest(br, br.obtainAvailablescope());
  }
}
