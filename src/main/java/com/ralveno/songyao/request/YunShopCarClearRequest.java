/*
 * Parameters for a POST that empties the cart at the trade URL.
 */
package com.ralveno.songyao.request;

import com.ralveno.songyao.commons.LocationPrefs;
import com.ralveno.songyao.net.ApiUrls;
import com.soldaren.NAccountManager;
import com.soldaren.commons.data.BasicRequest;

/**
 * <pre>
 *     desc   : 清空购物车
 * </pre>
 */
public class YunShopCarClearRequest extends BasicRequest {
  public String method = "ddsy.shoppingcart.clear";
  public String userId;
  public String consigneeId;

  /**
   * Only the user and consignee ids are captured; this class has no shop id field, unlike the
   * other cart requests.
   */
  public YunShopCarClearRequest() {
    super(ApiUrls.TRADE,"POST");
    userId = NAccountManager.getUserId();
    consigneeId = LocationPrefs.getConsigneeId();
  }
}
