/*
 * Parameters for a GET that finds a shop id from longitude, latitude and address parts; it has no
 * method field, and the caller supplies every value.
 */
package com.ralveno.songyao.request;

import com.ralveno.songyao.net.ApiUrls;
import com.soldaren.commons.data.BasicRequest;

/**
 * 经纬度获取shopId
 */
public class ShopIdByLngLatRequest extends BasicRequest {
  public String lng;
  public String lat;
  public String address;
  public String district;
  public String city;

  public ShopIdByLngLatRequest() {
    super(ApiUrls.SHOP_LOCATION, "GET");
  }
}
