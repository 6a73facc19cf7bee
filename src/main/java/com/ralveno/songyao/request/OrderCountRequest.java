/*
 * Counts the current orders of the user read from the account manager at construction, asking the
 * order service with GET.
 */
package com.ralveno.songyao.request;

import com.ralveno.songyao.url.ApiUrls;
import com.soldaren.NAccountManager;
import com.soldaren.commons.data.BasicRequest;

import org.apache.http.client.methods.HttpGet;

/**
 * 当前订单数
 */
public class OrderCountRequest extends BasicRequest {
	public String userId;
	public String method = "ddsy.order.count.currentlist";

	public OrderCountRequest() {
		super(ApiUrls.orderUrl, HttpGet.METHOD_NAME);
		userId = NAccountManager.getUserId();
	}
}
