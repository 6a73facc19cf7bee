/*
 * Carries an order evaluation to the order URL: the caller fills the nested Param with the order
 * id, three ratings and the detail text, and Param's toString renders it as JSON.
 */
package com.ralveno.songyao.request;

import com.ralveno.songyao.url.ApiUrls;
import com.google.gson.Gson;
import com.soldaren.commons.data.BasicRequest;

public class OrderEvaluatRequest extends BasicRequest {

	public String method = "ddsy.order.manage.commentorder";
	public Param param = new Param();

	public OrderEvaluatRequest() {
		super(ApiUrls.orderUrl);
	}

	public static class Param {

		public String orderId;
		/**
		 * The ratings are plain ints, so any rating left unset goes out as 0.
		 */
		public int overallRate;
		public int deliverySpeedRate;
		public int attitudeRate;

		public String evaluateDetail;

		@Override
		public String toString() {
			return new Gson().toJson(this);
		}

	}
}
