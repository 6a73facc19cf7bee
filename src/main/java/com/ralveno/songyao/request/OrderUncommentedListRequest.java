/*
 * Uncommented-order list query sent by GET to the order URL; its Param starts at page 1 with 10
 * rows and the user id read at construction.
 */
package com.ralveno.songyao.request;

import com.ralveno.songyao.url.ApiUrls;
import com.google.gson.Gson;
import com.soldaren.NAccountManager;
import com.soldaren.commons.data.BasicRequest;

import org.apache.http.client.methods.HttpGet;

public class OrderUncommentedListRequest extends BasicRequest {
	public String method = "ddsy.order.query.uncommentedlist";
	public Param param = new Param();

	public OrderUncommentedListRequest() {
		super(ApiUrls.orderUrl, HttpGet.METHOD_NAME);
	}

	public static class Param {
		public Param() {
			pageSize = 10;
			pageNo = 1;
			// Taken once here, so a later login is not reflected in this request.
			userId = NAccountManager.getUserId();
		}

		public int pageSize;
		public int pageNo;
		public String userId;

		@Override
		public String toString() {
			// Rendered by Gson as JSON of the three fields, leaving out a null userId.
			return new Gson().toJson(this);
		}

	}
}
