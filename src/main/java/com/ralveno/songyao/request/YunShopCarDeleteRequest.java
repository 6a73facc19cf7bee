/*
 * Parameters for a POST that deletes a cart item at the trade URL; it has the same fields as the
 * multiple-delete request but a different method name.
 */
package com.ralveno.songyao.request;

import com.ralveno.songyao.commons.LocationPrefs;
import com.ralveno.songyao.net.ApiUrls;
import com.soldaren.NAccountManager;
import com.soldaren.commons.data.BasicRequest;

/**
 * 删除购物车里的商品
 */
public class YunShopCarDeleteRequest extends BasicRequest {
  public String method = "ddsy.shoppingcart.delete";
  public String userId;
  public String cartId;
  public String selectedCartIds;
  public String shopId;
  public String city;
  public String consigneeId;

  /**
   * Location values are copied here at construction; cartId and selectedCartIds come from the
   * caller.
   */
  public YunShopCarDeleteRequest() {
    super(ApiUrls.TRADE,"POST");
    userId = NAccountManager.getUserId();
    shopId = LocationPrefs.getShopId();
    consigneeId = LocationPrefs.getConsigneeId();
    city = LocationPrefs.getCity();
  }
}
