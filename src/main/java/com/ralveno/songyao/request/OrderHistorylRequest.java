/*
 * Past-order list query sent by GET to the order URL; its Param starts at page 1 with 10 rows and
 * the user id read from NAccountManager when the request is built.
 */
package com.ralveno.songyao.request;

import com.ralveno.songyao.url.ApiUrls;
import com.google.gson.Gson;
import com.soldaren.NAccountManager;
import com.soldaren.commons.data.BasicRequest;

import org.apache.http.client.methods.HttpGet;

public class OrderHistorylRequest extends BasicRequest {

	public String method = "ddsy.order.query.pastlist";
	public Param param = new Param();

	public OrderHistorylRequest() {
		super(ApiUrls.orderUrl, HttpGet.METHOD_NAME);
	}

	public static class Param {
		public Param() {
			pageSize = 10;
			pageNo = 1;
			// Read once here, so a request built before login keeps the earlier value.
			userId = NAccountManager.getUserId();
		}

		public int pageSize;
		public int pageNo;
		public String userId;

		@Override
		public String toString() {
			// Gson writes all three fields, e.g. {"pageSize":10,"pageNo":1,"userId":...}, and
			// leaves out userId when it is null.
			return new Gson().toJson(this);
		}

	}
}
