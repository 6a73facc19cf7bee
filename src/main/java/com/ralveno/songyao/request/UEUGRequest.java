/*
 * Parameters for a GET of the UG marketing page at the UG URL, scoped to the stored shop id
 * captured at construction.
 */
package com.ralveno.songyao.request;

import com.ralveno.songyao.commons.LocationPrefs;
import com.ralveno.songyao.net.ApiUrls;
import com.soldaren.commons.data.BasicRequest;

/**
 * UG营销页请求
 */

public class UEUGRequest extends BasicRequest {
  public String method = "com.ralveno.load.marke";
  public String shopId;

  public UEUGRequest() {
    super(ApiUrls.UEUG, "GET");
    shopId = LocationPrefs.getShopId();
  }
}
