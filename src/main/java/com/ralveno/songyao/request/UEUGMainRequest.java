/*
 * Parameters for loading the UG main page at its own URL, using the city read from LocationPrefs
 * at construction.
 */
package com.ralveno.songyao.request;

import com.ralveno.songyao.commons.LocationPrefs;
import com.ralveno.songyao.net.ApiUrls;
import com.soldaren.commons.data.BasicRequest;

/**
 * New UGMain请求
 */
public class UEUGMainRequest extends BasicRequest {
  public String method = "com.ralveno.load.loadUgPage";
  /**
   * shopId defaults to -1 rather than the stored shop id.
   */
  public String shopId = "-1";
  public String cityName;

  public UEUGMainRequest() {
    super(ApiUrls.UEUG_MAIN);
    cityName = LocationPrefs.getCity();
  }
}
