/*
 * Cancels an order on the order service; the order id, reason code and remark sit in a Param that
 * is created with the request.
 */
package com.ralveno.songyao.request;

import com.ralveno.songyao.url.ApiUrls;
import com.google.gson.Gson;
import com.soldaren.commons.data.BasicRequest;

/**
 * 取消订单
 */
public class OrderCancelRequest extends BasicRequest {

	public String method = "ddsy.order.manage.cancelorder";
	public Param param = new Param();

	public OrderCancelRequest() {
		super(ApiUrls.orderUrl);
	}

	public static class Param {
		public String orderId;
		public String reasonCode;
		public String reasonRemark;

		@Override
		public String toString() {
			// This gives the Gson form of the three fields, and any unset field is left out.
			return new Gson().toJson(this);
		}
	}
}
