/*
 * Uncommented-order count, asked by GET from the order URL with only the user id read when the
 * request is built.
 */
package com.ralveno.songyao.request;

import com.ralveno.songyao.url.ApiUrls;
import com.soldaren.NAccountManager;
import com.soldaren.commons.data.BasicRequest;

import org.apache.http.client.methods.HttpGet;

public class UncommentedListRequest extends BasicRequest {
	public String userId;
	public String method = "ddsy.order.count.uncommentedlist";

	/**
	 *用户评论列表获取服务
	 * 	接口名称：ddsy.order.count.uncommentedlist
	 *	入参：{userId:"userId"}
	 */
	public UncommentedListRequest() {
		super(ApiUrls.orderUrl, HttpGet.METHOD_NAME);
		userId = NAccountManager.getUserId();
	}
}
