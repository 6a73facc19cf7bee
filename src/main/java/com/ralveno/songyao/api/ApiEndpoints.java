package com.ralveno.songyao.api;

/**
 * 网关接口
 */
public final class ApiEndpoints {

	/** 用户网关 (push messages) */
	public static final String GATEWAY_URL = com.ralveno.songyao.url.ApiUrls.userUrl;

	/** 订单物流 */
	public static final String ORDER_DELIVERY_INFO_URL = com.ralveno.songyao.url.ApiUrls.orderUrl;
}
