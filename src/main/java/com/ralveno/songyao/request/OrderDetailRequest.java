/*
 * Order-detail query for the order URL: the method name is fixed and the caller supplies the whole
 * query parameter as one ready-made string.
 */
package com.ralveno.songyao.request;

import com.ralveno.songyao.url.ApiUrls;
import com.soldaren.commons.data.BasicRequest;

public class OrderDetailRequest extends BasicRequest {
	public String method = "ddsy.order.query.orderdetail";
	public String param;

	/**
	 * 订单详情
	 * 
	 * @param param
	 *            查询参数
	 */
	public OrderDetailRequest(String param) {
		super(ApiUrls.orderUrl);
		this.param = param;
	}
}
