/*
 * Parameters for a GET of hot-selling SKUs at the product URL, scoped to the shop id stored in
 * LocationPrefs when the request is built.
 */
package com.ralveno.songyao.request;

import com.ralveno.songyao.commons.LocationPrefs;
import com.ralveno.songyao.net.ApiUrls;
import com.soldaren.commons.data.BasicRequest;

/**
 * 热销商品推荐
 */
public class RecommendRequest extends BasicRequest {
  public String method = "ddsy.product.query.hot.sale.sku";
  public String shopId;

  public RecommendRequest() {
    super(ApiUrls.PRODUCT, "GET");
    shopId = LocationPrefs.getShopId();
  }
}
