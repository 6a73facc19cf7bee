/*
 * Parameters for deleting an order at the trade URL; userId is taken from the account at
 * construction, and orderId must be set afterward.
 */
package com.ralveno.songyao.request;

import com.ralveno.songyao.net.ApiUrls;
import com.soldaren.NAccountManager;
import com.soldaren.commons.data.BasicRequest;

/**
 * 订单删除
 */
public class OrderDeleteRequest extends BasicRequest {
  public String method = "ddsy.order.manage.deleteOrder";
  public String userId;
  public String orderId;

  public OrderDeleteRequest() {
    super(ApiUrls.TRADE);
    userId = NAccountManager.getUserId();
  }
}
