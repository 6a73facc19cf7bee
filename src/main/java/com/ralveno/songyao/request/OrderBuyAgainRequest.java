/*
 * Parameters for repurchasing an order at the trade URL; userId is read from the account at
 * construction, while orderId and consigneeId are left for the caller.
 */
package com.ralveno.songyao.request;

import com.ralveno.songyao.net.ApiUrls;
import com.soldaren.NAccountManager;
import com.soldaren.commons.data.BasicRequest;

/**
 * 再来一单
 */
public class OrderBuyAgainRequest extends BasicRequest {
  public String method = "ddsy.order.repurchase";
  public String userId;
  public String orderId;
  public String consigneeId;

  public OrderBuyAgainRequest() {
    super(ApiUrls.TRADE);
    userId = NAccountManager.getUserId();
  }
}
