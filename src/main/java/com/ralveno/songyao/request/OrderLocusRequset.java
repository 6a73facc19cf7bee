/*
 * Parameters for a GET query of an order's logistics trace at the trade URL; the order id comes
 * through the constructor.
 */
package com.ralveno.songyao.request;

import com.ralveno.songyao.net.ApiUrls;
import com.soldaren.commons.data.BasicRequest;

/**
 * 物流追踪
 */
public class OrderLocusRequset extends BasicRequest {
  public String method = "ddsy.order.query.operatetrace";
  public String orderId;

  public OrderLocusRequset(String orderId) {
    super(ApiUrls.TRADE, "GET");
    this.orderId = orderId;
  }
}
