/*
 * Request for the order delivery info endpoint, identified by orderId.
 */
package com.ralveno.songyao.request;

import com.ralveno.songyao.api.ApiEndpoints;
import com.soldaren.commons.data.BasicRequest;

public class OrderDeliveryB2CRequest extends BasicRequest {

	public String orderId;

	public OrderDeliveryB2CRequest() {
		// Passes only a URL, with no method string or "GET".
		super(ApiEndpoints.ORDER_DELIVERY_INFO_URL);
	}

}
