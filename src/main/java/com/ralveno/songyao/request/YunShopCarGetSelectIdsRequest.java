/*
 * Parameters for refreshing the cart for selected cart ids at the trade URL; it has the same
 * fields as the multiple variant but a different method name.
 */
package com.ralveno.songyao.request;

import com.ralveno.songyao.commons.LocationPrefs;
import com.ralveno.songyao.net.ApiUrls;
import com.soldaren.NAccountManager;
import com.soldaren.commons.data.BasicRequest;

/**
 * <pre>
 *     desc   : 在购物车列表点击失效商品刷新请求接口
 * </pre>
 */
public class YunShopCarGetSelectIdsRequest extends BasicRequest{
  public String method = "ddsy.shoppingcart.refresh";
  public String userId;
  public String selectedCartIds;
  public String shopId;
  public String city;
  public String consigneeId;

  /**
   * Location values are captured here, so a shop change after construction leaves this request
   * holding the old shop id.
   */
  public YunShopCarGetSelectIdsRequest() {
    super(ApiUrls.TRADE);
    userId = NAccountManager.getUserId();
    shopId = LocationPrefs.getShopId();
    consigneeId = LocationPrefs.getConsigneeId();
    city = LocationPrefs.getCity();
  }
}
