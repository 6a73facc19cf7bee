/*
 * Parameters for a POST that computes cart totals at the trade URL.
 */
package com.ralveno.songyao.request;

import com.ralveno.songyao.commons.LocationPrefs;
import com.ralveno.songyao.net.ApiUrls;
import com.soldaren.NAccountManager;
import com.soldaren.commons.data.BasicRequest;

/**
 * <pre>
 *     desc   : 结算购物车
 * </pre>
 */
public class YunShopCarCalculateRequest extends BasicRequest {
  public String method = "ddsy.shoppingcart.calculate";
  public String userId;
  public String shopId;
  public String consigneeId;
  public String cartItems;

  /**
   * User, shop and consignee ids are copied at construction; cartItems stays null until the caller
   * fills it.
   */
  public YunShopCarCalculateRequest() {
    super(ApiUrls.TRADE,"POST");
    userId = NAccountManager.getUserId();
    shopId = LocationPrefs.getShopId();
    consigneeId = LocationPrefs.getConsigneeId();
  }
}
