/*
 * Pre-order list query sent by GET to the order URL, filtered by the caller's type and the user id
 * read at construction; pageNo stays 0 unless set.
 */
package com.ralveno.songyao.request;

import com.ralveno.songyao.url.ApiUrls;
import com.soldaren.NAccountManager;
import com.soldaren.commons.data.BasicRequest;

import org.apache.http.client.methods.HttpGet;

public class ReservationRequest extends BasicRequest {

	public String method;
	public String type;
	public String userId;
	public int pageNo;
	public int pageSize = 15; // 每页条数。默认15条

	/**
	 * 预约单列表
	 * 
	 * @param type
	 */
	public ReservationRequest(String type) {
		super(ApiUrls.orderUrl, HttpGet.METHOD_NAME);
		this.type = type;
		this.userId = NAccountManager.getUserId();
		method = "ddsy.order.query.pre.list.mobile";
	}

}
