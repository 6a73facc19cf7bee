/*
 * Confirms delivery of an order at the trade URL; the constructor requires the order id, and no
 * user id is attached.
 */
package com.ralveno.songyao.request;

import com.ralveno.songyao.net.ApiUrls;
import com.soldaren.commons.data.BasicRequest;

/**
 * 确认收货
 */
public class OrderConfirmRequest extends BasicRequest {
  public String method = "b2c.order.delivery.complete.app";
  public String orderId;

  public OrderConfirmRequest(String orderId) {
    super(ApiUrls.TRADE);
    this.orderId = orderId;
  }
}
