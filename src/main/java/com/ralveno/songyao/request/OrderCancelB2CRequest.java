/*
 * Parameters for cancelling an order at the order-cancel URL, with no method field; userId comes
 * from the account at construction, and the caller sets the rest.
 */
package com.ralveno.songyao.request;

import com.ralveno.songyao.net.ApiUrls;
import com.soldaren.NAccountManager;
import com.soldaren.commons.data.BasicRequest;

/**
 * 订单取消
 */
public class OrderCancelB2CRequest extends BasicRequest {
  public String userId;
  public String orderId;
  public String cancleReason;

  public OrderCancelB2CRequest() {
    super(ApiUrls.ORDER_CANCEL);
    userId = NAccountManager.getUserId();
  }
}
