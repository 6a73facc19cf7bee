/*
 * Delivery-trace query for a single order, sent to the order URL; the caller sets orderId after
 * construction.
 */
package com.ralveno.songyao.request;

import com.ralveno.songyao.url.ApiUrls;
import com.soldaren.commons.data.BasicRequest;

public class OrderTrackRequest extends BasicRequest {

	public String method = "ddsy.delivery.query.trace";
	public String orderId;  // 订单ID
	
	public OrderTrackRequest() {
		super(ApiUrls.orderUrl);
	}

}
