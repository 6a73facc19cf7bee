/*
 * Asks the order service who delivers an order; the caller sets orderId after construction.
 */
package com.ralveno.songyao.request;

import com.ralveno.songyao.url.ApiUrls;
import com.soldaren.commons.data.BasicRequest;

/**
 * 订单配送员
 */
public class OrderDeliveryRequest extends BasicRequest {

	public String method = "ddsy.order.query.deliveryman";
	public String orderId;

	public OrderDeliveryRequest() {
		super(ApiUrls.orderUrl);
	}
}
