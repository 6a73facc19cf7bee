package com.ralveno.songyao.request;

import com.ralveno.songyao.url.ApiUrls;
import com.soldaren.commons.data.BasicRequest;

import org.apache.http.client.methods.HttpGet;

/**
 * 当前订单列表; its param is the history list's (page size, page number, user id).
 */
public class OrderCurrentlRequest extends BasicRequest {

	public String method = "ddsy.order.query.currentlist";
	/**
	 * This borrows the history request's Param, so both lists page the same way.
	 */
	public OrderHistorylRequest.Param param = new OrderHistorylRequest.Param();

	public OrderCurrentlRequest() {
		super(ApiUrls.orderUrl, HttpGet.METHOD_NAME);
	}
}
